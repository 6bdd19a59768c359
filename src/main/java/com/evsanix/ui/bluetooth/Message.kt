/*
 * Dispatches a received payload to the parser chosen by its command byte and returns the decoded
 * subclass as a Message, whose cmd holds that subclass's fixed code. An unlisted code throws
 * MessageException instead of returning a value, so callers must catch it.
 */
package com.evsanix.ui.bluetooth

import java.io.Serializable

open class Message(var cmd: Byte) : Serializable {
companion object {
    /**
     * The byte is widened with toInt(), so bytes above 0x7F arrive negative and always reach the
     * else branch.
     */
    fun parseByCommand(command: Byte, data: ByteArray): Message {
        return when (command.toInt()) {
            1 -> Device.parseDevice(data)
            13 -> {
                OrderReport.parseOrderReport(data)
            }
            18 -> SetServer.parseSetServer(data)
            27 -> EmergencyStartReply.parse(data)
            15 -> SetSn.parseSetSn(data)
            16 -> SetID.parseSetID(data)
            3 -> ChargeStartReply.parse(data)
            4 -> ChargeStopReply.parse(data)
            5 -> Heartbeat.parseHeartbeat(data)
            6 -> {// 价格模板上传
                PriceTemplateUpload.parsePriceTemplateUpload(data)
            }
            7 -> {// 价格模板上传请求
                PriceTemplateRequest.parsePriceTemplateRequest(data)
            }
            8 -> FirmwareUpdateNotify.parse(data)
            9 -> FirmwareUpdate.parse(data)
            20 -> SetTerminalNumber.parseSetTerminalNumber(data) // 设置设备编号
            21 -> Control.parse(data)
            22 -> OrderSure.parseOrderSure(data)
            else -> throw MessageException()
        }
    }
}
}
