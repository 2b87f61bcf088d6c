/*
 * Turns one JSON object into the Field union. Each of the five known keys picks one variant,
 * unknown keys are skipped, and the function returns whichever variant was set last, or
 * Field.SdkUnknown when none was set.
 */
package aws.sdk.kotlin.services.redshiftdata.transform

import aws.sdk.kotlin.services.redshiftdata.model.Field
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal suspend fun deserializeFieldDocument(deserializer: Deserializer): Field {
    // This stays SdkUnknown for {} or for an object with only unrecognised keys, so callers always
    // get a Field back rather than null.
    var value: Field = Field.SdkUnknown
    val BOOLEANVALUE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Boolean, JsonSerialName("booleanValue"))
    val DOUBLEVALUE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Double, JsonSerialName("doubleValue"))
    val ISNULL_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Boolean, JsonSerialName("isNull"))
    val LONGVALUE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Long, JsonSerialName("longValue"))
    val STRINGVALUE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("stringValue"))
    // Each field() call numbers its descriptor in insertion order. Those indices are what
    // findNextFieldIndex reports to the when below.
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(BOOLEANVALUE_DESCRIPTOR)
        field(DOUBLEVALUE_DESCRIPTOR)
        field(ISNULL_DESCRIPTOR)
        field(LONGVALUE_DESCRIPTOR)
        field(STRINGVALUE_DESCRIPTOR)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@ while (true) {
            // Each match overwrites value, so an object with two members, such as
            // {"longValue":1,"stringValue":"a"}, yields StringValue("a").
            when (findNextFieldIndex()) {
                BOOLEANVALUE_DESCRIPTOR.index -> value = Field.BooleanValue(deserializeBoolean())
                DOUBLEVALUE_DESCRIPTOR.index -> value = Field.DoubleValue(deserializeDouble())
                // isNull keeps the boolean as read. ClientTest expects a SQL NULL cell to come
                // back as Field.IsNull(true).
                ISNULL_DESCRIPTOR.index -> value = Field.IsNull(deserializeBoolean())
                LONGVALUE_DESCRIPTOR.index -> value = Field.LongValue(deserializeLong())
                STRINGVALUE_DESCRIPTOR.index -> value = Field.StringValue(deserializeString())
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    return value
}
