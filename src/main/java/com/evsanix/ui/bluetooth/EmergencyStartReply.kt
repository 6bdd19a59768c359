/*
 * Holds the one-byte result of an emergency start and turns it into user text.
 */
package com.evsanix.ui.bluetooth

data class EmergencyStartReply(var result: Int) : Message(27) {

    fun getMessage(): String {
        // Results 0 and 1 both count as success, and any other value gives the retry text.
        return if (result == 1 || result == 0) {
            ("开启充电成功")
        } else ("开启充电失败，请重试")
    }
    override fun toString(): String {
        return "EmergencyStartReply(result=$result)"
    }

    companion object {
        fun parse(bytes: ByteArray): EmergencyStartReply {
            val result = toUnsignedInt(bytes[0])
            return EmergencyStartReply(result)
        }
    }
}
