/*
 * A status snapshot of one statement or batch, as returned by describeStatement. Example reads
 * status to decide whether to keep polling and reads subStatements to print each statement of a
 * batch. The Long counters start at 0 and the other fields at null, and they keep those values
 * when the reply leaves them out.
 */
package aws.sdk.kotlin.services.redshiftdata.model

import aws.smithy.kotlin.runtime.time.Instant

class DescribeStatementResponse private constructor(builder: BuilderImpl) {
    val createdAt: Instant? = builder.createdAt
    /**
     * A Long that cannot be null, so a missing duration reads as 0.
     */
    val duration: Long = builder.duration
    val error: String? = builder.error
    val hasResultSet: Boolean? = builder.hasResultSet
    val id: String? = builder.id
    val queryString: String? = builder.queryString
    val redshiftQueryId: Long = builder.redshiftQueryId
    val resultRows: Long = builder.resultRows
    val resultSize: Long = builder.resultSize
    /**
     * Null when the reply has no status; Example's polling loop treats null as still running.
     */
    val status: StatusString? = builder.status
    /**
     * Null when absent, which Example handles with safe calls before printing and before picking
     * the last id.
     */
    val subStatements: List<SubStatementData>? = builder.subStatements
    val updatedAt: Instant? = builder.updatedAt

    companion object {
        internal fun builder(): DslBuilder = BuilderImpl()
    }

    interface DslBuilder {
        var createdAt: Instant?
        var duration: Long
        var error: String?
        var hasResultSet: Boolean?
        var id: String?
        var queryString: String?
        var redshiftQueryId: Long
        var resultRows: Long
        var resultSize: Long
        var status: StatusString?
        var subStatements: List<SubStatementData>?
        var updatedAt: Instant?
        fun build(): DescribeStatementResponse
    }

    private class BuilderImpl : DslBuilder {
        override var createdAt: Instant? = null
        override var duration: Long = 0
        override var error: String? = null
        override var hasResultSet: Boolean? = null
        override var id: String? = null
        override var queryString: String? = null
        override var redshiftQueryId: Long = 0
        override var resultRows: Long = 0
        override var resultSize: Long = 0
        override var status: StatusString? = null
        override var subStatements: List<SubStatementData>? = null
        override var updatedAt: Instant? = null
        override fun build(): DescribeStatementResponse = DescribeStatementResponse(this)
    }
}
