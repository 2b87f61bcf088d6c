// A stand-in for the SQL data service, for the tests and the example; not the real service.
// It speaks the JSON 1.1 protocol of wire.md on 127.0.0.1 and runs the SQL on H2 in-memory databases.
package standin

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.sql.Connection
import java.sql.DriverManager
import java.sql.ResultSet
import java.sql.Statement
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * Serves the statement operations named by the X-Amz-Target header from an in-memory list of
 * batches. BatchExecuteStatement queues a Batch on a worker thread, which runs all of the batch's
 * SQL in one transaction. The worker records each status, row count and result while holding the
 * batch's lock. The Describe, GetStatementResult, Cancel and List operations read or change those
 * records under the same lock.
 */
private val json = ObjectMapper()
private val done = setOf("FINISHED", "FAILED", "ABORTED")

private fun obj(vararg members: Pair<String, Any?>): ObjectNode = json.createObjectNode().also { o ->
    for ((k, v) in members) if (v != null) o.set<JsonNode>(k, if (v is JsonNode) v else json.valueToTree(v))
}

private class Fault(code: String, message: String, vararg extra: Pair<String, Any?>) : Exception(message) {
    val body = obj("__type" to code, "Message" to message, *extra)
}

private fun invalid(message: String) = Fault("ValidationException", message)

private fun JsonNode.text(name: String): String? = get(name)?.takeIf { it.isTextual && it.asText().isNotEmpty() }?.asText()

private fun JsonNode.need(name: String) = text(name) ?: throw invalid("$name is required")

private fun connect(db: String): Connection =
    DriverManager.getConnection("jdbc:h2:mem:$db;MODE=PostgreSQL;DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1")

private fun column(name: String?, label: String?, type: String?, length: Int, precision: Int, scale: Int, nullable: Int, default: String?) =
    obj("name" to name, "label" to label, "typeName" to type, "length" to length, "precision" to precision,
        "scale" to scale, "nullable" to nullable, "columnDefault" to default)

private fun field(v: Any?): ObjectNode = when (v) {
    null -> obj("isNull" to true)
    is Boolean -> obj("booleanValue" to v)
    is Byte, is Short, is Int, is Long, is java.math.BigInteger -> obj("longValue" to (v as Number).toLong())
    is Float, is Double -> obj("doubleValue" to (v as Number).toDouble())
    else -> obj("stringValue" to v.toString())
}

// The items from offset NextToken on, at most MaxResults of them, and the token of the next page if any.
private fun <T> page(items: List<T>, req: JsonNode): Pair<List<T>, String?> {
    val from = (req.text("NextToken") ?: "0").toIntOrNull()?.takeIf { it in 0..items.size } ?: throw invalid("Invalid NextToken")
    val max = req.path("MaxResults").asInt(0).takeIf { it > 0 } ?: items.size
    val to = minOf(items.size.toLong(), from.toLong() + max).toInt()
    return items.subList(from, to) to (if (to < items.size) "$to" else null)
}

private open class Item(val id: String, val sql: String?) {
    var status = "SUBMITTED"
    var error: String? = null
    val created = System.currentTimeMillis()
    var updated = created
    var hasResult = false
    var rows = 0L
    var duration = 0L
    var records: JsonNode? = null
    var columns: JsonNode? = null

    fun set(s: String) {
        status = s
        updated = System.currentTimeMillis()
    }

    open fun describe() = obj("Id" to id, "Status" to status, "Error" to error, "QueryString" to sql,
        "HasResultSet" to hasResult, "ResultRows" to rows, "Duration" to duration,
        "CreatedAt" to created / 1000.0, "UpdatedAt" to updated / 1000.0)
}

private class Batch(val name: String?, val db: String, sqls: List<String>) : Item(UUID.randomUUID().toString(), null) {
    val subs = sqls.mapIndexed { i, sql -> Item("$id:${i + 1}", sql) }
    var running: Statement? = null

    override fun describe() = super.describe().set<ObjectNode>("SubStatements", json.valueToTree(subs.map { it.describe() }))

