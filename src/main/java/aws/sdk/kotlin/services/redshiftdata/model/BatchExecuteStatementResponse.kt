/*
 * Holds the result of BatchExecuteStatement, which is the batch id and creation time. The
 * deserializer fills a builder from the JSON body and calls build, so fields missing from the
 * reply stay null.
 */
package aws.sdk.kotlin.services.redshiftdata.model

import aws.smithy.kotlin.runtime.time.Instant

class BatchExecuteStatementResponse private constructor(builder: BuilderImpl) {
    val createdAt: Instant? = builder.createdAt
    val id: String? = builder.id

    companion object {
        /**
         * The builder is internal, so only this module's deserializers can create instances.
         */
        internal fun builder(): DslBuilder = BuilderImpl()
    }

    interface DslBuilder {
        var createdAt: Instant?
        var id: String?
        fun build(): BatchExecuteStatementResponse
    }

    private class BuilderImpl : DslBuilder {
        override var createdAt: Instant? = null
        override var id: String? = null
        override fun build(): BatchExecuteStatementResponse = BatchExecuteStatementResponse(this)
    }
}
