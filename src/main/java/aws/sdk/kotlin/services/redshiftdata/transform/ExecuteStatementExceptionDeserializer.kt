/*
 * Builds an ExecuteStatementException from an HTTP error response. The deserializer reads the
 * whole body and hands the bytes to a JSON routine that sets the builder's message and
 * statementId, and the builder is built either way.
 */
package aws.sdk.kotlin.services.redshiftdata.transform

import aws.sdk.kotlin.services.redshiftdata.model.ExecuteStatementException
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal class ExecuteStatementExceptionDeserializer : HttpDeserialize<ExecuteStatementException> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): ExecuteStatementException {
        val builder = ExecuteStatementException.builder()

        // If readAll yields null, the JSON step is skipped and the exception is built with no
        // fields set.
        response.body.readAll()?.let {
            deserializeExecuteStatementExceptionError(builder, it)
        }

        return builder.build()
    }
}

internal suspend fun deserializeExecuteStatementExceptionError(builder: ExecuteStatementException.DslBuilder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    // These descriptors tie the JSON keys "Message" and "StatementId" to the indexes that
    // findNextFieldIndex returns.
    val MESSAGE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Message"))
    val STATEMENTID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("StatementId"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(MESSAGE_DESCRIPTOR)
        field(STATEMENTID_DESCRIPTOR)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@ while (true) {
            // Unknown keys are skipped so that extra fields don't stop parsing, and null marks the
            // end of the object. If a key repeats, its later value overwrites the earlier one.
            when (findNextFieldIndex()) {
                MESSAGE_DESCRIPTOR.index -> builder.message = deserializeString()
                STATEMENTID_DESCRIPTOR.index -> builder.statementId = deserializeString()
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
