/*
 * An error subtype of RedshiftDataException that carries a message and a resourceId; both stay
 * null unless the builder sets them.
 */
package aws.sdk.kotlin.services.redshiftdata.model

class ResourceNotFoundException private constructor(builder: BuilderImpl) : RedshiftDataException(builder.message) {
    val resourceId: String? = builder.resourceId

    companion object {
        internal fun builder(): DslBuilder = BuilderImpl()
    }

    interface DslBuilder {
        var message: String?
        var resourceId: String?
        fun build(): ResourceNotFoundException
    }

    private class BuilderImpl : DslBuilder {
        override var message: String? = null
        override var resourceId: String? = null
        override fun build(): ResourceNotFoundException = ResourceNotFoundException(this)
    }
}
