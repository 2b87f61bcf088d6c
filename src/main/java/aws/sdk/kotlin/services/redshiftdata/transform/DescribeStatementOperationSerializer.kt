/*
 * Builds the HTTP request for a DescribeStatement call: a POST to the root path, with the AWS JSON
 * 1.1 content type and a JSON body that carries only the statement Id.
 */
@file:JvmName("DescribeStatementOperationSerializerKt")

package aws.sdk.kotlin.services.redshiftdata.transform

import aws.sdk.kotlin.services.redshiftdata.model.DescribeStatementRequest
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer

internal class DescribeStatementOperationSerializer : HttpSerialize<DescribeStatementRequest> {
    override suspend fun serialize(context: ExecutionContext, input: DescribeStatementRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        // The path carries nothing specific to the operation; only the body differs between calls.
        builder.url { path = "/" }
        builder.body = ByteArrayContent(serializeDescribeStatementOperationBody(context, input))
        // setMissing keeps any Content-Type that is already present; on this fresh builder it adds
        // the JSON 1.1 type.
        builder.headers.setMissing("Content-Type", "application/x-amz-json-1.1")
        return builder
    }
}

internal fun serializeDescribeStatementOperationBody(context: ExecutionContext, input: DescribeStatementRequest): ByteArray {
    val serializer = JsonSerializer()
    val ID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Id"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(ID_DESCRIPTOR)
    }

    serializer.beginStruct(OBJ_DESCRIPTOR).apply {
        // A null id is left out entirely, so the body is then just {} rather than an Id set to
        // null.
        input.id?.let { field(ID_DESCRIPTOR, it) }
    }.endStruct()
    return serializer.toByteArray()
}
