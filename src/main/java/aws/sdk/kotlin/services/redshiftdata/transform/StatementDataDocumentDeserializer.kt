/*
 * Reads one statement summary object into StatementData through its builder. Only the members
 * whose keys appear are set, unknown keys are skipped, and builder.build() is returned when the
 * object ends. Timestamps arrive as epoch seconds with a fraction, statuses go through
 * StatusString, and the QueryStrings array is read element by element with nulls discarded.
 */
package aws.sdk.kotlin.services.redshiftdata.transform

import aws.sdk.kotlin.services.redshiftdata.model.StatementData
import aws.sdk.kotlin.services.redshiftdata.model.StatusString
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeList
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.time.Instant

internal suspend fun deserializeStatementDataDocument(deserializer: Deserializer): StatementData {
    val builder = StatementData.builder()
    // Timestamp descriptors are read with deserializeDouble below, so a CreatedAt of 1700000000.5
    // becomes the instant half a second after 1700000000.
    val CREATEDAT_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Timestamp, JsonSerialName("CreatedAt"))
    val ID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Id"))
    val ISBATCHSTATEMENT_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Boolean, JsonSerialName("IsBatchStatement"))
    val QUERYSTRING_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("QueryString"))
    val QUERYSTRINGS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("QueryStrings"))
    val STATEMENTNAME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("StatementName"))
    val STATUS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Status"))
    val UPDATEDAT_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Timestamp, JsonSerialName("UpdatedAt"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(CREATEDAT_DESCRIPTOR)
        field(ID_DESCRIPTOR)
        field(ISBATCHSTATEMENT_DESCRIPTOR)
        field(QUERYSTRING_DESCRIPTOR)
        field(QUERYSTRINGS_DESCRIPTOR)
        field(STATEMENTNAME_DESCRIPTOR)
        field(STATUS_DESCRIPTOR)
        field(UPDATEDAT_DESCRIPTOR)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@ while (true) {
            when (findNextFieldIndex()) {
                CREATEDAT_DESCRIPTOR.index -> builder.createdAt = Instant.fromEpochSeconds(deserializeDouble())
                ID_DESCRIPTOR.index -> builder.id = deserializeString()
                ISBATCHSTATEMENT_DESCRIPTOR.index -> builder.isBatchStatement = deserializeBoolean()
                QUERYSTRING_DESCRIPTOR.index -> builder.queryString = deserializeString()
                // An absent QueryStrings key leaves queryStrings unset, while [] gives an empty
                // list rather than null.
                QUERYSTRINGS_DESCRIPTOR.index -> builder.queryStrings = deserializeList(QUERYSTRINGS_DESCRIPTOR) {
                    val list0 = mutableListOf<String>()
                    while (hasNextElement()) {
                        // nextHasValue is checked first so that a JSON null is consumed by
                        // deserializeNull instead of being read as a string. For example,
                        // ["a",null,"b"] ends as ["a","b"].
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
                STATEMENTNAME_DESCRIPTOR.index -> builder.statementName = deserializeString()
                // fromValue matches case exactly and keeps unrecognised text as
                // StatusString.SdkUnknown, so an unexpected status string does not fail the parse.
                STATUS_DESCRIPTOR.index -> builder.status = StatusString.fromValue(deserializeString())
                UPDATEDAT_DESCRIPTOR.index -> builder.updatedAt = Instant.fromEpochSeconds(deserializeDouble())
                // A null from findNextFieldIndex means the object has closed. Without this break
                // the loop would never end.
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    return builder.build()
}
