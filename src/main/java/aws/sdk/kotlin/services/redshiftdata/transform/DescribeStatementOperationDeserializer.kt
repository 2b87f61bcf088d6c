/*
 * Turns the HTTP reply to a DescribeStatement call into a DescribeStatementResponse. The class
 * entry point first hands any non-success status to the error path. Otherwise it reads the whole
 * body and, when there is one, passes the bytes to the body function, which fills a DslBuilder
 * field by field before the class builds it. Body parsing walks the JSON object once, matching
 * each key against field descriptors that are built fresh on every call. A nested list reader
 * handles sub-statements and hands each element to a separate document reader that uses the same
 * deserializer.
 */
package aws.sdk.kotlin.services.redshiftdata.transform

import aws.sdk.kotlin.services.redshiftdata.model.DescribeStatementResponse
import aws.sdk.kotlin.services.redshiftdata.model.StatusString
import aws.sdk.kotlin.services.redshiftdata.model.SubStatementData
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
import aws.smithy.kotlin.runtime.time.Instant

/**
 * Serves as the HttpDeserialize for DescribeStatement; it holds no fields, and all state for a
 * call lives in the builder created inside deserialize.
 */
internal class DescribeStatementOperationDeserializer : HttpDeserialize<DescribeStatementResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): DescribeStatementResponse {
        // throwDescribeStatementError is typed Nothing, so a failed status never reaches the
        // builder below.
        if (!response.status.isSuccess()) {
            throwDescribeStatementError(context, response)
        }

        val builder = DescribeStatementResponse.builder()
        // readAll gives null when there is no body; in that case no field is set and build() runs
        // on an empty builder.
        response.body.readAll()?.let { deserializeDescribeStatementOperationBody(builder, it) }
        return builder.build()
    }
}

internal suspend fun deserializeDescribeStatementOperationBody(builder: DescribeStatementResponse.DslBuilder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val CREATEDAT_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Timestamp, JsonSerialName("CreatedAt"))
    val DURATION_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Long, JsonSerialName("Duration"))
    val ERROR_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Error"))
    val HASRESULTSET_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Boolean, JsonSerialName("HasResultSet"))
    val ID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Id"))
    val QUERYSTRING_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("QueryString"))
    val REDSHIFTQUERYID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Long, JsonSerialName("RedshiftQueryId"))
    val RESULTROWS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Long, JsonSerialName("ResultRows"))
    val RESULTSIZE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Long, JsonSerialName("ResultSize"))
    val STATUS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Status"))
    val SUBSTATEMENTS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("SubStatements"))
    val UPDATEDAT_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Timestamp, JsonSerialName("UpdatedAt"))
    // The when below matches keys through the indexes these descriptors carry once they are
    // registered here, so every field it handles has to be listed in this block.
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(CREATEDAT_DESCRIPTOR)
        field(DURATION_DESCRIPTOR)
        field(ERROR_DESCRIPTOR)
        field(HASRESULTSET_DESCRIPTOR)
        field(ID_DESCRIPTOR)
        field(QUERYSTRING_DESCRIPTOR)
        field(REDSHIFTQUERYID_DESCRIPTOR)
        field(RESULTROWS_DESCRIPTOR)
        field(RESULTSIZE_DESCRIPTOR)
        field(STATUS_DESCRIPTOR)
        field(SUBSTATEMENTS_DESCRIPTOR)
        field(UPDATEDAT_DESCRIPTOR)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        // Loops until findNextFieldIndex returns null at the end of the object; a key with no
        // descriptor falls to skipValue, so extra fields in the reply are passed over rather than
        // failing the parse.
        loop@ while (true) {
            when (findNextFieldIndex()) {
                // The timestamp arrives as epoch seconds with a fraction: 12.25, for example,
                // becomes an Instant 12 seconds and 250 milliseconds after the epoch.
                CREATEDAT_DESCRIPTOR.index -> builder.createdAt = Instant.fromEpochSeconds(deserializeDouble())
                DURATION_DESCRIPTOR.index -> builder.duration = deserializeLong()
                ERROR_DESCRIPTOR.index -> builder.error = deserializeString()
                HASRESULTSET_DESCRIPTOR.index -> builder.hasResultSet = deserializeBoolean()
                ID_DESCRIPTOR.index -> builder.id = deserializeString()
                QUERYSTRING_DESCRIPTOR.index -> builder.queryString = deserializeString()
                REDSHIFTQUERYID_DESCRIPTOR.index -> builder.redshiftQueryId = deserializeLong()
                RESULTROWS_DESCRIPTOR.index -> builder.resultRows = deserializeLong()
                RESULTSIZE_DESCRIPTOR.index -> builder.resultSize = deserializeLong()
                STATUS_DESCRIPTOR.index -> builder.status = StatusString.fromValue(deserializeString())
                SUBSTATEMENTS_DESCRIPTOR.index -> builder.subStatements = deserializeList(SUBSTATEMENTS_DESCRIPTOR) {
                    val list0 = mutableListOf<SubStatementData>()
                    while (hasNextElement()) {
                        // An explicit JSON null element is consumed with deserializeNull and
                        // dropped, so [a, null, b] yields a two-element list; any other element is
                        // read by deserializeSubStatementDataDocument from this same deserializer
                        // at its current position.
                        val el0 = if (nextHasValue()) {
                            deserializeSubStatementDataDocument(deserializer)
                        } else {
                            deserializeNull()
                            null
                        }
                        if (el0 != null) { list0.add(el0) }
                    }
                    list0
                }
                UPDATEDAT_DESCRIPTOR.index -> builder.updatedAt = Instant.fromEpochSeconds(deserializeDouble())
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}

/**
 * Shares the CancelStatement error handling; because the return type is Nothing, this call can end
 * only by throwing.
 */
internal suspend fun throwDescribeStatementError(context: ExecutionContext, response: HttpResponse): Nothing = throwCancelStatementError(context, response)
