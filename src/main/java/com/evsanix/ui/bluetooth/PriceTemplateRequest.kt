/*
 * Decodes a command-7 payload: an unsigned socket number from offset 0, followed by a template
 * version read with readInt from offset 1, five bytes in all.
 */
package com.evsanix.ui.bluetooth

class PriceTemplateRequest(
        var number: Int,         // 插座号
        var templateVers: Int    // 模板版本
) : Message(7) {

    companion object {
        fun parsePriceTemplateRequest(data: ByteArray): PriceTemplateRequest {
            val number = toUnsignedInt(data[0])
            val templateVers = ByteConverter.readInt(data, 1)
            return PriceTemplateRequest(number, templateVers)
        }
    }

    override fun toString(): String {
        return "PriceTemplateRequest(number=$number, templateVers=$templateVers)"
    }
}