    fun data() = obj("Id" to id, "Status" to status, "StatementName" to name, "QueryStrings" to subs.map { it.sql },
        "IsBatchStatement" to true, "CreatedAt" to created / 1000.0, "UpdatedAt" to updated / 1000.0)

    fun abortRest() = subs.filter { it.status !in done }.forEach { it.set("ABORTED") }
}

private class Aborted : Exception()

private class Service {
    val batches = CopyOnWriteArrayList<Batch>()
    /**
     * One daemon thread runs the batches one after another in submission order, so a batch stays
     * SUBMITTED while earlier batches run, unlike the real service, which runs statements
     * concurrently.
     */
    val worker = Executors.newSingleThreadExecutor { Thread(it, "standin-worker").apply { isDaemon = true } }

    fun call(target: String?, req: JsonNode): ObjectNode = when (target?.takeIf { it.startsWith("RedshiftData.") }?.substringAfter('.')) {
        "BatchExecuteStatement" -> {
            val db = req.need("Database")
            // Only Database and Sqls are checked here; no cluster or workgroup is asked for,
            // though the real service needs one to choose where the SQL runs.
            val sqls = req.get("Sqls")?.takeIf { it.isArray && it.size() > 0 }?.map { it.asText() } ?: throw invalid("Sqls is required")
            val b = Batch(req.text("StatementName"), db, sqls)
            batches.add(0, b)
            worker.execute { run(b) }
            obj("Id" to b.id, "CreatedAt" to b.created / 1000.0)
        }
        "ListStatements" -> {
            val status = req.text("Status")?.takeIf { it != "ALL" }
            val name = req.text("StatementName")
            val all = batches.filter { (status == null || it.status == status) && (name == null || it.name == name) }
            val (items, next) = page(all, req)
            obj("Statements" to items.map { synchronized(it) { it.data() } }, "NextToken" to next)
        }
        "DescribeStatement" -> find(req).let { (b, s) -> synchronized(b) { (s ?: b).describe() } }
        "GetStatementResult" -> find(req).let { (b, s) ->
            synchronized(b) {
                val item = s ?: b.subs.singleOrNull() ?: throw invalid("Use a sub-statement id for a batch of several statements")
                if (item.status != "FINISHED" || !item.hasResult) throw invalid("Statement ${item.id} has no result set")
                // All records come back in one response with no NextToken, whereas the real
                // GetStatementResult pages large results.
                obj("Records" to item.records, "ColumnMetadata" to item.columns, "TotalNumRows" to item.rows)
            }
        }
        "CancelStatement" -> find(req).first.let { b ->
            synchronized(b) {
                if (b.status in done) throw invalid("Statement ${b.id} is already ${b.status}")
                b.running?.cancel()
                b.set("ABORTED")
                b.abortRest()
            }
            obj("Status" to true)
        }
        "ListSchemas" -> connect(req.need("Database")).use { c ->
            val schemas = mutableListOf<String>()
            c.metaData.getSchemas(null, req.text("SchemaPattern")).use { while (it.next()) schemas += it.getString("TABLE_SCHEM") }
            val (items, next) = page(schemas.sorted(), req)
            obj("Schemas" to items, "NextToken" to next)
        }
        "DescribeTable" -> {
            val db = req.need("Database")
            val table = req.need("Table")
            connect(db).use { c ->
                val cols = mutableListOf<ObjectNode>()
                c.metaData.getColumns(null, req.text("Schema") ?: "public", table, null).use {
                    while (it.next()) cols += column(it.getString("COLUMN_NAME"), it.getString("COLUMN_NAME"), it.getString("TYPE_NAME"),
                        it.getInt("COLUMN_SIZE"), it.getInt("COLUMN_SIZE"), it.getInt("DECIMAL_DIGITS"), it.getInt("NULLABLE"), it.getString("COLUMN_DEF"))
                }
                val (items, next) = page(cols, req)
                obj("TableName" to table, "ColumnList" to items, "NextToken" to next)
            }
        }
        else -> throw IllegalArgumentException("Unknown operation $target")
    }

