/*
 * Decodes a command-6 payload whose layout depends on the type byte at offset 5. Type 1 carries a
 * counted list of eight-byte rows, and any other type carries a single price/time pair at fixed
 * offsets. Both layouts end with a one-byte model and a two-byte start price directly after the
 * price data. appType swaps the codes 1 and 2 and passes other values through.
 */
package com.evsanix.ui.bluetooth

class PriceTemplateUpload(
        var number: Int,         // 插座号
        var templateId : Int,    // 模板ID
        var type: Int,           // 计费模块
        var model : Int,         // 功率区间设置
        var startPrice: Int,     // 起步价
        var count: Int,          // 模板条数
        var priceTemplates: List<PriceTemplate>        // 模板内容
) : Message(6) {

    /**
     * Example: type 1 gives 2 and type 2 gives 1, while 0 or 3 stay unchanged.
     */
    val appType: Int
        get() {
            var type = type
            if (type == 1) {
                type = 2
            } else if (type == 2) {
                type = 1
            }
            return type
        }

    override fun toString(): String {
        return "PriceTemplateUpload(number=$number, templateId=$templateId, type=$type, model=$model, count=$count, priceTemplates=$priceTemplates)"
    }

    companion object {

        fun parsePriceTemplateUpload(data: ByteArray): PriceTemplateUpload {
            val number = toUnsignedInt(data[0])
            val templateId = ByteConverter.readInt(data, 1)
            val type = toUnsignedInt(data[5])

            var count: Int
            var model:Int
            var startPrice: Int
            val priceTemplates = ArrayList<PriceTemplate>()
            // Type 1 example: count 2 reads rows at 7 and 15 and leaves i at 23, then model is
            // read at 23 and startPrice at 24, so 26 bytes are needed.
            if (type == 1) {
                count = toUnsignedInt(data[6])
                var i : Int = 7
                while (i < 7 + 8 * count) {
                    val minPower = ByteConverter.readShort(data, i)
                    val maxPower = ByteConverter.readShort(data, i + 2)
                    val price = ByteConverter.readShort(data, i + 4)
                    val time = ByteConverter.readShort(data, i + 6)
                    priceTemplates.add(PriceTemplate(minPower, maxPower, price, time))

                    i += 8
                }

                // i points just past the last row, so with count 0 the model is read at 7 and
                // startPrice at 8.
                model = toUnsignedInt(data[i])
                startPrice = ByteConverter.readShort(data, i + 1)
            } else {
                // Every type other than 1 uses this fixed layout: count forced to 1 and a zero
                // power range, needing 13 bytes.
                count = 1

                val price = ByteConverter.readShort(data, 6)
                val time = ByteConverter.readShort(data, 8)
                priceTemplates.add(PriceTemplate(0, 0, price, time))

                model = toUnsignedInt(data[10])
                startPrice = ByteConverter.readShort(data, 11)
            }

            return PriceTemplateUpload(number, templateId, type, model, startPrice, count, priceTemplates)
        }
    }
}
