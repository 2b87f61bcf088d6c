/*
 * Describes one column, filled field by field by deserializeColumnMetadataDocument. The four Int
 * fields cannot be null and start at 0, so a missing length, nullable, precision or scale reads as
 * 0 and cannot be told apart from a 0 that was sent. The string fields start at null.
 */
package aws.sdk.kotlin.services.redshiftdata.model

class ColumnMetadata private constructor(builder: BuilderImpl) {
    val columnDefault: String? = builder.columnDefault
    val label: String? = builder.label
    val length: Int = builder.length
    val name: String? = builder.name
    /**
     * Kept as an Int rather than a Boolean; Example prints this raw number.
     */
    val nullable: Int = builder.nullable
    val precision: Int = builder.precision
    val scale: Int = builder.scale
    val typeName: String? = builder.typeName

    companion object {
        internal fun builder(): DslBuilder = BuilderImpl()
    }

    interface DslBuilder {
        var columnDefault: String?
        var label: String?
        var length: Int
        var name: String?
        var nullable: Int
        var precision: Int
        var scale: Int
        var typeName: String?
        fun build(): ColumnMetadata
    }

    private class BuilderImpl : DslBuilder {
        override var columnDefault: String? = null
        override var label: String? = null
        override var length: Int = 0
        override var name: String? = null
        override var nullable: Int = 0
        override var precision: Int = 0
        override var scale: Int = 0
        override var typeName: String? = null
        override fun build(): ColumnMetadata = ColumnMetadata(this)
    }
}
