/*
 * Holds one order report decoded from a command-13 payload. parseOrderReport reads fixed offsets 0
 * to 64, then a variable-length curve of two-byte samples, and passes every value to the
 * constructor. channelId and orderSourceType are both derived only from sourceType and agree:
 * sources 1 to 6 map to 15, any other value maps to 11.
 */
package com.evsanix.ui.bluetooth

class OrderReport(
        var portNum: Int,                     // 端口号 0~255
        var sourceType: Int,                  // 订单来源 0~255
        var abortReason: Int,                 // 结束原因 0~255
        var abortReasonDetail: Int,           // 结束原因详情 0~255
        var chargeMode: Int,                  // 充电模式
        var chargeParameter: Int,             // 充电参数
        var subsidyMode: Int,                 // 补贴模式
        var subsidyParameter: Int,            // 补贴参数
        var version: Int,                     // 协议版本 0~255
        var account: String,                  // 账号
        var orderId: String,                  // 订单号
        var startTime: Int,                   // 订单开始时间
        var endTime: Int,                     // 订单结束时间
        var startElectricity: Int,            // 起始电量
        var endElectricity: Int,              // 结束电量
        var orderPrice: Int,                  // 订单金额
        var billTemplateId: Int,              // 计费模型编号
        var billingPower: Int,                // 计费功率
        var powerSampleCount: Int,            // 充电功率采样次数
        var powerSampleCycle: Int,            // 功率采样周期
        var powerSampleCurve: ArrayList<Int> // 功率曲线值
) : Message(13) {

    /**
     * Sources 1 through 6 give 15, and every other value, including 0, gives 11; this is the same
     * prefix that orderSourceType produces.
     */
    val channelId: Int
        get() {
            var channelId = 11
            when (sourceType) {
                1, 2, 3, 4, 5, 6 -> channelId = 15
            }
            return channelId
        }

    /**
     * Joins the channel with the source number, so sourceType 3 yields "15_3", while 0 or 7 both
     * yield "11_0" and lose their number.
     */
    fun orderSourceType(): String {
        return when (sourceType) {
            1 -> "15_1"
            2 -> "15_2"
            3 -> "15_3"
            4 -> "15_4"
            5 -> "15_5"
            6 -> "15_6"
            else -> "11_0"
        }
    }

    override fun toString(): String {
        return "OrderReport(portNum=$portNum, sourceType=$sourceType, abortReason=$abortReason, abortReasonDetail=$abortReasonDetail, chargeMode=$chargeMode, chargeParameter=$chargeParameter, subsidyMode=$subsidyMode, subsidyParameter=$subsidyParameter, version=$version, account='$account', orderId='$orderId', startTime=$startTime, endTime=$endTime, startElectricity=$startElectricity, endElectricity=$endElectricity, orderPrice=$orderPrice, billTemplateId=$billTemplateId, billingPower=$billingPower, powerSampleCount=$powerSampleCount, powerSampleCycle=$powerSampleCycle, powerSampleCurve=$powerSampleCurve)"
    }

    companion object {
        /**
         * Input below 65 bytes fails on direct indexing or copyOfRange with an index exception;
         * the curve then needs 2 × powerSampleCount more bytes.
         */
        fun parseOrderReport(data: ByteArray): OrderReport {
            val portNum = toUnsignedInt(data[0]);
            val sourceType = toUnsignedInt(data[1]);
            val abortReason = toUnsignedInt(data[2]);
            val abortReasonDetail = toUnsignedInt(data[3]);
            val chargeMode = toUnsignedInt(data[4]);
            // Offsets jump by two after each readShort, so the single-byte fields sit at 7, 10 and
            // 63.
            val chargeParameter = ByteConverter.readShort(data, 5);
            val subsidyMode = toUnsignedInt(data[7]);
            val subsidyParameter = ByteConverter.readShort(data, 8);
            val version = toUnsignedInt(data[10]);
            // account takes the 16 bytes 11..26 and orderId the 10 bytes 27..36, and only orderId
            // goes through the trimming reader.
            val account = ByteConverter.readString(data.copyOfRange(11, 27));
            val orderId = ByteConverter.readTrimmedString(data.copyOfRange(27, 37));
            // Six readInt fields follow back to back at 37, 41, 45, 49, 53 and 57, ending at byte
            // 60.
            val startTime = ByteConverter.readInt(data, 37);
            val endTime = ByteConverter.readInt(data, 41);
            val startElectricity = ByteConverter.readInt(data, 45);
            val endElectricity = ByteConverter.readInt(data, 49);
            val orderPrice = ByteConverter.readInt(data, 53);
            val billTemplateId = ByteConverter.readInt(data, 57);
            val billingPower = ByteConverter.readShort(data, 61);
            // The count is a single byte, so the curve holds 0 to 255 samples; 0 skips the loop
            // and leaves the list empty.
            val powerSampleCount = toUnsignedInt(data[63]);
            val powerSampleCycle = toUnsignedInt(data[64]);
            val powerSampleCurve = ArrayList<Int>();
            var i = 65;
            // Example: count 3 reads samples at 65, 67 and 69 and stops when i reaches 71, so the
            // payload must span at least 71 bytes.
            while (i < 65 + powerSampleCount * 2) {
                powerSampleCurve.add(ByteConverter.readShort(data, i))
                i += 2;
            }
            // Argument order must match the constructor, because many adjacent parameters are Int
            // and a swap would still compile.
            return OrderReport(portNum, sourceType, abortReason, abortReasonDetail, chargeMode, chargeParameter
                    , subsidyMode, subsidyParameter, version, account, orderId, startTime, endTime, startElectricity
                    , endElectricity, orderPrice, billTemplateId, billingPower, powerSampleCount, powerSampleCycle, powerSampleCurve)
        }
    }
}
