/*
 * Decodes a command-22 reply: a port byte at offset 0, a readInt start time at offsets 1 to 4, and
 * a result byte at offset 5.
 */
package com.evsanix.ui.bluetooth

class OrderSure(
var portNum: Int, // 插座编号
var startTime: Int, // 订单开始时间
var result: Int // 结果
) : Message(22) {

    override fun toString(): String {
        return "OrderSure(portNum=$portNum, startTime=$startTime, result=$result)"
    }

    companion object {
        fun parseOrderSure(data: ByteArray): OrderSure {
            val port = toUnsignedInt(data[0])
            val time = ByteConverter.readInt(data, 1);
            val result = toUnsignedInt(data[5])

            return OrderSure(port, time, result)
        }
    }
}
