/*
 * Builds the HTTP request for BatchExecuteStatement: a POST to "/" whose body is the JSON produced
 * by serializeBatchExecuteStatementOperationBody. RedshiftDataClient.call then adds the
 * X-Amz-Target header and sends the request.
 */
package aws.sdk.kotlin.services.redshiftdata.transform

import aws.sdk.kotlin.services.redshiftdata.model.BatchExecuteStatementRequest
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer
import aws.smithy.kotlin.runtime.serde.serializeStruct

internal class BatchExecuteStatementOperationSerializer : HttpSerialize<BatchExecuteStatementRequest> {
    override suspend fun serialize(context: ExecutionContext, input: BatchExecuteStatementRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        builder.url { path = "/" }
        builder.body = ByteArrayContent(serializeBatchExecuteStatementOperationBody(context, input))
        // setMissing keeps any Content-Type already on the builder and adds the JSON 1.1 type only
        // when none is present.
        builder.headers.setMissing("Content-Type", "application/x-amz-json-1.1")
        return builder
    }
}

/**
 * Field names here are PascalCase, matching the keys the response deserializer reads.
 */
internal fun serializeBatchExecuteStatementOperationBody(context: ExecutionContext, input: BatchExecuteStatementRequest): ByteArray {
    val serializer = JsonSerializer()
    val CLUSTERIDENTIFIER_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("ClusterIdentifier"))
    val DATABASE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Database"))
    val DBUSER_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("DbUser"))
    val SECRETARN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("SecretArn"))
    // Sqls is written as a JSON array in list order; Example's four SQL strings become an array of
    // four strings.
    val SQLS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("Sqls"))
    val STATEMENTNAME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("StatementName"))
    val WITHEVENT_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Boolean, JsonSerialName("WithEvent"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(CLUSTERIDENTIFIER_DESCRIPTOR)
        field(DATABASE_DESCRIPTOR)
        field(DBUSER_DESCRIPTOR)
        field(SECRETARN_DESCRIPTOR)
        field(SQLS_DESCRIPTOR)
        field(STATEMENTNAME_DESCRIPTOR)
        field(WITHEVENT_DESCRIPTOR)
    }

    // Each field is written only when it is non-null, so unset fields are absent rather than sent
    // as null. Example sets database, sqls and statementName, which gives an object with the keys
    // Database, Sqls and StatementName in that order.
    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        input.clusterIdentifier?.let { field(CLUSTERIDENTIFIER_DESCRIPTOR, it) }
        input.database?.let { field(DATABASE_DESCRIPTOR, it) }
        input.dbUser?.let { field(DBUSER_DESCRIPTOR, it) }
        input.secretArn?.let { field(SECRETARN_DESCRIPTOR, it) }
        input.sqls?.let { field(SQLS_DESCRIPTOR, it) }
        input.statementName?.let { field(STATEMENTNAME_DESCRIPTOR, it) }
        // When set, withEvent is written as a JSON true or false.
        input.withEvent?.let { field(WITHEVENT_DESCRIPTOR, it) }
    }

    return serializer.toByteArray()
}
