/*
 * Turns the HTTP response of the CancelStatement call into a CancelStatementResponse, or into a
 * thrown exception. deserialize checks the status first, and any non-success status goes to
 * throwCancelStatementError, which never returns. A successful body is read as a JSON object whose
 * only mapped key is Status.
 */
package aws.sdk.kotlin.services.redshiftdata.transform

import aws.sdk.kotlin.runtime.UnknownServiceErrorException
import aws.sdk.kotlin.runtime.http.setAseErrorMetadata
import aws.sdk.kotlin.runtime.http.withPayload
import aws.sdk.kotlin.runtime.protocol.json.RestJsonErrorDeserializer
import aws.sdk.kotlin.services.redshiftdata.model.CancelStatementResponse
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

internal class CancelStatementOperationDeserializer : HttpDeserialize<CancelStatementResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): CancelStatementResponse {
        if (!response.status.isSuccess()) {
            throwCancelStatementError(context, response)
        }

        val builder = CancelStatementResponse.builder()
        // readAll may give null when there is no body; the builder is then built with no field
        // set.
        response.body.readAll()?.let { deserializeCancelStatementOperationBody(builder, it) }
        return builder.build()
    }
}

internal suspend fun deserializeCancelStatementOperationBody(builder: CancelStatementResponse.DslBuilder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val statusDescriptor = SdkFieldDescriptor(SerialKind.Boolean, JsonSerialName("Status"))
    val objDescriptor = SdkObjectDescriptor.build {
        field(statusDescriptor)
    }

    deserializer.deserializeStruct(objDescriptor) {
        // Reads keys until findNextFieldIndex returns null at the end of the object. The value of
        // any key other than Status is skipped, so extra fields don't fail parsing. If Status
        // appears twice, the last value wins.
        loop@while (true) {
            when (findNextFieldIndex()) {
                statusDescriptor.index -> builder.status = deserializeBoolean()
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}


internal suspend fun throwCancelStatementError(context: ExecutionContext, response: HttpResponse): Nothing {
    // The body is read once here. wrappedResponse carries those bytes so the per-code
    // deserializers and setAseErrorMetadata can still read them.
    val payload = response.body.readAll()
    val wrappedResponse = response.withPayload(payload)
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        // If the error can't be parsed, no code is known, so the cause is wrapped and null is
        // passed as the error details.
        val e = UnknownServiceErrorException("failed to parse response as awsJson1_1 error", ex)
        setAseErrorMetadata(e, wrappedResponse, null)
        throw e
    }

    // Only these three codes map to modelled exceptions. For example, code ValidationException
    // goes to ValidationExceptionDeserializer with the wrapped response, while any other code
    // yields null.
    val exception = when (errorDetails.code) {
        "InternalServerException" -> InternalServerExceptionDeserializer().deserialize(context, wrappedResponse)
        "ValidationException" -> ValidationExceptionDeserializer().deserialize(context, wrappedResponse)
        "ResourceNotFoundException" -> ResourceNotFoundExceptionDeserializer().deserialize(context, wrappedResponse)
        else -> null
    }

    if (exception != null) {
        setAseErrorMetadata(exception, wrappedResponse, errorDetails)
        throw exception
    }

    // Unrecognized codes raise the service base exception with the same error metadata.
    val e = RedshiftDataException(errorDetails.message)
    setAseErrorMetadata(e, wrappedResponse, errorDetails)
    throw e
}
