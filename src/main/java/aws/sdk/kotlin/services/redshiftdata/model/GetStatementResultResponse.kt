/*
 * Holds one page of a statement's output: column descriptions, the rows as lists of Field, and a
 * paging token. totalNumRows cannot be null and reads as 0 when the reply leaves it out. Example
 * prints the column names and each row.
 */
package aws.sdk.kotlin.services.redshiftdata.model

class GetStatementResultResponse private constructor(builder: BuilderImpl) {
    val columnMetadata: List<ColumnMetadata>? = builder.columnMetadata
    /**
     * Pass this as GetStatementResultRequest.nextToken to fetch the following page.
     */
    val nextToken: String? = builder.nextToken
    /**
     * Each inner list is one row, and each element of it is one cell.
     */
    val records: List<List<Field>>? = builder.records
    val totalNumRows: Long = builder.totalNumRows

    companion object {
        internal fun builder(): DslBuilder = BuilderImpl()
    }

    interface DslBuilder {
        var columnMetadata: List<ColumnMetadata>?
        var nextToken: String?
        var records: List<List<Field>>?
        var totalNumRows: Long
        fun build(): GetStatementResultResponse
    }

    private class BuilderImpl : DslBuilder {
        override var columnMetadata: List<ColumnMetadata>? = null
        override var nextToken: String? = null
        override var records: List<List<Field>>? = null
        override var totalNumRows: Long = 0
        override fun build(): GetStatementResultResponse = GetStatementResultResponse(this)
    }
}
