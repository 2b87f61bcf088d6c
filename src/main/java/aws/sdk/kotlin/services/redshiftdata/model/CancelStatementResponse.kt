/*
 * Holds the result of cancelStatement. Its only field, status, starts at null in the builder and
 * stays null when the reply carries no such field.
 */
package aws.sdk.kotlin.services.redshiftdata.model

class CancelStatementResponse private constructor(builder: BuilderImpl) {
    val status: Boolean? = builder.status

    companion object {
        internal fun builder(): DslBuilder = BuilderImpl()
    }

    interface DslBuilder {
        var status: Boolean?
        fun build(): CancelStatementResponse
    }

    private class BuilderImpl : DslBuilder {
        override var status: Boolean? = null
        override fun build(): CancelStatementResponse = CancelStatementResponse(this)
    }
}
