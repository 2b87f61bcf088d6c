package aws.sdk.kotlin.services.redshiftdata.transform

import aws.sdk.kotlin.services.redshiftdata.model.ListStatementsResponse
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse

internal class ListStatementsOperationDeserializer : HttpDeserialize<ListStatementsResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): ListStatementsResponse {
        // Non-success statuses go to throwListStatementsError before any attempt to parse the body
        // as a success response.
        if (!response.status.isSuccess()) {
            throwListStatementsError(context, response)
        }

        val builder = ListStatementsResponse.builder()
        // A null body skips parsing, so the built response holds only builder defaults.
        response.body.readAll()?.let { deserializeListStatementsOperationBody(builder, it) }
        return builder.build()
    }
}
