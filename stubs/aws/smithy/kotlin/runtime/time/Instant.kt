// Stand-in for the client runtime that this library imports: only the members the project calls.
package aws.smithy.kotlin.runtime.time

import kotlin.math.floor
import kotlin.math.roundToLong

class Instant private constructor(private val value: java.time.Instant) {
    override fun equals(other: Any?): Boolean = other is Instant && other.value == value
    override fun hashCode(): Int = value.hashCode()
    override fun toString(): String = value.toString()

    companion object {
        fun fromEpochSeconds(seconds: Double): Instant {
            val whole = floor(seconds)
            return Instant(java.time.Instant.ofEpochSecond(whole.toLong(), ((seconds - whole) * 1e9).roundToLong()))
        }
    }
}
