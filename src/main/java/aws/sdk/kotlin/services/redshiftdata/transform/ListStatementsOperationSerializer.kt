package aws.sdk.kotlin.services.redshiftdata.transform

import aws.sdk.kotlin.services.redshiftdata.model.ListStatementsRequest
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url

internal class ListStatementsOperationSerializer : HttpSerialize<ListStatementsRequest> {
    override suspend fun serialize(context: ExecutionContext, input: ListStatementsRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        builder.url {
            path = "/"
        }

        // The body is fully serialized into a byte array up front, so its length is known before
        // sending.
        builder.body = ByteArrayContent(serializeListStatementsOperationBody(context, input))
        // setMissing leaves any Content-Type set earlier in place and only otherwise adds the JSON
        // 1.1 media type.
        builder.headers.setMissing("Content-Type", "application/x-amz-json-1.1")
        return builder
    }
}
