/*
 * Holds a device's model and sn strings for message code 11.
 */
package com.evsanix.ui.bluetooth

class DeviceRegiste(var model: String, var sn: String) : Message(11) {


    /**
     * The companion object is empty, so no parse method exists here.
     */
    companion object {}

    override fun toString(): String {
        return "DeviceRegiste(model='$model', sn='$sn')"
    }
}
