/*
 * Reads one JSON object that describes a column into a ColumnMetadata. Its keys are lower camel
 * case, unlike the PascalCase keys of the operation bodies. Each known key sets one builder field,
 * unknown keys are skipped, and build runs once the object ends.
 */
package aws.sdk.kotlin.services.redshiftdata.transform

import aws.sdk.kotlin.services.redshiftdata.model.ColumnMetadata
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

/**
 * The deserializer must be positioned at the start of a column object; this call consumes the
 * object through its closing brace.
 */
internal suspend fun deserializeColumnMetadataDocument(deserializer: Deserializer): ColumnMetadata {
    val builder = ColumnMetadata.builder()
    val COLUMNDEFAULT_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("columnDefault"))
    val LABEL_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("label"))
    val LENGTH_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Integer, JsonSerialName("length"))
    val NAME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("name"))
    val NULLABLE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Integer, JsonSerialName("nullable"))
    val PRECISION_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Integer, JsonSerialName("precision"))
    val SCALE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Integer, JsonSerialName("scale"))
    val TYPENAME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("typeName"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(COLUMNDEFAULT_DESCRIPTOR)
        field(LABEL_DESCRIPTOR)
        field(LENGTH_DESCRIPTOR)
        field(NAME_DESCRIPTOR)
        field(NULLABLE_DESCRIPTOR)
        field(PRECISION_DESCRIPTOR)
        field(SCALE_DESCRIPTOR)
        field(TYPENAME_DESCRIPTOR)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@ while (true) {
            // A key that appears twice keeps its last value, and keys not listed above are
            // skipped.
            when (findNextFieldIndex()) {
                COLUMNDEFAULT_DESCRIPTOR.index -> builder.columnDefault = deserializeString()
                LABEL_DESCRIPTOR.index -> builder.label = deserializeString()
                // If length is absent it keeps the builder default of 0, and the same applies to
                // nullable, precision and scale.
                LENGTH_DESCRIPTOR.index -> builder.length = deserializeInt()
                NAME_DESCRIPTOR.index -> builder.name = deserializeString()
                NULLABLE_DESCRIPTOR.index -> builder.nullable = deserializeInt()
                PRECISION_DESCRIPTOR.index -> builder.precision = deserializeInt()
                SCALE_DESCRIPTOR.index -> builder.scale = deserializeInt()
                TYPENAME_DESCRIPTOR.index -> builder.typeName = deserializeString()
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    return builder.build()
}
