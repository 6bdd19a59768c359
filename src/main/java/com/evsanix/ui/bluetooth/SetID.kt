/*
 * Keeps the first payload byte as the unsigned result; an empty payload throws on the index, and
 * later bytes are ignored.
 */
package com.evsanix.ui.bluetooth

class SetID(
        var result: Int
) : Message(16) {

    override fun toString(): String {
        return "SetID(result=$result)"
    }

    companion object {
        /**
         * Reply to command 16 carrying only one result byte, read unsigned.
         */
        fun parseSetID(data: ByteArray): SetID {
            val result = toUnsignedInt(data[0])

            return SetID(result)
        }
    }
}
