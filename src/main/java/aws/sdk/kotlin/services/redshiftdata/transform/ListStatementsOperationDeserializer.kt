/*
 * Turns a ListStatements HTTP response into a ListStatementsResponse. deserialize first passes any
 * non-success status to throwListStatementsError, which hands off to throwListSchemasError.
 * Otherwise it reads the whole body and, when there is one, lets
 * deserializeListStatementsOperationBody fill the response builder before building the result. The
 * body function walks the JSON object key by key. It sets NextToken and decodes each element of
 * Statements through deserializeStatementDataDocument.
 */
package aws.sdk.kotlin.services.redshiftdata.transform

import aws.sdk.kotlin.services.redshiftdata.model.ListStatementsResponse
import aws.sdk.kotlin.services.redshiftdata.model.StatementData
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

internal class ListStatementsOperationDeserializer : HttpDeserialize<ListStatementsResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): ListStatementsResponse {
        // The status is checked before the body is read, so the JSON parser never sees the body of
        // a failed response.
        if (!response.status.isSuccess()) {
            throwListStatementsError(context, response)
        }

        val builder = ListStatementsResponse.builder()
        // When readAll returns null, the builder is built with nothing set.
        response.body.readAll()?.let { deserializeListStatementsOperationBody(builder, it) }
        return builder.build()
    }
}

internal suspend fun deserializeListStatementsOperationBody(builder: ListStatementsResponse.DslBuilder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val NEXTTOKEN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("NextToken"))
    val STATEMENTS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("Statements"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(NEXTTOKEN_DESCRIPTOR)
        field(STATEMENTS_DESCRIPTOR)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        // findNextFieldIndex returns null at the end of the object, which ends the loop. Keys that
        // match no descriptor are skipped, so extra fields in the payload do not break parsing.
        loop@ while (true) {
            when (findNextFieldIndex()) {
                NEXTTOKEN_DESCRIPTOR.index -> builder.nextToken = deserializeString()
                STATEMENTS_DESCRIPTOR.index -> builder.statements = deserializeList(STATEMENTS_DESCRIPTOR) {
                    val list0 = mutableListOf<StatementData>()
                    while (hasNextElement()) {
                        // A JSON null element is consumed with deserializeNull and then dropped.
                        // For example, [a, null, b] yields a list of two statements.
                        val el0 = if (nextHasValue()) {
                            deserializeStatementDataDocument(deserializer)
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

/**
 * ListStatements shares its error handling with ListSchemas, so a change made there affects both
 * operations.
 */
internal suspend fun throwListStatementsError(context: ExecutionContext, response: HttpResponse) = throwListSchemasError(context, response)
