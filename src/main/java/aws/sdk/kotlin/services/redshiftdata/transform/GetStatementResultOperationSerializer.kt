/*
 * Builds the HTTP request for the get-statement-result call. serialize sets POST, the root path
 * and the JSON 1.1 content type. It takes the body from serializeGetStatementResultOperationBody,
 * which writes a JSON object holding only the request's Id and NextToken.
 */
package aws.sdk.kotlin.services.redshiftdata.transform

import aws.sdk.kotlin.services.redshiftdata.model.GetStatementResultRequest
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

public class GetStatementResultOperationSerializer : HttpSerialize<GetStatementResultRequest> {
    override suspend fun serialize(context: ExecutionContext, input: GetStatementResultRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()

        builder.method = HttpMethod.POST

        builder.url {
            path = "/"
        }

        builder.body = ByteArrayContent(serializeGetStatementResultOperationBody(context, input))

        // setMissing adds the header only when it is absent, so a Content-Type set earlier on the
        // builder is kept.
        builder.headers.setMissing("Content-Type", "application/x-amz-json-1.1")

        return builder
    }
}

internal fun serializeGetStatementResultOperationBody(context: ExecutionContext, input: GetStatementResultRequest): ByteArray {
    val serializer = JsonSerializer()
    val ID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Id"))
    val NEXTTOKEN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("NextToken"))

    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(ID_DESCRIPTOR)
        field(NEXTTOKEN_DESCRIPTOR)
    }

    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        // Null members are left out rather than written as JSON null. For example, a request with
        // only id set serializes to {"Id": "..."}.
        input.id?.let { field(ID_DESCRIPTOR, it) }

        // NextToken is optional; when it is omitted, the request asks for the first page of
        // results.
        input.nextToken?.let { field(NEXTTOKEN_DESCRIPTOR, it) }
    }

    return serializer.toByteArray()
}
