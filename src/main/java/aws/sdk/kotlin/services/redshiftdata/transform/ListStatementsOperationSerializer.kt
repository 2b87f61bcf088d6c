/*
 * Builds the ListStatements request in the same way as ListSchemas. serialize makes a POST to "/",
 * puts in the JSON body from serializeListStatementsOperationBody, and sets the JSON 1.1 content
 * type only when none is present. The body function declares four field descriptors, groups them
 * in an object descriptor, and writes only the members that carry a value.
 */
package aws.sdk.kotlin.services.redshiftdata.transform

import aws.sdk.kotlin.services.redshiftdata.model.ListStatementsRequest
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

internal class ListStatementsOperationSerializer : HttpSerialize<ListStatementsRequest> {
    override suspend fun serialize(context: ExecutionContext, input: ListStatementsRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        builder.url {
            path = "/"
        }

        builder.body = ByteArrayContent(serializeListStatementsOperationBody(context, input))
        // An existing Content-Type header is left as it is.
        builder.headers.setMissing("Content-Type", "application/x-amz-json-1.1")
        return builder
    }
}

internal fun serializeListStatementsOperationBody(context: ExecutionContext, input: ListStatementsRequest): ByteArray {
    val serializer = JsonSerializer()
    val MAXRESULTS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Integer, JsonSerialName("MaxResults"))
    val NEXTTOKEN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("NextToken"))
    val STATEMENTNAME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("StatementName"))
    val STATUS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Status"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(MAXRESULTS_DESCRIPTOR)
        field(NEXTTOKEN_DESCRIPTOR)
        field(STATEMENTNAME_DESCRIPTOR)
        field(STATUS_DESCRIPTOR)
    }

    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        // Zero counts as unset here, so maxResults = 0 sends no MaxResults key, and any other
        // number, such as 20, is written as is.
        if (input.maxResults != 0) { field(MAXRESULTS_DESCRIPTOR, input.maxResults) }
        input.nextToken?.let { field(NEXTTOKEN_DESCRIPTOR, it) }
        input.statementName?.let { field(STATEMENTNAME_DESCRIPTOR, it) }
        // status is written as its value string, so the JSON holds the text of the status rather
        // than the object itself.
        input.status?.let { field(STATUS_DESCRIPTOR, it.value) }
    }

    return serializer.toByteArray()
}
