package com.evsanix.ui.bluetooth

class Control(var command: Int, var param: Int, var result: Int) : Message(21) {
    companion object {
        /**
         * Command is at byte 0, a 4-byte param at 1 and result at byte 5, so 6 bytes are needed.
         */
        fun parse(bytes: ByteArray): Control {
            val command = bytes[0].toUnsignedInt()
            val param = ByteUtils.readInt(bytes, 1)
            val result = bytes[5].toUnsignedInt()
            return Control(command, param, result)
        }
    }

    override fun toString(): String {
        return "Control(command=$command, param=$param, result=$result)"
    }
}
