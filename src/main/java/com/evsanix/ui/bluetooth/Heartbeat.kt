/*
 * Holds one charger heartbeat: a socket number and that socket's status, each decoded from one
 * payload byte so neither can come out negative.
 */
package com.evsanix.ui.bluetooth

class Heartbeat(
        var number: Int,   // 插座号
        var status: Int    // 插座状态
) : Message(5) {

    override fun toString(): String {
        return "Heartbeat(number=$number, status=$status)"
    }

    companion object {
        /**
         * Two-byte payload: socket number at 0, its status at 1.
         */
        fun parseHeartbeat(data: ByteArray): Heartbeat {
            // A payload shorter than two bytes throws on the index, and any bytes after the second
            // are ignored.
            return Heartbeat(toUnsignedInt(data[0]), toUnsignedInt(data[1]))
        }
    }
}
