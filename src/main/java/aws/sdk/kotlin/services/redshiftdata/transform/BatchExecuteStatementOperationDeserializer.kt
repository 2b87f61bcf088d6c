/*
 * Turns an HTTP reply to BatchExecuteStatement into either a response or a thrown exception.
 * Successful replies go to deserializeBatchExecuteStatementOperationBody, which reads the JSON
 * fields into a builder. Every other reply goes to throwBatchExecuteStatementError, which reads
 * the error code and maps it to a typed exception. Each path reads the body once.
 */
package aws.sdk.kotlin.services.redshiftdata.transform

import aws.sdk.kotlin.runtime.UnknownServiceErrorException
import aws.sdk.kotlin.runtime.http.setAseErrorMetadata
import aws.sdk.kotlin.runtime.http.withPayload
import aws.sdk.kotlin.runtime.protocol.json.RestJsonErrorDeserializer
import aws.sdk.kotlin.services.redshiftdata.model.BatchExecuteStatementResponse
import aws.sdk.kotlin.services.redshiftdata.model.RedshiftDataException
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.time.Instant

internal class BatchExecuteStatementOperationDeserializer : HttpDeserialize<BatchExecuteStatementResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): BatchExecuteStatementResponse {
        // The throw function returns Nothing, so a failed status never reaches the body parsing
        // below.
        if (!response.status.isSuccess()) {
            throwBatchExecuteStatementError(context, response)
        }

        val builder = BatchExecuteStatementResponse.builder()
        // A null body yields a response whose fields are all null.
        response.body.readAll()?.let { deserializeBatchExecuteStatementOperationBody(builder, it) }
        return builder.build()
    }
}

internal suspend fun deserializeBatchExecuteStatementOperationBody(builder: BatchExecuteStatementResponse.DslBuilder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    // CreatedAt arrives as a number of epoch seconds that may have a fraction; for example 1.5
    // becomes one and a half seconds after the epoch.
    val CREATEDAT_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Timestamp, JsonSerialName("CreatedAt"))
    val ID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Id"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(CREATEDAT_DESCRIPTOR)
        field(ID_DESCRIPTOR)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@ while (true) {
            // findNextFieldIndex returns the index of the next known key, or null at the end of
            // the object. Unknown keys are skipped, so extra fields in the reply do not fail
            // parsing, and a repeated key keeps its last value.
            when (findNextFieldIndex()) {
                CREATEDAT_DESCRIPTOR.index -> builder.createdAt = Instant.fromEpochSeconds(deserializeDouble())
                ID_DESCRIPTOR.index -> builder.id = deserializeString()
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}

internal suspend fun throwBatchExecuteStatementError(context: ExecutionContext, response: HttpResponse): Nothing {
    // The body is consumed here, so later steps use wrappedResponse, which carries the bytes
    // already read.
    val payload = response.body.readAll()
    val wrappedResponse = response.withPayload(payload)
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        // An error body that cannot be parsed becomes UnknownServiceErrorException, with the parse
        // failure as its cause and no error details in its metadata.
        val e = UnknownServiceErrorException("failed to parse response as awsJson1_1 error", ex)
        setAseErrorMetadata(e, wrappedResponse, null)
        throw e
    }

    // Only these two codes map to subtypes. Any other code, for example "InternalServerException",
    // falls through to a plain RedshiftDataException with the service message.
    val exception = when (errorDetails.code) {
        "ValidationException" -> ValidationExceptionDeserializer().deserialize(context, wrappedResponse)
        "ExecuteStatementException" -> ExecuteStatementExceptionDeserializer().deserialize(context, wrappedResponse)
        else -> null
    }

    if (exception != null) {
        setAseErrorMetadata(exception, wrappedResponse, errorDetails)
        throw exception
    }

    val e = RedshiftDataException(errorDetails.message)
    setAseErrorMetadata(e, wrappedResponse, errorDetails)
    throw e
}
