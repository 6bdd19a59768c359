/*
 * Shaped like SetID but for message 15: the first payload byte becomes the unsigned result, an
 * empty payload throws, and extra bytes are ignored.
 */
package com.evsanix.ui.bluetooth

class SetSn(
        var result: Int
) : Message(15) {

    override fun toString(): String {
        return "SetSn(result=$result)"
    }

    companion object {
        /**
         * Reply to command 15 carrying only one result byte, read unsigned.
         */
        fun parseSetSn(data: ByteArray): SetSn {
            val result = toUnsignedInt(data[0])

            return SetSn(result)
        }
    }
}
