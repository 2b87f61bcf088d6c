/*
 * An error thrown for service error code "ValidationException"; Example catches it around
 * cancelStatement.
 */
package aws.sdk.kotlin.services.redshiftdata.model

class ValidationException private constructor(builder: BuilderImpl) : RedshiftDataException(builder.message) {
    companion object {
        internal fun builder(): DslBuilder = BuilderImpl()
    }

    interface DslBuilder {
        var message: String?
        fun build(): ValidationException
    }

    private class BuilderImpl : DslBuilder {
        override var message: String? = null
        override fun build(): ValidationException = ValidationException(this)
    }
}
