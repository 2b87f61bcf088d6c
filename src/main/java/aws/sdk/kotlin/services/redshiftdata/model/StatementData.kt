/*
 * Describes one entry of ListStatementsResponse: its id, name, status, SQL text and timestamps.
 * Every field starts at null in the builder and stays null when the reply leaves it out. Example
 * prints only id, status and statementName from each entry.
 */
package aws.sdk.kotlin.services.redshiftdata.model

import aws.smithy.kotlin.runtime.time.Instant

class StatementData private constructor(builder: BuilderImpl) {
    val createdAt: Instant? = builder.createdAt
    val id: String? = builder.id
    val isBatchStatement: Boolean? = builder.isBatchStatement
    val queryString: String? = builder.queryString
    /**
     * A list field, separate from the single queryString above; the two are set independently.
     */
    val queryStrings: List<String>? = builder.queryStrings
    val statementName: String? = builder.statementName
    val status: StatusString? = builder.status
    val updatedAt: Instant? = builder.updatedAt

    companion object {
        internal fun builder(): DslBuilder = BuilderImpl()
    }

    interface DslBuilder {
        var createdAt: Instant?
        var id: String?
        var isBatchStatement: Boolean?
        var queryString: String?
        var queryStrings: List<String>?
        var statementName: String?
        var status: StatusString?
        var updatedAt: Instant?
        fun build(): StatementData
    }

    private class BuilderImpl : DslBuilder {
        override var createdAt: Instant? = null
        override var id: String? = null
        override var isBatchStatement: Boolean? = null
        override var queryString: String? = null
        override var queryStrings: List<String>? = null
        override var statementName: String? = null
        override var status: StatusString? = null
        override var updatedAt: Instant? = null
        override fun build(): StatementData = StatementData(this)
    }
}
