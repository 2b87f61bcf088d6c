/*
 * Turns the HTTP reply to a DescribeTable call into a DescribeTableResponse. It follows the same
 * path as the statement deserializer: a status check, a full read of the body, then a single pass
 * over the JSON object that fills a DslBuilder. Column entries are parsed one element at a time by
 * deserializeColumnMetadataDocument on the shared deserializer. NextToken and TableName are copied
 * as plain strings.
 */
package aws.sdk.kotlin.services.redshiftdata.transform

import aws.sdk.kotlin.services.redshiftdata.model.ColumnMetadata
import aws.sdk.kotlin.services.redshiftdata.model.DescribeTableResponse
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

internal class DescribeTableOperationDeserializer : HttpDeserialize<DescribeTableResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): DescribeTableResponse {
        // throwDescribeTableError declares no return type, so whether control can come back here
        // is decided by throwListSchemasError.
        if (!response.status.isSuccess()) {
            throwDescribeTableError(context, response)
        }

        val builder = DescribeTableResponse.builder()
        // A null body leaves every field of the response unset.
        response.body.readAll()?.let { deserializeDescribeTableOperationBody(builder, it) }
        return builder.build()
    }
}

internal suspend fun deserializeDescribeTableOperationBody(builder: DescribeTableResponse.DslBuilder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val COLUMNLIST_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("ColumnList"))
    val NEXTTOKEN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("NextToken"))
    val TABLENAME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("TableName"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(COLUMNLIST_DESCRIPTOR)
        field(NEXTTOKEN_DESCRIPTOR)
        field(TABLENAME_DESCRIPTOR)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@ while (true) {
            when (findNextFieldIndex()) {
                // Null array entries are consumed and dropped, so columnList can hold fewer items
                // than the JSON array; an empty array yields an empty list rather than null.
                COLUMNLIST_DESCRIPTOR.index -> builder.columnList = deserializeList(COLUMNLIST_DESCRIPTOR) {
                    val list0 = mutableListOf<ColumnMetadata>()
                    while (hasNextElement()) {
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
                TABLENAME_DESCRIPTOR.index -> builder.tableName = deserializeString()
                // null marks the end of the object; any key not matched above is skipped by the
                // else branch.
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}

/**
 * Reuses the ListSchemas error handling; its return type is inferred from that function.
 */
internal suspend fun throwDescribeTableError(context: ExecutionContext, response: HttpResponse) = throwListSchemasError(context, response)
