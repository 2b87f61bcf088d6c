/*
 * An error subtype of RedshiftDataException that carries only a message; instances come from the
 * internal builder.
 */
package aws.sdk.kotlin.services.redshiftdata.model

class InternalServerException private constructor(builder: BuilderImpl) : RedshiftDataException(builder.message) {
    companion object {
        internal fun builder(): DslBuilder = BuilderImpl()
    }

    interface DslBuilder {
        var message: String?
        fun build(): InternalServerException
    }

    private class BuilderImpl : DslBuilder {
        override var message: String? = null
        override fun build(): InternalServerException = InternalServerException(this)
    }
}
