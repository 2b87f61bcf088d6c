/*
 * Runs a four-statement SQL batch against the endpoint given as the first argument and polls until
 * the batch reaches Finished or Failed. It then prints every sub-statement and, only on success,
 * the rows of the last sub-statement. After that it prints recent statements, the schemas of
 * database "dev" and the columns of table "pets". Finally it tries to cancel the batch, which has
 * already ended by then.
 */
package example

import aws.sdk.kotlin.services.redshiftdata.RedshiftDataClient
import aws.sdk.kotlin.services.redshiftdata.model.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking

fun main(args: Array<String>): Unit = runBlocking {
    // args[0] is the endpoint; running with no arguments throws ArrayIndexOutOfBoundsException
    // before any request is sent.
    val client = RedshiftDataClient(args[0])
    val batch = client.batchExecuteStatement(BatchExecuteStatementRequest {
        database = "dev"
        statementName = "example"
        sqls = listOf(
            "CREATE TABLE IF NOT EXISTS pets (id INT, name VARCHAR(20))",
            "INSERT INTO pets VALUES (1, 'Rex')",
            "INSERT INTO pets VALUES (2, 'Tom')",
            "SELECT id, name FROM pets ORDER BY id",
        )
    })
    var described = client.describeStatement(DescribeStatementRequest { id = batch.id })
    // Any other status, including null, keeps polling every 100 ms with no upper bound on the
    // wait.
    while (described.status != StatusString.Finished && described.status != StatusString.Failed) {
        delay(100)
        described = client.describeStatement(DescribeStatementRequest { id = batch.id })
    }
    described.subStatements?.forEach { println("${it.id} ${it.status} ${it.queryString} ${it.error ?: ""}") }
    // A Failed batch stops here, after its sub-statements and their errors have been printed.
    if (described.status != StatusString.Finished) return@runBlocking

    // The last sub-statement is the SELECT, the only one of the four that returns rows; if
    // subStatements is null the request goes out with a null id.
    val result = client.getStatementResult(GetStatementResultRequest { id = described.subStatements?.last()?.id })
    println("columns: ${result.columnMetadata?.map { it.name }}")
    result.records?.forEach { println("row: $it") }

    client.listStatements(ListStatementsRequest { }).statements?.forEach { println("statement ${it.id} ${it.status} ${it.statementName}") }
    println("schemas: ${client.listSchemas(ListSchemasRequest { database = "dev" }).schemas}")
    val table = client.describeTable(DescribeTableRequest { database = "dev"; table = "pets" })
    table.columnList?.forEach { println("column ${it.name} ${it.typeName} nullable=${it.nullable}") }

    // Only ValidationException is caught; any other exception from cancelStatement ends main.
    try {
        client.cancelStatement(CancelStatementRequest { id = batch.id })
    } catch (e: ValidationException) {
        println("cancel: ValidationException: ${e.message}")
    }
}
