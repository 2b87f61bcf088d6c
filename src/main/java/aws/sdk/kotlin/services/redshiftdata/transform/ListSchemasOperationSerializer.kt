/*
 * Builds the HTTP request for the ListSchemas call. serialize makes a POST to the root path, fills
 * the body with the JSON produced by serializeListSchemasOperationBody, and adds the JSON 1.1
 * content type. The body function declares one field descriptor per request member and registers
 * all of them in an object descriptor. It then writes only the members that hold a value and
 * returns the encoded bytes. No state is kept between calls, because each call creates a fresh
 * request builder and serializer.
 */
package aws.sdk.kotlin.services.redshiftdata.transform

import aws.sdk.kotlin.services.redshiftdata.model.ListSchemasRequest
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
import aws.smithy.kotlin.runtime.serde.serializeStruct

internal class ListSchemasOperationSerializer : HttpSerialize<ListSchemasRequest> {
    override suspend fun serialize(context: ExecutionContext, input: ListSchemasRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        builder.url {
            // The path is fixed at "/", so nothing from the input goes into the URL and every
            // member travels in the JSON body.
            path = "/"
        }

        builder.body = ByteArrayContent(serializeListSchemasOperationBody(context, input))
        // setMissing keeps any Content-Type that was set earlier, and the JSON 1.1 type is added
        // only when no such header exists.
        builder.headers.setMissing("Content-Type", "application/x-amz-json-1.1")
        return builder
    }
}

internal fun serializeListSchemasOperationBody(context: ExecutionContext, input: ListSchemasRequest): ByteArray {
    val serializer = aws.smithy.kotlin.runtime.serde.json.JsonSerializer()
    // The JSON names in these descriptors are the wire keys, so renaming a key means changing the
    // string here; a request property name has no effect on the output.
    val CLUSTERIDENTIFIER_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("ClusterIdentifier"))
    val CONNECTEDDATABASE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("ConnectedDatabase"))
    val DATABASE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Database"))
    val DBUSER_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("DbUser"))
    val MAXRESULTS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Integer, JsonSerialName("MaxResults"))
    val NEXTTOKEN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("NextToken"))
    val SCHEMAPATTERN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("SchemaPattern"))
    val SECRETARN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("SecretArn"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(CLUSTERIDENTIFIER_DESCRIPTOR)
        field(CONNECTEDDATABASE_DESCRIPTOR)
        field(DATABASE_DESCRIPTOR)
        field(DBUSER_DESCRIPTOR)
        field(MAXRESULTS_DESCRIPTOR)
        field(NEXTTOKEN_DESCRIPTOR)
        field(SCHEMAPATTERN_DESCRIPTOR)
        field(SECRETARN_DESCRIPTOR)
    }

    // Null string members are left out of the object entirely rather than written as JSON null.
    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        input.clusterIdentifier?.let { field(CLUSTERIDENTIFIER_DESCRIPTOR, it) }
        input.connectedDatabase?.let { field(CONNECTEDDATABASE_DESCRIPTOR, it) }
        input.database?.let { field(DATABASE_DESCRIPTOR, it) }
        input.dbUser?.let { field(DBUSER_DESCRIPTOR, it) }
        // maxResults is compared with zero rather than null, so 0 is treated as unset. For
        // example, maxResults = 5 writes "MaxResults":5, while 0 writes no key at all.
        if (input.maxResults != 0) { field(MAXRESULTS_DESCRIPTOR, input.maxResults) }
        input.nextToken?.let { field(NEXTTOKEN_DESCRIPTOR, it) }
        input.schemaPattern?.let { field(SCHEMAPATTERN_DESCRIPTOR, it) }
        input.secretArn?.let { field(SECRETARN_DESCRIPTOR, it) }
    }

    return serializer.toByteArray()
}
