/*
 * Holds the columns of one table from describeTable, plus a nextToken for the following page when
 * one is present. Example iterates columnList only when it is non-null.
 */
package aws.sdk.kotlin.services.redshiftdata.model

class DescribeTableResponse private constructor(builder: BuilderImpl) {
    val columnList: List<ColumnMetadata>? = builder.columnList
    /**
     * Pass this as DescribeTableRequest.nextToken to continue.
     */
    val nextToken: String? = builder.nextToken
    val tableName: String? = builder.tableName

    companion object {
        internal fun builder(): DslBuilder = BuilderImpl()
    }

    interface DslBuilder {
        var columnList: List<ColumnMetadata>?
        var nextToken: String?
        var tableName: String?
        fun build(): DescribeTableResponse
    }

    private class BuilderImpl : DslBuilder {
        override var columnList: List<ColumnMetadata>? = null
        override var nextToken: String? = null
        override var tableName: String? = null
        override fun build(): DescribeTableResponse = DescribeTableResponse(this)
    }
}
