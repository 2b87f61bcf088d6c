/*
 * Unit tests for request serialization, response and document parsing, status lookup and error
 * dispatch. Each test is built on a canned HttpResponse or raw JSON bytes, with no server. The
 * error tests show the code being taken from the x-amzn-errortype header or the __type key and
 * then trimmed. They also show that each operation's thrower maps only its own modeled errors and
 * falls back to RedshiftDataException.
 */
package aws.sdk.kotlin.services.redshiftdata

import aws.sdk.kotlin.runtime.ServiceException
import aws.sdk.kotlin.runtime.UnknownServiceErrorException
import aws.sdk.kotlin.services.redshiftdata.model.DescribeTableRequest
import aws.sdk.kotlin.services.redshiftdata.model.ListSchemasResponse
import aws.sdk.kotlin.services.redshiftdata.model.RedshiftDataException
import aws.sdk.kotlin.services.redshiftdata.model.ResourceNotFoundException
import aws.sdk.kotlin.services.redshiftdata.model.StatementStatusString
import aws.sdk.kotlin.services.redshiftdata.model.StatusString
import aws.sdk.kotlin.services.redshiftdata.model.ValidationException
import aws.sdk.kotlin.services.redshiftdata.transform.DescribeStatementOperationDeserializer
import aws.sdk.kotlin.services.redshiftdata.transform.DescribeTableOperationSerializer
import aws.sdk.kotlin.services.redshiftdata.transform.deserializeListSchemasOperationBody
import aws.sdk.kotlin.services.redshiftdata.transform.deserializeTableMemberDocument
import aws.sdk.kotlin.services.redshiftdata.transform.throwCancelStatementError
import aws.sdk.kotlin.services.redshiftdata.transform.throwListSchemasError
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.Headers
import aws.smithy.kotlin.runtime.http.HttpStatusCode
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.time.Instant
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull

class TransformTest {
    private val context = ExecutionContext()

    /**
     * Wraps a status and body text in an HttpResponse so that the deserializers and throwers can
     * be called directly.
     */
    private fun response(status: Int, body: String, headers: Headers = Headers()) =
        HttpResponse(HttpStatusCode(status), headers, ByteArrayContent(body.toByteArray()))

    @Test
    fun requestBodyLeavesOutNullMembersAndZeroMaxResults() = runBlocking {
        val serializer = DescribeTableOperationSerializer()
        // A request with no members set serializes to {} rather than to keys with null values.
        val empty = serializer.serialize(context, DescribeTableRequest { })
        assertEquals("{}", String(empty.body.readAll()!!))
        val request = serializer.serialize(context, DescribeTableRequest { database = "dev"; table = "t"; maxResults = 5 })
        // The comparison is on the exact string, so the order in which the serializer writes
        // Database, MaxResults and Table matters.
        assertEquals("""{"Database":"dev","MaxResults":5,"Table":"t"}""", String(request.body.readAll()!!))
        assertEquals("application/x-amz-json-1.1", request.headers["Content-Type"])
    }

    @Test
    fun listSchemasBodyDropsNullElementsAndSkipsUnknownKeys() = runBlocking {
        val builder = ListSchemasResponse.builder()
        // Other holds a nested object with an array and is skipped whole. The null in Schemas is
        // dropped, and NextToken, which comes after them, is still read.
        deserializeListSchemasOperationBody(builder, """{"Other":{"a":[1]},"Schemas":["public",null,"s"],"NextToken":"n"}""".toByteArray())
        val result = builder.build()
        assertEquals(listOf("public", "s"), result.schemas)
        assertEquals("n", result.nextToken)
    }

    @Test
    fun tableMemberDocument() = runBlocking {
        // The extra key's array of an empty object is skipped without disturbing the keys that
        // follow it.
        val member = deserializeTableMemberDocument(JsonDeserializer("""{"name":"t","extra":[{}],"schema":"public","type":"TABLE"}""".toByteArray()))
        assertEquals(listOf("t", "public", "TABLE"), listOf(member.name, member.schema, member.type))
    }

