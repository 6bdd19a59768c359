/*
 * Represents a charge-stop message, passing type byte 0x04 to Message, and builds one from a raw
 * payload through the companion parse. Parse reads each field from a fixed offset, and the
 * constructor's nine mutable Int fields take them in that order.
 */
package com.evsanix.ui.bluetooth

class ChargeStop(
    var number: Int,
    var result: Int,
    var endTime: Int,
    var endMeter: Int,
    var reason: Int,
    var startTime: Int,
    var startMeter: Int,
    var price: Int,
    var power: Int
) : Message(0x04.toByte()) {
    /**
     * Prints all nine fields by name in constructor order.
     */
    override fun toString(): String {
        return "ChargeStop(number=$number, result=$result, endTime=$endTime, endMeter=$endMeter, reason=$reason, startTime=$startTime, startMeter=$startMeter, price=$price, power=$power)"
    }

    companion object Parser {
        /**
         * Decodes a charge-stop payload. Layout by byte offset: number (0), result (1),
         * end time (2..5), end meter (6..7), reason (8), start time (9..12),
         * start meter (13..14), price (15..16), power (17..18).
         */
        fun parse(data: ByteArray): ChargeStop {
            // There is no length check, so a payload shorter than nine bytes fails with
            // ArrayIndexOutOfBoundsException at data[8].
            val number = toUnsignedInt(data[0])
            val result = toUnsignedInt(data[1])
            val endTime = ByteConverter.readInt(data, 2)
            val endMeter = ByteConverter.readShort(data, 6)
            val reason = toUnsignedInt(data[8])
            val startTime = ByteConverter.readInt(data, 9)
            val startMeter = ByteConverter.readShort(data, 13)
            val price = ByteConverter.readShort(data, 15)
            val power = ByteConverter.readShort(data, 17)
            // Arguments are positional, so they must follow the constructor's parameter order.
            return ChargeStop(
                number, result, endTime, endMeter, reason, startTime, startMeter, price, power
            )
        }
    }
}
