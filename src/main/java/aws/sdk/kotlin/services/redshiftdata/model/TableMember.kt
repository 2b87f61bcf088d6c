/*
 * Holds a name, schema and type as nullable strings. Instances come only from the internal
 * builder, and each field stays null unless it is set.
 */
package aws.sdk.kotlin.services.redshiftdata.model

class TableMember private constructor(builder: BuilderImpl) {
    val name: String? = builder.name
    val schema: String? = builder.schema
    val type: String? = builder.type

    companion object {
        internal fun builder(): DslBuilder = BuilderImpl()
    }

    interface DslBuilder {
        var name: String?
        var schema: String?
        var type: String?
        fun build(): TableMember
    }

    private class BuilderImpl : DslBuilder {
        override var name: String? = null
        override var schema: String? = null
        override var type: String? = null
        override fun build(): TableMember = TableMember(this)
    }
}
