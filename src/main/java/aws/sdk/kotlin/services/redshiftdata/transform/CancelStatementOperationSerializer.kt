/*
 * Builds the HTTP request for the CancelStatement call: a POST to the root path whose body is a
 * JSON object holding the request's Id. serialize sets the method and URL, then takes the body
 * bytes from serializeCancelStatementOperationBody.
 */
package aws.sdk.kotlin.services.redshiftdata.transform

import aws.sdk.kotlin.services.redshiftdata.model.CancelStatementRequest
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
import aws.smithy.kotlin.runtime.serde.serializeStruct

internal class CancelStatementOperationSerializer : HttpSerialize<CancelStatementRequest> {
    override suspend fun serialize(context: ExecutionContext, input: CancelStatementRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        builder.url {
            path = "/"
        }
        val payload = serializeCancelStatementOperationBody(context, input)
        builder.body = ByteArrayContent(payload)
        // setMissing keeps any Content-Type already present and otherwise applies the JSON 1.1
        // media type.
        builder.headers.setMissing("Content-Type", "application/x-amz-json-1.1")
        return builder
    }
}

internal fun serializeCancelStatementOperationBody(context: ExecutionContext, input: CancelStatementRequest): ByteArray {
    val serializer = JsonSerializer()
    val idDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Id"))
    val objDescriptor = SdkObjectDescriptor.build {
        field(idDescriptor)
    }
    serializer.serializeStruct(objDescriptor) {
        // A null id writes no Id key, so the object is then sent with no keys at all.
        input.id?.let { field(idDescriptor, it) }
    }
    return serializer.toByteArray()
}
