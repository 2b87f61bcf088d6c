/*
 * Holds the input to listStatements. Example builds it with an empty block, so statementName,
 * status and nextToken stay null and maxResults keeps its default of 0.
 */
package aws.sdk.kotlin.services.redshiftdata.model

class ListStatementsRequest private constructor(builder: BuilderImpl) {
    val maxResults: Int = builder.maxResults
    val nextToken: String? = builder.nextToken
    val statementName: String? = builder.statementName
    val status: StatusString? = builder.status

    companion object {
        internal fun builder(): DslBuilder = BuilderImpl()
        operator fun invoke(block: DslBuilder.() -> Unit): ListStatementsRequest = BuilderImpl().apply(block).build()
    }

    interface DslBuilder {
        var maxResults: Int
        var nextToken: String?
        var statementName: String?
        var status: StatusString?
        fun build(): ListStatementsRequest
    }

    private class BuilderImpl : DslBuilder {
        /**
         * The builder starts this at 0 because an Int cannot be null.
         */
        override var maxResults: Int = 0
        override var nextToken: String? = null
        override var statementName: String? = null
        override var status: StatusString? = null
        override fun build(): ListStatementsRequest = ListStatementsRequest(this)
    }
}
