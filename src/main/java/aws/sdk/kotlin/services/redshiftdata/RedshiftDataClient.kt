/*
 * Sends Redshift Data API operations over the JDK HttpClient using HTTP/1.1. Each public method
 * pairs an operation name with its serializer and deserializer and hands them to call. call builds
 * a smithy request and adds the X-Amz-Target header. It then copies the request into a
 * java.net.http request, awaits the reply and wraps it back into a smithy HttpResponse for the
 * deserializer. The HttpClient and the endpoint are the only state kept across calls.
 */
package aws.sdk.kotlin.services.redshiftdata

import aws.sdk.kotlin.services.redshiftdata.model.*
import aws.sdk.kotlin.services.redshiftdata.transform.*
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.Headers
import aws.smithy.kotlin.runtime.http.HttpStatusCode
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import kotlinx.coroutines.future.await
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse.BodyHandlers

/**
 * The endpoint string is parsed on every call, so a malformed endpoint fails at the first call
 * rather than at construction.
 */
class RedshiftDataClient(private val endpoint: String) {
    private val http = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build()

    suspend fun batchExecuteStatement(input: BatchExecuteStatementRequest): BatchExecuteStatementResponse =
        call("BatchExecuteStatement", input, BatchExecuteStatementOperationSerializer(), BatchExecuteStatementOperationDeserializer())

    suspend fun cancelStatement(input: CancelStatementRequest): CancelStatementResponse =
        call("CancelStatement", input, CancelStatementOperationSerializer(), CancelStatementOperationDeserializer())

    suspend fun describeStatement(input: DescribeStatementRequest): DescribeStatementResponse =
        call("DescribeStatement", input, DescribeStatementOperationSerializer(), DescribeStatementOperationDeserializer())

    suspend fun describeTable(input: DescribeTableRequest): DescribeTableResponse =
        call("DescribeTable", input, DescribeTableOperationSerializer(), DescribeTableOperationDeserializer())

    suspend fun getStatementResult(input: GetStatementResultRequest): GetStatementResultResponse =
        call("GetStatementResult", input, GetStatementResultOperationSerializer(), GetStatementResultOperationDeserializer())

    suspend fun listSchemas(input: ListSchemasRequest): ListSchemasResponse =
        call("ListSchemas", input, ListSchemasOperationSerializer(), ListSchemasOperationDeserializer())

    suspend fun listStatements(input: ListStatementsRequest): ListStatementsResponse =
        call("ListStatements", input, ListStatementsOperationSerializer(), ListStatementsOperationDeserializer())

    /**
     * One ExecutionContext is created per call and given to both the serializer and the
     * deserializer. A non-success reply ends in an exception from the deserializer, so callers
     * only ever see a built response or a thrown error.
     */
    private suspend fun <I, O> call(operation: String, input: I, serializer: HttpSerialize<I>, deserializer: HttpDeserialize<O>): O {
        val context = ExecutionContext()
        val request = serializer.serialize(context, input)
        // The header names the operation, for example RedshiftData.DescribeStatement; the
        // BatchExecuteStatement serializer posts to path "/", so this header is what selects the
        // operation.
        request.headers["X-Amz-Target"] = "RedshiftData.$operation"
        // URI.resolve with an absolute path such as "/" replaces any path on the endpoint and
        // keeps only its scheme and authority. A null body from readAll becomes an empty byte
        // array.
        val builder = HttpRequest.newBuilder(URI.create(endpoint).resolve(request.url.path))
            .method(request.method.name, HttpRequest.BodyPublishers.ofByteArray(request.body.readAll() ?: ByteArray(0)))
        // java.net.http rejects restricted header names such as Host or Content-Length with
        // IllegalArgumentException, so serializers must not set them.
        request.headers.entries().forEach { (name, value) -> builder.header(name, value) }
        // await suspends the coroutine until the whole body has arrived as bytes, without blocking
        // the thread.
        val reply = http.sendAsync(builder.build(), BodyHandlers.ofByteArray()).await()
        val headers = Headers()
        // A header that the reply repeats is folded into one value; for example two Vary values a
        // and b become "a,b".
        reply.headers().map().forEach { (name, values) -> headers[name] = values.joinToString(",") }
        return deserializer.deserialize(context, HttpResponse(HttpStatusCode(reply.statusCode()), headers, ByteArrayContent(reply.body())))
    }
}
