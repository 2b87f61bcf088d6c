package aws.sdk.kotlin.services.redshiftdata.model

/**
 * Execute a batch SQL statement, For example, CREATE TABLE AS SELECT from another table under the same Cluster.
 *
 * @param sqls
 *   List of SQL statements text, run as a batch in a single transaction.
 *
 * @param clusterIdentifier
 *   The unique identifier of the Cluster the SQL statement should executed against.
 *
 * @param database
 *   The name of the database. This parameter is required when authenticating using either AWS Secrets Manager or temporary credentials.
 *
 * @param dbUser
 *   DB user name. This parameter is required when authenticating using temporary credentials.
 *
 * @param secretArn
 *   Name or ARN of the secret used for authentication.
 *
 * @param statementName
 *   Name of the SQL statement specified as input to BatchExecuteStatement. If you don't provide a name, Amazon Redshift automatically generates a name for you.
 *
 * @param withEvent
 *   A boolean indicating whether to send an event to the EventBridge event bus after the SQL statements run.
 */
class BatchExecuteStatementRequest private constructor(builder: BuilderImpl) {
    /**
     * Values are read once when build runs, so later changes to the builder do not affect a
     * request already built.
     */
    val clusterIdentifier: String? = builder.clusterIdentifier
    val database: String? = builder.database
    val dbUser: String? = builder.dbUser
    val secretArn: String? = builder.secretArn
    val sqls: List<String>? = builder.sqls
    val statementName: String? = builder.statementName
    val withEvent: Boolean? = builder.withEvent

    companion object {
        /**
         * Exposed as a static method so Java callers can reach it without the companion.
         */
        @JvmStatic
        fun fluentBuilder(): FluentBuilder = BuilderImpl()

        internal fun builder(): DslBuilder = BuilderImpl()

        /**
         * Lets Kotlin callers write BatchExecuteStatementRequest { sqls = listOf(...) } and get a
         * built request.
         */
        operator fun invoke(block: DslBuilder.() -> Unit): BatchExecuteStatementRequest = BuilderImpl().apply(block).build()
    }

    interface FluentBuilder {
        fun build(): BatchExecuteStatementRequest
        /**
         * The unique identifier of the Cluster the SQL statement should executed against.
         */
        fun clusterIdentifier(clusterIdentifier: String): FluentBuilder
        /**
         * The name of the database. This parameter is required when authenticating using either AWS Secrets Manager or temporary credentials.
         */
        fun database(database: String): FluentBuilder
        /**
         * DB user name. This parameter is required when authenticating using temporary credentials.
         */
        fun dbUser(dbUser: String): FluentBuilder
        /**
         * Name or ARN of the secret used for authentication.
         */
        fun secretArn(secretArn: String): FluentBuilder
        /**
         * List of SQL statements text, run as a batch in a single transaction.
         */
        fun sqls(sqls: List<String>): FluentBuilder
        /**
         * Name of the SQL statement specified as input to BatchExecuteStatement. If you don't provide a name, Amazon Redshift automatically generates a name for you.
         */
        fun statementName(statementName: String): FluentBuilder
        /**
         * A boolean indicating whether to send an event to the EventBridge event bus after the SQL statements run.
         */
        fun withEvent(withEvent: Boolean): FluentBuilder
    }

    /**
     * Properties here are nullable and can be reset to null, unlike the fluent setters, which take
     * only non-null values.
     */
    interface DslBuilder {
        var clusterIdentifier: String?
        var database: String?
        var dbUser: String?
        var secretArn: String?
        var sqls: List<String>?
        var statementName: String?
        var withEvent: Boolean?
        fun build(): BatchExecuteStatementRequest
    }

    private class BuilderImpl() : FluentBuilder, DslBuilder {
        override var clusterIdentifier: String? = null
        override var database: String? = null
        override var dbUser: String? = null
        override var secretArn: String? = null
        override var sqls: List<String>? = null
        override var statementName: String? = null
        override var withEvent: Boolean? = null

        /**
         * Used by copy to seed a builder with an existing request's values.
         */
        constructor(x: BatchExecuteStatementRequest) : this() {
            this.clusterIdentifier = x.clusterIdentifier
            this.database = x.database
            this.dbUser = x.dbUser
            this.secretArn = x.secretArn
            this.sqls = x.sqls
            this.statementName = x.statementName
            this.withEvent = x.withEvent
        }

        /**
         * Each call builds a new request from the builder's current state, so one builder can
         * produce several requests.
         */
        override fun build(): BatchExecuteStatementRequest = BatchExecuteStatementRequest(this)
        override fun clusterIdentifier(clusterIdentifier: String): FluentBuilder = apply { this.clusterIdentifier = clusterIdentifier }
        override fun database(database: String): FluentBuilder = apply { this.database = database }
        override fun dbUser(dbUser: String): FluentBuilder = apply { this.dbUser = dbUser }
        override fun secretArn(secretArn: String): FluentBuilder = apply { this.secretArn = secretArn }
        override fun sqls(sqls: List<String>): FluentBuilder = apply { this.sqls = sqls }
        override fun statementName(statementName: String): FluentBuilder = apply { this.statementName = statementName }
        override fun withEvent(withEvent: Boolean): FluentBuilder = apply { this.withEvent = withEvent }
    }

    /**
     * Must use the same seven fields as equals so equal requests hash alike. Null fields add 0 and
     * field order changes the result, so a request with every field null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = clusterIdentifier?.hashCode() ?: 0
        result = 31 * result + (database?.hashCode() ?: 0)
        result = 31 * result + (dbUser?.hashCode() ?: 0)
        result = 31 * result + (secretArn?.hashCode() ?: 0)
        result = 31 * result + (sqls?.hashCode() ?: 0)
        result = 31 * result + (statementName?.hashCode() ?: 0)
        result = 31 * result + (withEvent?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means an instance of any other class is never equal, even with
        // matching values.
        if (other == null || this::class != other::class) return false

        other as BatchExecuteStatementRequest

        if (clusterIdentifier != other.clusterIdentifier) return false
        if (database != other.database) return false
        if (dbUser != other.dbUser) return false
        if (secretArn != other.secretArn) return false
        // Lists compare element by element in order, so two batches with the same statements in a
        // different order are not equal.
        if (sqls != other.sqls) return false
        if (statementName != other.statementName) return false
        if (withEvent != other.withEvent) return false

        return true
    }

    /**
     * Every field is printed, null ones as "null", with the SQL list in its own toString form.
     */
    override fun toString(): String = buildString {
        append("BatchExecuteStatementRequest(")
        append("clusterIdentifier=$clusterIdentifier,")
        append("database=$database,")
        append("dbUser=$dbUser,")
        append("secretArn=$secretArn,")
        append("sqls=$sqls,")
        append("statementName=$statementName,")
        append("withEvent=$withEvent)")
    }

    /**
     * Starts from every current value, so the block only changes what it assigns. The default
     * empty block gives a request equal to this one.
     */
    fun copy(block: DslBuilder.() -> Unit = {}): BatchExecuteStatementRequest = BuilderImpl(this).apply(block).build()
}
