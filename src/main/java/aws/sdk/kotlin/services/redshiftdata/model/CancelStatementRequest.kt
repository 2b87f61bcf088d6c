/*
 * Holds the input to cancelStatement, which is the id of the statement to cancel. Callers build it
 * through the invoke DSL, for example CancelStatementRequest { id = batch.id }, and an id left
 * unset stays null.
 */
package aws.sdk.kotlin.services.redshiftdata.model

class CancelStatementRequest private constructor(builder: BuilderImpl) {
    val id: String? = builder.id

    companion object {
        internal fun builder(): DslBuilder = BuilderImpl()
        /**
         * The block runs on a fresh builder that is thrown away after build, so the request cannot
         * change afterwards.
         */
        operator fun invoke(block: DslBuilder.() -> Unit): CancelStatementRequest = BuilderImpl().apply(block).build()
    }

    interface DslBuilder {
        var id: String?
        fun build(): CancelStatementRequest
    }

    private class BuilderImpl : DslBuilder {
        override var id: String? = null
        override fun build(): CancelStatementRequest = CancelStatementRequest(this)
    }
}
