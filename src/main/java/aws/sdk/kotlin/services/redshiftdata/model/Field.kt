/*
 * One cell of a result row; each instance holds one typed value, and SdkUnknown stands for a
 * variant this model does not know.
 */
package aws.sdk.kotlin.services.redshiftdata.model

sealed class Field {
    data class BooleanValue(val value: Boolean) : Field()
    data class DoubleValue(val value: Double) : Field()
    data class IsNull(val value: Boolean) : Field()
    data class LongValue(val value: Long) : Field()
    data class StringValue(val value: String) : Field()

    object SdkUnknown : Field()
}
