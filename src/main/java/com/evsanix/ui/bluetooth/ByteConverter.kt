/*
 * Helpers the message parsers call to turn charger bytes into numbers and text. Each reads at
 * fixed offsets without bounds checks of its own, so a short array throws.
 */
package com.evsanix.ui.bluetooth

/**
 * Reads the big-endian fields of the charger's messages.
 */
object ByteConverter {

    /** Four bytes from offset, most significant first. */
    fun readInt(data: ByteArray, offset: Int): Int {
        // Kept as Int, so a first byte of 0x80 or more gives a negative value; FF FF FF FF reads
        // as -1.
        return (toUnsignedInt(data[offset]) shl 24) or (toUnsignedInt(data[offset + 1]) shl 16) or
                (toUnsignedInt(data[offset + 2]) shl 8) or toUnsignedInt(data[offset + 3])
    }

    /** Two bytes from offset, read unsigned (0..65535). */
    fun readShort(data: ByteArray, offset: Int): Int {
        return (toUnsignedInt(data[offset]) shl 8) or toUnsignedInt(data[offset + 1])
    }

    /** The bytes as text, up to the first zero byte. */
    fun readString(data: ByteArray): String {
        val end = data.indexOf(0.toByte())
        // With no zero byte the whole array is text; a zero at index 0 gives an empty string.
        return String(data, 0, if (end < 0) data.size else end, Charsets.UTF_8)
    }

    fun readTrimmedString(data: ByteArray): String {
        return readString(data).trim()
    }
}

/** A byte read as 0..255. */
fun toUnsignedInt(b: Byte): Int {
    return b.toInt() and 0xFF
}
