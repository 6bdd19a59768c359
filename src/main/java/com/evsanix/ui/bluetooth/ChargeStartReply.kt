/*
 * Holds the device's reply to a charge-start request, and getMessage turns its reason code into
 * user text.
 */
package com.evsanix.ui.bluetooth

class ChargeStartReply(
    var portNum: Int,
    var result: Int,
    var reason: Int,
    var startTime: Int,
    var startElectricity: Int
) : Message(3) {
    /**
     * Looks only at reason, not result, so any code other than 1 to 5, including 0, yields the
     * success text.
     */
    fun getMessage(): String {
        when(reason) {
            1 -> return "开启失败, 端口故障"
            3 -> return "开启失败, 已经在充电中"
            2 -> return "开启失败, 没有计费模版"
            4 -> return "开启失败, 设备没有校准"
            5 -> return "开启失败, 参数错误"
        }
        return "开启成功"
    }
    override fun toString(): String {
        return "ChargeStartReply(portNum=$portNum, result=$result, reason=$reason, startTime=$startTime, startElectricity=$startElectricity)"
    }

    companion object {
        /**
         * The layout, by the offsets read, is port at byte 0, result at 1, reason at 2, startTime
         * in bytes 3 to 6 and startElectricity in bytes 7 to 8, so it spans 9 bytes.
         */
        fun parse(bytes: ByteArray): ChargeStartReply {
            val portNum = toUnsignedInt(bytes[0])
            val result = toUnsignedInt(bytes[1])
            val reason = toUnsignedInt(bytes[2])
            val startTime = ByteConverter.readInt(bytes, 3)
            val startElectricity = ByteConverter.readShort(bytes, 7)
            return ChargeStartReply(portNum, result, reason, startTime, startElectricity)
        }
    }
}
