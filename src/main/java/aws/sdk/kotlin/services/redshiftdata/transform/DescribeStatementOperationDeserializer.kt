package aws.sdk.kotlin.services.redshiftdata.transform

import aws.sdk.kotlin.services.redshiftdata.model.DescribeStatementResponse
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse

internal class DescribeStatementOperationDeserializer : HttpDeserialize<DescribeStatementResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): DescribeStatementResponse {
        // Non-success statuses go to the error path before any body is read, so the body parser
        // only ever sees success payloads.
        if (!response.status.isSuccess()) {
            throwDescribeStatementError(context, response)
        }

        val builder = DescribeStatementResponse.builder()
        // If readAll() yields null, parsing is skipped and build() returns a response with no
        // fields set from the body.
        response.body.readAll()?.let { deserializeDescribeStatementOperationBody(builder, it) }
        return builder.build()
    }
}
