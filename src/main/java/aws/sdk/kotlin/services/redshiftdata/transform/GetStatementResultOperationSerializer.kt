package aws.sdk.kotlin.services.redshiftdata.transform

import aws.sdk.kotlin.services.redshiftdata.model.GetStatementResultRequest
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url

public class GetStatementResultOperationSerializer : HttpSerialize<GetStatementResultRequest> {
    override suspend fun serialize(context: ExecutionContext, input: GetStatementResultRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()

        builder.method = HttpMethod.POST

        builder.url {
            // Every call posts to the root path, so the JSON body alone carries the request
            // fields.
            path = "/"
        }

        builder.body = ByteArrayContent(serializeGetStatementResultOperationBody(context, input))

        // setMissing keeps a Content-Type that is already present and only otherwise applies the
        // JSON 1.1 media type.
        builder.headers.setMissing("Content-Type", "application/x-amz-json-1.1")

        return builder
    }
}