    @Test
    fun statusStringsMatchExactCaseAndKeepUnknownValues() {
        // Matching is case-sensitive: "finished" is kept as SdkUnknown("finished"). "ALL" is a
        // known value only in StatusString.
        assertEquals(StatusString.All, StatusString.fromValue("ALL"))
        assertEquals(StatusString.SdkUnknown("finished"), StatusString.fromValue("finished"))
        assertEquals(StatementStatusString.SdkUnknown("ALL"), StatementStatusString.fromValue("ALL"))
    }

    @Test
    fun describeStatementWithSubStatements() = runBlocking {
        // The second sub-statement carries only Id and Status, so the parse must accept missing
        // members.
        val body = """{"Id":"b","Status":"FINISHED","CreatedAt":1700000000.5,"SubStatements":[
            {"Id":"b:1","Status":"FINISHED","ResultRows":2,"HasResultSet":true},{"Id":"b:2","Status":"ABORTED"}]}"""
        val result = DescribeStatementOperationDeserializer().deserialize(context, response(200, body))
        assertEquals(StatusString.Finished, result.status)
        assertEquals(Instant.fromEpochSeconds(1700000000.5), result.createdAt)
        val subs = result.subStatements!!
        assertEquals(listOf("b:1", "b:2"), subs.map { it.id })
        assertEquals(listOf(StatementStatusString.Finished, StatementStatusString.Aborted), subs.map { it.status })
        assertEquals(2L, subs[0].resultRows)
    }

    @Test
    fun cancelStatementErrors() = runBlocking {
        val notFound = assertFailsWith<ResourceNotFoundException> {
            // The __type value has a namespace before # and a suffix after :, and the expected
            // errorCode is just ResourceNotFoundException.
            throwCancelStatementError(context, response(400, """{"__type":"ns#ResourceNotFoundException:extra","Message":"no such id","ResourceId":"x"}"""))
        }
        assertEquals(listOf("ResourceNotFoundException", "no such id", "x"), listOf(notFound.errorCode, notFound.message, notFound.resourceId))
        assertEquals(400, notFound.statusCode)

        // With no __type key, the x-amzn-errortype header alone selects ValidationException.
        val headers = Headers().apply { this["x-amzn-errortype"] = "ValidationException" }
        assertFailsWith<ValidationException> { throwCancelStatementError(context, response(400, """{"message":"bad"}""", headers)) }

        // Throttled is not a modeled error, so the exception is exactly RedshiftDataException,
        // still carrying the code, message and status.
        val unknown = assertFailsWith<RedshiftDataException> { throwCancelStatementError(context, response(400, """{"__type":"Throttled","Message":"slow down"}""")) }
        assertEquals(RedshiftDataException::class, unknown::class)
        assertEquals(listOf("Throttled", "slow down", 400), listOf(unknown.errorCode, unknown.message, unknown.statusCode))

        // A body that is not JSON gives UnknownServiceErrorException, with no errorCode but with
        // the 502 status.
        val notJson = assertFailsWith<UnknownServiceErrorException> { throwCancelStatementError(context, response(502, "<html>")) }
        assertNull(notJson.errorCode)
        assertEquals(502, notJson.statusCode)
    }

    @Test
    fun listSchemasErrors() = runBlocking {
        val error = assertFailsWith<ValidationException> { throwListSchemasError(context, response(400, """{"__type":"ValidationException","Message":"no db"}""")) }
        assertEquals("no db", error.message)
        assertEquals("ValidationException", error.errorCode)
        // ResourceNotFoundException is mapped by the CancelStatement thrower but not by the
        // ListSchemas thrower, so here it falls back to the base RedshiftDataException.
        val unknown = assertFailsWith<ServiceException> { throwListSchemasError(context, response(400, """{"__type":"ResourceNotFoundException"}""")) }
        assertEquals(RedshiftDataException::class, unknown::class)
    }
}
