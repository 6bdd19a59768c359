/*
 * Holds the result of a control command: a one-byte command, a four-byte parameter and a one-byte
 * result.
 */
package com.evsanix.ui.bluetooth

class Control(var command: Int, var param: Int, var result: Int) : Message(21) {
    companion object {
        /**
         * The bytes are command at 0, param in 1 to 4 and result at 5, so 6 bytes are read.
         */
        fun parse(bytes: ByteArray): Control {
            val command = toUnsignedInt(bytes[0])
            val param = ByteConverter.readInt(bytes, 1)
            val result = toUnsignedInt(bytes[5])
            return Control(command, param, result)
        }
    }

    override fun toString(): String {
        return "Control(command=$command, param=$param, result=$result)"
    }
}
