/*
 * Runs the Redshift Data client end to end against a local server from start(0), whose reported
 * port is put into the client's URL. Each test submits SQL with batchExecuteStatement and polls
 * describeStatement until the batch reaches a final status. It then checks another operation
 * against the resulting state. errorsBecomeExceptions also feeds a hand-built 400 response
 * straight into an error thrower.
 */
package aws.sdk.kotlin.services.redshiftdata

import aws.sdk.kotlin.services.redshiftdata.model.*
import aws.sdk.kotlin.services.redshiftdata.transform.throwBatchExecuteStatementError
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.Headers
import aws.smithy.kotlin.runtime.http.HttpStatusCode
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterAll
import standin.start
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue
import kotlin.test.fail

class ClientTest {
    companion object {
        /**
         * The server and client are shared by every test in the class and stopped once, after all
         * tests, by stop().
         */
        private val server = start(0)
        private val client = RedshiftDataClient("http://127.0.0.1:${server.address.port}/")

        @JvmStatic
        @AfterAll
        fun stop() = server.stop(0)
    }

    /**
     * Returns the batch id and throws NullPointerException if the response has none. An empty sqls
     * list is sent as is, and errorsBecomeExceptions expects it to be rejected.
     */
    private suspend fun batch(db: String, vararg sqls: String, name: String? = null): String =
        client.batchExecuteStatement(BatchExecuteStatementRequest { database = db; this.sqls = sqls.toList(); statementName = name }).id!!

    private suspend fun describe(id: String) = client.describeStatement(DescribeStatementRequest { this.id = id })

    private suspend fun finish(id: String): DescribeStatementResponse {
        // Polls at most 200 times with a 50 ms pause, giving a batch roughly ten seconds plus
        // request time before fail() ends the test. Finished, Failed and Aborted count as final,
        // and any other status keeps polling.
        repeat(200) {
            val described = describe(id)
            if (described.status in listOf(StatusString.Finished, StatusString.Failed, StatusString.Aborted)) return described
            delay(50)
        }
        fail("statement $id did not finish")
    }

    @Test
    fun batchExecuteAndDescribe() = runBlocking {
        val good = finish(batch("jobs", "CREATE TABLE t (a INT)", "INSERT INTO t VALUES (1), (2)"))
        assertEquals(StatusString.Finished, good.status)
        assertEquals(listOf(StatementStatusString.Finished, StatementStatusString.Finished), good.subStatements!!.map { it.status })
        // Index 1 is the INSERT of two rows, so its resultRows must be 2.
        assertEquals(2L, good.subStatements!![1].resultRows)

        val bad = finish(batch("jobs", "INSERT INTO t VALUES (3)", "INSERT INTO missing VALUES (1)", "SELECT 1"))
        assertEquals(StatusString.Failed, bad.status)
        assertTrue(bad.error!!.contains("missing", ignoreCase = true))
        // The failed second statement leaves the first one Finished and the third Aborted, and the
        // batch error text names the missing table.
        assertEquals(listOf(StatementStatusString.Finished, StatementStatusString.Failed, StatementStatusString.Aborted), bad.subStatements!!.map { it.status })
    }

    @Test
    fun getStatementResult() = runBlocking {
        val done = finish(batch("results", "CREATE TABLE pets (id INT, name VARCHAR(9))", "INSERT INTO pets VALUES (1, 'Rex'), (2, NULL)", "SELECT * FROM pets ORDER BY id"))
        // Results are fetched by the id of the third sub-statement, the SELECT, not by the batch
        // id.
        val result = client.getStatementResult(GetStatementResultRequest { id = done.subStatements!![2].id })
        // INT cells come back as LongValue and the NULL name as IsNull(true), with rows in id
        // order.
        assertEquals(listOf(listOf(Field.LongValue(1), Field.StringValue("Rex")), listOf(Field.LongValue(2), Field.IsNull(true))), result.records)
        assertEquals(listOf("id", "name"), result.columnMetadata!!.map { it.name })
        assertEquals(2L, result.totalNumRows)
    }

    @Test
    fun listStatements() = runBlocking {
        val id = batch("listed", "SELECT 1", name = "listed-job")
        finish(id)
        val listed = client.listStatements(ListStatementsRequest { statementName = "listed-job"; status = StatusString.Finished })
        // Expects exactly one match, so no other test may submit a batch named listed-job.
        assertEquals(listOf(id), listed.statements!!.map { it.id })
        assertEquals(listOf("SELECT 1"), listed.statements!![0].queryStrings)
    }

    @Test
    fun cancelWaitingAndRunningStatements() = runBlocking {
        val running = batch("cancel", "SELECT SUM(RAND()) FROM SYSTEM_RANGE(1, 2000000000)")
        // The test expects this batch to still be waiting behind the long query in the same
        // database, so cancelling it aborts it at once.
        val waiting = batch("cancel", "SELECT 1")
        assertEquals(true, client.cancelStatement(CancelStatementRequest { id = waiting }).status)
        assertEquals(StatusString.Aborted, describe(waiting).status)
        // Waits up to 10 seconds for the long query to start, so that the second cancel hits a
        // running statement.
        withTimeout(10_000) { while (describe(running).status != StatusString.Started) delay(20) }
        assertEquals(true, client.cancelStatement(CancelStatementRequest { id = running }).status)
        assertEquals(StatusString.Aborted, finish(running).status)
    }

    @Test
    fun listSchemas() = runBlocking {
        finish(batch("schemas", "CREATE SCHEMA sales", "CREATE SCHEMA stock"))
        // sa% is matched as a pattern and selects sales but not stock.
        assertEquals(listOf("sales"), client.listSchemas(ListSchemasRequest { database = "schemas"; schemaPattern = "sa%" }).schemas)
    }

    @Test
    fun describeTable() = runBlocking {
        finish(batch("tables", "CREATE TABLE items (id INT NOT NULL, label VARCHAR(20))"))
        val table = client.describeTable(DescribeTableRequest { database = "tables"; table = "items" })
        assertEquals("items", table.tableName)
        assertEquals(listOf("id", "label"), table.columnList!!.map { it.name })
        // nullable is 0 for the NOT NULL column and 1 for the other column.
        assertEquals(listOf(0, 1), table.columnList!!.map { it.nullable })
    }

    @Test
    fun errorsBecomeExceptions() = runBlocking {
        assertFailsWith<ValidationException> { batch("jobs") }
        val notFound = assertFailsWith<ResourceNotFoundException> { describe("no-such-id") }
        assertEquals("no-such-id", notFound.resourceId)

        val reply = HttpResponse(HttpStatusCode(400), Headers(),
            ByteArrayContent("""{"__type":"ExecuteStatementException","Message":"boom","StatementId":"s-1"}""".toByteArray()))
        // Calls the thrower directly, with no server. __type picks ExecuteStatementException, and
        // Message and StatementId fill its members.
        val failed = assertFailsWith<ExecuteStatementException> { throwBatchExecuteStatementError(ExecutionContext(), reply) }
        assertEquals(listOf("boom", "s-1"), listOf(failed.message, failed.statementId))
    }
}
