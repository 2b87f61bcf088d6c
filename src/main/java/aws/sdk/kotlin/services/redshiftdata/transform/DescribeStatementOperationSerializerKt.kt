@file:JvmName("DescribeStatementOperationSerializerKt")

package aws.sdk.kotlin.services.redshiftdata.transform

import aws.sdk.kotlin.services.redshiftdata.model.DescribeStatementRequest
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer

internal fun serializeDescribeStatementOperationBody(context: ExecutionContext, input: DescribeStatementRequest): ByteArray {
    val serializer = JsonSerializer()
    // Maps the Kotlin property id to the JSON key "Id"; the descriptors are rebuilt on every call.
    val ID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Id"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(ID_DESCRIPTOR)
    }

    serializer.beginStruct(OBJ_DESCRIPTOR).apply {
        // A null id is left out, so the body is {} rather than containing "Id": null.
        input.id?.let { field(ID_DESCRIPTOR, it) }
    }.endStruct()
    return serializer.toByteArray()
}
