/*
 * Holds the input to getStatementResult, which names the statement whose rows to fetch. To get
 * further pages, set nextToken to the previous response's token. Example passes the last
 * sub-statement's id.
 */
package aws.sdk.kotlin.services.redshiftdata.model

class GetStatementResultRequest private constructor(builder: BuilderImpl) {
    val id: String? = builder.id
    val nextToken: String? = builder.nextToken

    companion object {
        internal fun builder(): DslBuilder = BuilderImpl()
        operator fun invoke(block: DslBuilder.() -> Unit): GetStatementResultRequest = BuilderImpl().apply(block).build()
    }

    interface DslBuilder {
        var id: String?
        var nextToken: String?
        fun build(): GetStatementResultRequest
    }

    private class BuilderImpl : DslBuilder {
        override var id: String? = null
        override var nextToken: String? = null
        override fun build(): GetStatementResultRequest = GetStatementResultRequest(this)
    }
}
