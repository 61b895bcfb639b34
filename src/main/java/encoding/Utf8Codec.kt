package encoding

import java.nio.ByteBuffer
import java.nio.CharBuffer

/**
 * Turns a password's characters into their UTF-8 bytes and back, wiping the buffers it used.
 */
object Utf8Codec {

    fun encode(chars: CharArray): ByteArray {
        val buffer = Charsets.UTF_8.encode(CharBuffer.wrap(chars))
        return ByteArray(buffer.remaining()).also { buffer.get(it); wipe(buffer.array()) }
    }

    fun decode(bytes: ByteArray): CharArray {
        val buffer = Charsets.UTF_8.decode(ByteBuffer.wrap(bytes))
        return CharArray(buffer.remaining()).also { buffer.get(it); buffer.array().fill('\u0000') }
    }

    private fun wipe(bytes: ByteArray) = bytes.fill(0)
}
