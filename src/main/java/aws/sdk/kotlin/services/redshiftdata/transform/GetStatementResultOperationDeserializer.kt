/*
 * Turns the HTTP response of the get-statement-result call into a GetStatementResultResponse, or
 * throws when the status is not a success. deserialize checks the status first. It then reads the
 * whole body and hands the bytes to deserializeGetStatementResultOperationBody, which fills the
 * same builder key by key before build runs. Error responses go through
 * throwGetStatementResultError, which passes them on to the cancel-statement error mapping.
 */
package aws.sdk.kotlin.services.redshiftdata.transform

import aws.sdk.kotlin.services.redshiftdata.model.ColumnMetadata
import aws.sdk.kotlin.services.redshiftdata.model.Field
import aws.sdk.kotlin.services.redshiftdata.model.GetStatementResultResponse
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

public class GetStatementResultOperationDeserializer : HttpDeserialize<GetStatementResultResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): GetStatementResultResponse {
        // The body parser is reached only on success; the error function returns Nothing, so
        // control never falls through past this branch.
        if (!response.status.isSuccess()) {
            throwGetStatementResultError(context, response)
        }

        val builder = GetStatementResultResponse.builder()
        // With a null body the builder stays untouched, so build yields a response whose fields
        // are all unset.
        response.body.readAll()?.let { deserializeGetStatementResultOperationBody(builder, it) }

        return builder.build()
    }
}

internal suspend fun deserializeGetStatementResultOperationBody(builder: GetStatementResultResponse.DslBuilder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val COLUMNMETADATA_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("ColumnMetadata"))
    val NEXTTOKEN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("NextToken"))
    val RECORDS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("Records"))
    val TOTALNUMROWS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Long, JsonSerialName("TotalNumRows"))
    // This descriptor has no serial name and is not registered in OBJ_DESCRIPTOR; it is used only
    // to read each row's nested array inside Records.
    val RECORDS_C0_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List)
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(COLUMNMETADATA_DESCRIPTOR)
        field(NEXTTOKEN_DESCRIPTOR)
        field(RECORDS_DESCRIPTOR)
        field(TOTALNUMROWS_DESCRIPTOR)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@ while (true) {
            // A known key yields its descriptor index and null marks the end of the object. Any
            // other key is dropped by skipValue, so extra members in the payload do not stop
            // parsing.
            when (findNextFieldIndex()) {
                COLUMNMETADATA_DESCRIPTOR.index -> builder.columnMetadata = deserializeList(COLUMNMETADATA_DESCRIPTOR) {
                    val list0 = mutableListOf<ColumnMetadata>()
                    while (hasNextElement()) {
                        // A JSON null element is consumed by deserializeNull and then left out of
                        // the list. For example, [a, null, b] becomes a two-element list.
                        val el0 = if (nextHasValue()) {
                            deserializeColumnMetadataDocument(deserializer)
                        } else {
                            deserializeNull()
                            null
                        }
                        if (el0 != null) { list0.add(el0) }
                    }
                    list0
                }
                NEXTTOKEN_DESCRIPTOR.index -> builder.nextToken = deserializeString()
                // Records is an array of rows, and each row is an array of Field. For example,
                // [[f1, f2], null, [f3]] yields two rows, because a null row is dropped just like
                // a null column entry.
                RECORDS_DESCRIPTOR.index -> builder.records = deserializeList(RECORDS_DESCRIPTOR) {
                    val list0 = mutableListOf<List<Field>>()
                    while (hasNextElement()) {
                        val el0 = if (nextHasValue()) {
                            deserializeList(RECORDS_C0_DESCRIPTOR) {
                                val list1 = mutableListOf<Field>()
                                while (hasNextElement()) {
                                    // Null fields inside a row are dropped too, so [f1, null, f2]
                                    // becomes a row of two fields and the positions of the later
                                    // fields move down.
                                    val el1 = if (nextHasValue()) {
                                        deserializeFieldDocument(deserializer)
                                    } else {
                                        deserializeNull()
                                        null
                                    }
                                    if (el1 != null) { list1.add(el1) }
                                }
                                list1
                            }
                        } else {
                            deserializeNull()
                            null
                        }
                        if (el0 != null) { list0.add(el0) }
                    }
                    list0
                }
                TOTALNUMROWS_DESCRIPTOR.index -> builder.totalNumRows = deserializeLong()
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}

/**
 * This operation has no error mapping of its own and shares whatever exceptions the
 * cancel-statement mapping raises.
 */
internal suspend fun throwGetStatementResultError(context: ExecutionContext, response: HttpResponse): Nothing = throwCancelStatementError(context, response)
