/*
 * Holds a single-byte result for message code 8, decoded by parse from byte 0 of the payload.
 */
package com.evsanix.ui.bluetooth

class FirmwareUpdateNotify(var result: Int) : Message(8) {

    override fun toString(): String {
        return "FirmwareUpdateNotify(result=$result)"
    }

    companion object {
        fun parse(bytes: ByteArray): FirmwareUpdateNotify {
            val result = toUnsignedInt(bytes[0])
            return FirmwareUpdateNotify(result)
        }
    }
}
