/*
 * Holds the statements from listStatements plus a nextToken for a following request. Example
 * prints id, status and statementName of each entry.
 */
package aws.sdk.kotlin.services.redshiftdata.model

class ListStatementsResponse private constructor(builder: BuilderImpl) {
    val nextToken: String? = builder.nextToken
    val statements: List<StatementData>? = builder.statements

    companion object {
        internal fun builder(): DslBuilder = BuilderImpl()
    }

    interface DslBuilder {
        var nextToken: String?
        var statements: List<StatementData>?
        fun build(): ListStatementsResponse
    }

    private class BuilderImpl : DslBuilder {
        override var nextToken: String? = null
        override var statements: List<StatementData>? = null
        override fun build(): ListStatementsResponse = ListStatementsResponse(this)
    }
}
