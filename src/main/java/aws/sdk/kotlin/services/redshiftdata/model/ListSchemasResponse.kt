/*
 * Holds the schema names from listSchemas plus a nextToken for a following request. Example prints
 * the list as is, so a missing list shows as null.
 */
package aws.sdk.kotlin.services.redshiftdata.model

class ListSchemasResponse private constructor(builder: BuilderImpl) {
    val nextToken: String? = builder.nextToken
    val schemas: List<String>? = builder.schemas

    companion object {
        internal fun builder(): DslBuilder = BuilderImpl()
    }

    interface DslBuilder {
        var nextToken: String?
        var schemas: List<String>?
        fun build(): ListSchemasResponse
    }

    private class BuilderImpl : DslBuilder {
        override var nextToken: String? = null
        override var schemas: List<String>? = null
        override fun build(): ListSchemasResponse = ListSchemasResponse(this)
    }
}
