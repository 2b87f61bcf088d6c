/*
 * Holds the input to describeTable. Example sets only database and table, so the other String
 * fields stay null and maxResults keeps the builder default of 0. To page through a table, pass
 * the nextToken of the previous DescribeTableResponse.
 */
package aws.sdk.kotlin.services.redshiftdata.model

class DescribeTableRequest private constructor(builder: BuilderImpl) {
    val clusterIdentifier: String? = builder.clusterIdentifier
    val connectedDatabase: String? = builder.connectedDatabase
    val database: String? = builder.database
    val dbUser: String? = builder.dbUser
    /**
     * An Int that cannot be null; it is 0 unless the caller sets it.
     */
    val maxResults: Int = builder.maxResults
    /**
     * Copy this from the previous DescribeTableResponse.nextToken to request the following page.
     */
    val nextToken: String? = builder.nextToken
    val schema: String? = builder.schema
    val secretArn: String? = builder.secretArn
    val table: String? = builder.table

    companion object {
        internal fun builder(): DslBuilder = BuilderImpl()
        operator fun invoke(block: DslBuilder.() -> Unit): DescribeTableRequest = BuilderImpl().apply(block).build()
    }

    interface DslBuilder {
        var clusterIdentifier: String?
        var connectedDatabase: String?
        var database: String?
        var dbUser: String?
        var maxResults: Int
        var nextToken: String?
        var schema: String?
        var secretArn: String?
        var table: String?
        fun build(): DescribeTableRequest
    }

    private class BuilderImpl : DslBuilder {
        override var clusterIdentifier: String? = null
        override var connectedDatabase: String? = null
        override var database: String? = null
        override var dbUser: String? = null
        override var maxResults: Int = 0
        override var nextToken: String? = null
        override var schema: String? = null
        override var secretArn: String? = null
        override var table: String? = null
        override fun build(): DescribeTableRequest = DescribeTableRequest(this)
    }
}
