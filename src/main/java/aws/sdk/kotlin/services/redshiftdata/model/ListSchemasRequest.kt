/*
 * Holds the input to listSchemas. Example sets only database, so every other String field stays
 * null and maxResults stays 0. To get further pages, pass nextToken from the previous
 * ListSchemasResponse.
 */
package aws.sdk.kotlin.services.redshiftdata.model

class ListSchemasRequest private constructor(builder: BuilderImpl) {
    val clusterIdentifier: String? = builder.clusterIdentifier
    val connectedDatabase: String? = builder.connectedDatabase
    val database: String? = builder.database
    val dbUser: String? = builder.dbUser
    /**
     * An Int that cannot be null and defaults to 0 in the builder.
     */
    val maxResults: Int = builder.maxResults
    /**
     * Taken from ListSchemasResponse.nextToken to continue a listing.
     */
    val nextToken: String? = builder.nextToken
    val schemaPattern: String? = builder.schemaPattern
    val secretArn: String? = builder.secretArn

    companion object {
        internal fun builder(): DslBuilder = BuilderImpl()
        operator fun invoke(block: DslBuilder.() -> Unit): ListSchemasRequest = BuilderImpl().apply(block).build()
    }

    interface DslBuilder {
        var clusterIdentifier: String?
        var connectedDatabase: String?
        var database: String?
        var dbUser: String?
        var maxResults: Int
        var nextToken: String?
        var schemaPattern: String?
        var secretArn: String?
        fun build(): ListSchemasRequest
    }

    private class BuilderImpl : DslBuilder {
        override var clusterIdentifier: String? = null
        override var connectedDatabase: String? = null
        override var database: String? = null
        override var dbUser: String? = null
        override var maxResults: Int = 0
        override var nextToken: String? = null
        override var schemaPattern: String? = null
        override var secretArn: String? = null
        override fun build(): ListSchemasRequest = ListSchemasRequest(this)
    }
}
