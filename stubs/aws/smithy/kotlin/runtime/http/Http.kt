// Stand-in for the client runtime that this library imports: only the members the project calls.
package aws.smithy.kotlin.runtime.http

import java.util.TreeMap

enum class HttpMethod { POST }

class HttpStatusCode(val value: Int)

fun HttpStatusCode.isSuccess(): Boolean = value in 200..299

class Headers {
    /**
     * Keeps one value per name, unlike the runtime's Headers, which can hold several.
     */
    private val values = TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER)
    operator fun get(name: String): String? = values[name]
    operator fun set(name: String, value: String) { values[name] = value }
    fun setMissing(name: String, value: String) { values.putIfAbsent(name, value) }
    fun entries(): Set<Map.Entry<String, String>> = values.entries
}

abstract class HttpBody {
    open val bytes: ByteArray? get() = null

    object Empty : HttpBody()
}

suspend fun HttpBody.readAll(): ByteArray? = bytes
