package aws.sdk.kotlin.services.redshiftdata.transform

import aws.sdk.kotlin.services.redshiftdata.model.DescribeTableRequest
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url

internal class DescribeTableOperationSerializer : HttpSerialize<DescribeTableRequest> {
    override suspend fun serialize(context: ExecutionContext, input: DescribeTableRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        // The path is fixed at "/", so the body is the only place the input's fields are sent.
        builder.url { path = "/" }
        builder.body = ByteArrayContent(serializeDescribeTableOperationBody(context, input))
        // An existing Content-Type header wins; the JSON 1.1 value is set only if none is present.
        builder.headers.setMissing("Content-Type", "application/x-amz-json-1.1")
        return builder
    }
}
