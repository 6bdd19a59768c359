/*
 * Turns a device-info payload into a Device listing its sockets. parseDevice reads fixed offsets
 * without checking the length, so a payload shorter than 25 + 3 × count bytes throws.
 */
package com.evsanix.ui.bluetooth

/**
 * Device info for command 1: the charger's number, its model and its sockets.
 */
class Device(
        var eqNum: String,           // 设备编号
        var model: String,           // 设备型号
        var sockets: List<Socket>    // 插座
) : Message(1) {

    override fun toString(): String {
        return "Device(eqNum='$eqNum', model='$model', sockets=$sockets)"
    }

    companion object {
        /**
         * Number in bytes 0 to 15, model in 16 to 23, socket count at 24, then three bytes per
         * socket: number, status and fault code.
         */
        fun parseDevice(data: ByteArray): Device {
            // copyOfRange's end is exclusive, so the number spans 16 bytes, cut at the first zero
            // and then trimmed.
            val eqNum = ByteConverter.readTrimmedString(data.copyOfRange(0, 16))
            val model = ByteConverter.readTrimmedString(data.copyOfRange(16, 24))
            val count = toUnsignedInt(data[24])
            val sockets = ArrayList<Socket>()
            var i = 25
            // For example, a count of 2 reads sockets at bytes 25-27 and 28-30, so the payload
            // needs 31 bytes.
            while (i < 25 + count * 3) {
                sockets.add(Socket(toUnsignedInt(data[i]), toUnsignedInt(data[i + 1]), toUnsignedInt(data[i + 2])))
                i += 3
            }
            return Device(eqNum, model, sockets)
        }
    }
}