    // The batch of an id, and the sub-statement when the id is `<batch id>:<n>`.
    fun find(req: JsonNode): Pair<Batch, Item?> {
        val id = req.need("Id")
        val batchId = id.substringBefore(':')
        val b = batches.find { it.id == batchId }
        val s = if (id == batchId) null else b?.subs?.find { it.id == id }
        if (b == null || (id != batchId && s == null)) throw Fault("ResourceNotFoundException", "Statement $id not found", "ResourceId" to id)
        return b to s
    }

    fun run(b: Batch) {
        synchronized(b) { if (b.status != "SUBMITTED") return; b.set("STARTED") }
        var current: Item? = null
        try {
            connect(b.db).use { c ->
                c.autoCommit = false
                try {
                    for (s in b.subs) c.createStatement().use { st ->
                        synchronized(b) {
                            if (b.status == "ABORTED") throw Aborted()
                            current = s
                            b.running = st
                            s.set("STARTED")
                        }
                        val start = System.nanoTime()
                        val rs = if (st.execute(s.sql)) st.resultSet else null
                        val result = rs?.let { read(it) }
                        val count = result?.first?.size()?.toLong() ?: st.largeUpdateCount.coerceAtLeast(0)
                        synchronized(b) {
                            b.running = null
                            if (b.status == "ABORTED") throw Aborted()
                            s.duration = System.nanoTime() - start
                            s.rows = count
                            s.hasResult = result != null
                            s.records = result?.first
                            s.columns = result?.second
                            s.set("FINISHED")
                        }
                    }
                    synchronized(b) {
                        if (b.status == "ABORTED") throw Aborted()
                        c.commit()
                        b.hasResult = b.subs.last().hasResult
                        b.rows = b.subs.last().rows
                        b.duration = b.subs.sumOf { it.duration }
                        b.set("FINISHED")
                    }
                } catch (e: Exception) {
                    c.rollback()
                    throw e
                }
            }
        } catch (e: Exception) {
            synchronized(b) {
                b.running = null
                if (b.status != "ABORTED") {
                    val message = e.message ?: e.toString()
                    current?.apply { error = message; set("FAILED") }
                    b.error = message
                    b.set("FAILED")
                    b.abortRest()
                }
            }
        }
    }

    fun read(rs: ResultSet): Pair<JsonNode, JsonNode> = rs.use {
        val md = rs.metaData
        val n = md.columnCount
        val records = json.createArrayNode()
        while (rs.next()) records.add(json.createArrayNode().addAll((1..n).map { field(rs.getObject(it)) }))
        val columns = (1..n).map {
            column(md.getColumnName(it), md.getColumnLabel(it), md.getColumnTypeName(it), md.getColumnDisplaySize(it),
                md.getPrecision(it), md.getScale(it), md.isNullable(it), null)
        }
        records to json.valueToTree(columns)
    }
}

/** Starts the stand-in on 127.0.0.1 at [port] (0: any free port). */
fun start(port: Int): HttpServer {
    Class.forName("org.h2.Driver")
    val service = Service()
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    server.createContext("/") { ex ->
        val (status, body) = try {
            val req = json.readTree(ex.requestBody.readBytes()) as? ObjectNode ?: json.createObjectNode()
            200 to service.call(ex.requestHeaders.getFirst("X-Amz-Target"), req)
        } catch (e: Fault) {
            400 to e.body
        } catch (e: Exception) {
            500 to obj("__type" to "InternalServerException", "Message" to (e.message ?: e.toString()))
        }
        val bytes = json.writeValueAsBytes(body)
        ex.responseHeaders.set("Content-Type", "application/x-amz-json-1.1")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }
    server.start()
    return server
}

fun main(args: Array<String>) {
    val server = start(args.firstOrNull()?.toInt() ?: 0)
    println("http://127.0.0.1:${server.address.port}/")
}
