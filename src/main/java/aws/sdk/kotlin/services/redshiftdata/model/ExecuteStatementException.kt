/*
 * An error subtype of RedshiftDataException that carries a message and a statementId.
 * throwBatchExecuteStatementError selects it for error code "ExecuteStatementException" and
 * attaches response metadata before throwing it.
 */
package aws.sdk.kotlin.services.redshiftdata.model

class ExecuteStatementException private constructor(builder: BuilderImpl) : RedshiftDataException(builder.message) {
    val statementId: String? = builder.statementId

    companion object {
        internal fun builder(): DslBuilder = BuilderImpl()
    }

    interface DslBuilder {
        var message: String?
        var statementId: String?
        fun build(): ExecuteStatementException
    }

    private class BuilderImpl : DslBuilder {
        override var message: String? = null
        override var statementId: String? = null
        override fun build(): ExecuteStatementException = ExecuteStatementException(this)
    }
}
