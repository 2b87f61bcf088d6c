package aws.sdk.kotlin.services.redshiftdata.transform

import aws.sdk.kotlin.services.redshiftdata.model.ExecuteStatementException
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse

internal class ExecuteStatementExceptionDeserializer : HttpDeserialize<ExecuteStatementException> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): ExecuteStatementException {
        val builder = ExecuteStatementException.builder()

        // When readAll returns null, the builder stays untouched. The result is an exception with
        // no fields from the body rather than a failure.
        response.body.readAll()?.let {
            deserializeExecuteStatementExceptionError(builder, it)
        }

        return builder.build()
    }
}
