/*
 * Decodes a command-20 reply into one result taken from the first byte; later bytes are ignored,
 * and an empty payload throws.
 */
package com.evsanix.ui.bluetooth

class SetTerminalNumber(
        var result: Int
) : Message(20) {

    override fun toString(): String {
        return "SetTerminalNumber(result=$result)"
    }

    companion object {
        fun parseSetTerminalNumber(data: ByteArray): SetTerminalNumber {
            val result = toUnsignedInt(data[0])

            return SetTerminalNumber(result)
        }
    }
}
