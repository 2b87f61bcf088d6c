package aws.sdk.kotlin.services.redshiftdata.transform

import aws.sdk.kotlin.services.redshiftdata.model.DescribeTableResponse
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse

internal class DescribeTableOperationDeserializer : HttpDeserialize<DescribeTableResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): DescribeTableResponse {
        // Error statuses are routed to throwDescribeTableError first; the table body parser is
        // reached only for success statuses.
        if (!response.status.isSuccess()) {
            throwDescribeTableError(context, response)
        }

        val builder = DescribeTableResponse.builder()
        // A null body skips parsing entirely, leaving every response field at the builder's unset
        // state.
        response.body.readAll()?.let { deserializeDescribeTableOperationBody(builder, it) }
        return builder.build()
    }
}
