/*
 * Decodes a command-18 reply whose only content is the unsigned result byte at offset 0, ignoring
 * any later bytes.
 */
package com.evsanix.ui.bluetooth

class SetServer(
        var result: Int
        ) : Message(18) {

    companion object {

        fun parseSetServer(data: ByteArray) : SetServer {

            val result = toUnsignedInt(data[0])

            return SetServer(result)
        }
    }

    override fun toString(): String {
        return "SetServer(result=$result)"
    }
}
