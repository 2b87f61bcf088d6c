/*
 * Holds the input to describeStatement, which names a statement or batch by id. Example builds a
 * fresh instance with the batch id on every poll.
 */
package aws.sdk.kotlin.services.redshiftdata.model

class DescribeStatementRequest private constructor(builder: BuilderImpl) {
    val id: String? = builder.id

    companion object {
        internal fun builder(): DslBuilder = BuilderImpl()
        operator fun invoke(block: DslBuilder.() -> Unit): DescribeStatementRequest = BuilderImpl().apply(block).build()
    }

    interface DslBuilder {
        var id: String?
        fun build(): DescribeStatementRequest
    }

    private class BuilderImpl : DslBuilder {
        override var id: String? = null
        override fun build(): DescribeStatementRequest = DescribeStatementRequest(this)
    }
}
