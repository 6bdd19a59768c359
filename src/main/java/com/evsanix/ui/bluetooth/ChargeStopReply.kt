/*
 * Holds the device's reply to a stop request, with start and end times, meter readings, price and
 * power decoded from a fixed byte layout.
 */
package com.evsanix.ui.bluetooth

class ChargeStopReply(
    var number: Int,
    var result: Int,
    var endTime: Int,
    var endMeter: Int,
    var reason: Int,
    var startTime: Int,
    var startMeter: Int,
    var price: Int,
    var power: Int
) : Message(4) {
    override fun toString(): String {
        return "ChargeStopReply(number=$number, result=$result, endTime=$endTime, endMeter=$endMeter, reason=$reason, startTime=$startTime, startMeter=$startMeter, price=$price, power=$power)"
    }

    companion object {
        /**
         * The offsets read are number 0, result 1, endTime 2–5, endMeter 6–7, reason 8, startTime
         * 9–12, startMeter 13–14, price 15–16 and power 17–18. That makes 19 bytes in all, read in
         * constructor order.
         */
        fun parse(bytes: ByteArray): ChargeStopReply {
            val number = toUnsignedInt(bytes[0])
            val result = toUnsignedInt(bytes[1])
            val endTime = ByteConverter.readInt(bytes, 2)
            val endMeter = ByteConverter.readShort(bytes, 6)
            val reason = toUnsignedInt(bytes[8])
            val startTime = ByteConverter.readInt(bytes, 9)
            val startMeter = ByteConverter.readShort(bytes, 13)
            val price = ByteConverter.readShort(bytes, 15)
            val power = ByteConverter.readShort(bytes, 17)
            return ChargeStopReply(number, result, endTime, endMeter, reason, startTime, startMeter, price, power)
        }
    }
}
