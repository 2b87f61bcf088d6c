/*
 * Reads one sub-statement object of a batch into SubStatementData through its builder. Each
 * recognised key sets one member, unknown keys are skipped, and the builder is built once the
 * object closes. It follows the same pattern as the statement reader but adds counters such as
 * Duration, ResultRows and ResultSize, read as Long, and resolves Status through
 * StatementStatusString instead of StatusString.
 */
package aws.sdk.kotlin.services.redshiftdata.transform

import aws.sdk.kotlin.services.redshiftdata.model.StatementStatusString
import aws.sdk.kotlin.services.redshiftdata.model.SubStatementData
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.time.Instant

internal suspend fun deserializeSubStatementDataDocument(deserializer: Deserializer): SubStatementData {
    // Keys missing from the JSON leave their members unset. TransformTest parses
    // {"Id":"b:2","Status":"ABORTED"} this way.
    val builder = SubStatementData.builder()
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
    val UPDATEDAT_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Timestamp, JsonSerialName("UpdatedAt"))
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
        field(UPDATEDAT_DESCRIPTOR)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@ while (true) {
            when (findNextFieldIndex()) {
                // CreatedAt and UpdatedAt are epoch seconds with a fraction, read as Double, so
                // 1700000000.5 keeps its half second.
                CREATEDAT_DESCRIPTOR.index -> builder.createdAt = Instant.fromEpochSeconds(deserializeDouble())
                DURATION_DESCRIPTOR.index -> builder.duration = deserializeLong()
                ERROR_DESCRIPTOR.index -> builder.error = deserializeString()
                HASRESULTSET_DESCRIPTOR.index -> builder.hasResultSet = deserializeBoolean()
                ID_DESCRIPTOR.index -> builder.id = deserializeString()
                QUERYSTRING_DESCRIPTOR.index -> builder.queryString = deserializeString()
                REDSHIFTQUERYID_DESCRIPTOR.index -> builder.redshiftQueryId = deserializeLong()
                // RedshiftQueryId, ResultRows and ResultSize are all 64-bit. ClientTest expects 2L
                // rows back for a two-row INSERT.
                RESULTROWS_DESCRIPTOR.index -> builder.resultRows = deserializeLong()
                RESULTSIZE_DESCRIPTOR.index -> builder.resultSize = deserializeLong()
                // StatementStatusString is a separate set from StatusString. TransformTest shows
                // that "ALL" is recognised by StatusString but kept as SdkUnknown("ALL") here.
                STATUS_DESCRIPTOR.index -> builder.status = StatementStatusString.fromValue(deserializeString())
                UPDATEDAT_DESCRIPTOR.index -> builder.updatedAt = Instant.fromEpochSeconds(deserializeDouble())
                // Ends the loop once the object closes. A repeated key overwrites the earlier
                // value, because each match assigns the builder again.
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    return builder.build()
}
