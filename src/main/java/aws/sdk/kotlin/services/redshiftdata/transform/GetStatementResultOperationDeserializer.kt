package aws.sdk.kotlin.services.redshiftdata.transform

import aws.sdk.kotlin.services.redshiftdata.model.GetStatementResultResponse
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse

public class GetStatementResultOperationDeserializer : HttpDeserialize<GetStatementResultResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): GetStatementResultResponse {
        // Any non-success status is handed to throwGetStatementResultError before the body is read
        // as a successful result.
        if (!response.status.isSuccess()) {
            throwGetStatementResultError(context, response)
        }

        val builder = GetStatementResultResponse.builder()
        // When readAll returns null, body parsing is skipped and the response is built from an
        // untouched builder.
        response.body.readAll()?.let { deserializeGetStatementResultOperationBody(builder, it) }

        return builder.build()
    }
}
