/*
 * Builds the HTTP request for a DescribeTable call: a POST to the root path with an AWS JSON 1.1
 * body that holds whichever request parameters are set. Each optional string is written only when
 * it is non-null, and MaxResults only when it differs from zero. The body therefore lists just the
 * keys the caller supplied, in the order the struct block writes them.
 */
package aws.sdk.kotlin.services.redshiftdata.transform

import aws.sdk.kotlin.services.redshiftdata.model.DescribeTableRequest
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

/**
 * Stateless HttpSerialize for DescribeTable; all encoding of parameters is done in
 * serializeDescribeTableOperationBody.
 */
internal class DescribeTableOperationSerializer : HttpSerialize<DescribeTableRequest> {
    override suspend fun serialize(context: ExecutionContext, input: DescribeTableRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        builder.url { path = "/" }
        builder.body = ByteArrayContent(serializeDescribeTableOperationBody(context, input))
        builder.headers.setMissing("Content-Type", "application/x-amz-json-1.1")
        return builder
    }
}

/**
 * Returns the finished JSON object as bytes; the descriptors are rebuilt on each call, and only
 * their serial names and kinds affect the output.
 */
internal fun serializeDescribeTableOperationBody(context: ExecutionContext, input: DescribeTableRequest): ByteArray {
        val serializer = JsonSerializer()
        val CLUSTERIDENTIFIER_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("ClusterIdentifier"))
        val CONNECTEDDATABASE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("ConnectedDatabase"))
        val DATABASE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Database"))
        val DBUSER_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("DbUser"))
        val MAXRESULTS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Integer, JsonSerialName("MaxResults"))
        val NEXTTOKEN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("NextToken"))
        val SCHEMA_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Schema"))
        val SECRETARN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("SecretArn"))
        val TABLE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Table"))
        val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
            field(CLUSTERIDENTIFIER_DESCRIPTOR)
            field(CONNECTEDDATABASE_DESCRIPTOR)
            field(DATABASE_DESCRIPTOR)
            field(DBUSER_DESCRIPTOR)
            field(MAXRESULTS_DESCRIPTOR)
            field(NEXTTOKEN_DESCRIPTOR)
            field(SCHEMA_DESCRIPTOR)
            field(SECRETARN_DESCRIPTOR)
            field(TABLE_DESCRIPTOR)
        }

        // Fields are emitted in the order written below: a request with only database "dev" and
        // table "t" gives {"Database":"dev","Table":"t"}.
        serializer.beginStruct(OBJ_DESCRIPTOR).apply {
            // Null strings are skipped rather than written as JSON null, so absent parameters
            // never appear as keys.
            input.clusterIdentifier?.let{field(CLUSTERIDENTIFIER_DESCRIPTOR, it)}
            input.connectedDatabase?.let{field(CONNECTEDDATABASE_DESCRIPTOR, it)}
            input.database?.let{field(DATABASE_DESCRIPTOR, it)}
            input.dbUser?.let{field(DBUSER_DESCRIPTOR, it)}
            // maxResults is compared as a number rather than checked for null, so 0 stands for
            // unset: 0 leaves the key out, while 25 writes "MaxResults":25, and an explicit zero
            // can never be sent.
            if (input.maxResults != 0) {
                field(MAXRESULTS_DESCRIPTOR, input.maxResults)
            }
            input.nextToken?.let{field(NEXTTOKEN_DESCRIPTOR, it)}
            input.schema?.let{field(SCHEMA_DESCRIPTOR, it)}
            input.secretArn?.let{field(SECRETARN_DESCRIPTOR, it)}
            input.table?.let{field(TABLE_DESCRIPTOR, it)}
        }.endStruct()

        // toByteArray is read only after endStruct has closed the object.
        return serializer.toByteArray()
    }
