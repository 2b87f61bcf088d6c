/*
 * Turns an HTTP response for the ListSchemas operation into a ListSchemasResponse or a thrown
 * exception. The deserializer class checks the status first. On success it reads the whole body
 * and passes the bytes to the body function, which fills a builder from JSON. On failure it hands
 * off to the error function, which reads the error code and throws. The builder is shared between
 * the class and the body function, and build runs after any body has been read.
 */
package aws.sdk.kotlin.services.redshiftdata.transform

import aws.sdk.kotlin.runtime.UnknownServiceErrorException
import aws.sdk.kotlin.runtime.http.setAseErrorMetadata
import aws.sdk.kotlin.runtime.http.withPayload
import aws.sdk.kotlin.runtime.protocol.json.RestJsonErrorDeserializer
import aws.sdk.kotlin.services.redshiftdata.model.ListSchemasResponse
import aws.sdk.kotlin.services.redshiftdata.model.RedshiftDataException
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeList
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal class ListSchemasOperationDeserializer : HttpDeserialize<ListSchemasResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): ListSchemasResponse {
        // Every path in throwListSchemasError throws, so the lines below only run for success
        // statuses.
        if (!response.status.isSuccess()) {
            throwListSchemasError(context, response)
        }

        val builder = ListSchemasResponse.builder()
        // A null body leaves the builder untouched, so the response has neither a token nor
        // schemas.
        response.body.readAll()?.let { deserializeListSchemasOperationBody(builder, it) }
        return builder.build()
    }
}

internal suspend fun deserializeListSchemasOperationBody(builder: ListSchemasResponse.DslBuilder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    // The when branches below match on each descriptor's index to decide which builder field a
    // JSON key fills.
    val NEXTTOKEN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("NextToken"))
    val SCHEMAS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("Schemas"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(NEXTTOKEN_DESCRIPTOR)
        field(SCHEMAS_DESCRIPTOR)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@while (true) {
            // A null index marks the end of the object and ends the loop. Any other unknown key
            // goes to skipValue, so extra keys don't stop parsing.
            when (findNextFieldIndex()) {
                NEXTTOKEN_DESCRIPTOR.index -> builder.nextToken = deserializeString()
                SCHEMAS_DESCRIPTOR.index -> builder.schemas = deserializeList(SCHEMAS_DESCRIPTOR) {
                    val list0 = mutableListOf<String>()
                    while (hasNextElement()) {
                        // JSON null elements are consumed and dropped, so ["a", null, "b"] gives a
                        // list of two strings.
                        val el0 = if (nextHasValue()) { 
                            deserializeString()
                        } else { 
                            deserializeNull()
                            null
                        }
                        if (el0 != null) { list0.add(el0) }
                    }
                    list0
                }
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}

internal suspend fun throwListSchemasError(context: ExecutionContext, response: HttpResponse): Unit {
    // The body is read once here and wrapped back into the response that goes to the code-specific
    // deserializers and the metadata setter.
    val payload = response.body.readAll()
    val wrappedResponse = response.withPayload(payload)
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        // An unparsable error body keeps the parse failure as the cause, and its metadata carries
        // no error details.
        val e = UnknownServiceErrorException("failed to parse response as awsJson1_1 error", ex)
        setAseErrorMetadata(e, wrappedResponse, null)
        throw e
    }
    // An unrecognised code throws the base exception at once, with its own metadata set.
    val exception = when (errorDetails.code) {
        "InternalServerException" -> InternalServerExceptionDeserializer()
        "ValidationException" -> ValidationExceptionDeserializer()
        else -> throw RedshiftDataException(errorDetails.message).also { setAseErrorMetadata(it, wrappedResponse, errorDetails) }
    }.deserialize(context, wrappedResponse)
    // Known codes get their metadata only after their own deserializer has built the exception.
    setAseErrorMetadata(exception, wrappedResponse, errorDetails)
    throw exception
}
