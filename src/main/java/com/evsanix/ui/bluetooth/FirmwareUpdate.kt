/*
 * Holds a single-byte result for message code 9, decoded by parse from byte 0.
 */
package com.evsanix.ui.bluetooth

class FirmwareUpdate(var result: Int) : Message(9) {

    override fun toString(): String {
        return "FirmwareUpdate(result=$result)"
    }

    companion object {
        fun parse(bytes: ByteArray): FirmwareUpdate {
            val result = toUnsignedInt(bytes[0])
            return FirmwareUpdate(result)
        }
    }
}
