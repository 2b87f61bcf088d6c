package aws.sdk.kotlin.services.redshiftdata.model

/**
 * A value of a result set column: exactly one member is set.
 */
sealed class Field {
    data class BooleanValue(val value: Boolean) : Field()
    data class DoubleValue(val value: Double) : Field()
    data class IsNull(val value: Boolean) : Field()
    data class LongValue(val value: Long) : Field()
    data class StringValue(val value: String) : Field()

    /**
     * A member that this client does not know.
     */
    object SdkUnknown : Field()
}
