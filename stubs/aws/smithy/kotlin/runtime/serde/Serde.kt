// Stand-in for the client runtime that this library imports: only the members the project calls.
package aws.smithy.kotlin.runtime.serde

enum class SerialKind { Boolean, Integer, Long, Double, String, Timestamp, List }

interface FieldTrait

class SdkFieldDescriptor(val kind: SerialKind, vararg traits: FieldTrait) {
    val traits: List<FieldTrait> = traits.toList()
    var index: Int = -1
        internal set
}

class SdkObjectDescriptor private constructor() {
    val fields = mutableListOf<SdkFieldDescriptor>()

    fun field(descriptor: SdkFieldDescriptor) {
        descriptor.index = fields.size
        fields.add(descriptor)
    }

    companion object {
        fun build(block: SdkObjectDescriptor.() -> Unit): SdkObjectDescriptor = SdkObjectDescriptor().apply(block)
    }
}

interface StructSerializer {
    fun field(descriptor: SdkFieldDescriptor, value: String)
    fun field(descriptor: SdkFieldDescriptor, value: Int)
    fun field(descriptor: SdkFieldDescriptor, value: Boolean)
    fun field(descriptor: SdkFieldDescriptor, value: List<String>)
    fun endStruct()
}

interface Serializer {
    fun beginStruct(descriptor: SdkObjectDescriptor): StructSerializer
}

fun Serializer.serializeStruct(descriptor: SdkObjectDescriptor, block: StructSerializer.() -> Unit) {
    beginStruct(descriptor).apply(block).endStruct()
}

interface Deserializer {
    fun beginStruct(descriptor: SdkObjectDescriptor)
    fun beginList(descriptor: SdkFieldDescriptor)
    fun findNextFieldIndex(): Int?
    fun skipValue()
    fun deserializeString(): String
    fun deserializeBoolean(): Boolean
    fun deserializeInt(): Int
    fun deserializeLong(): Long
    fun deserializeDouble(): Double
    fun hasNextElement(): Boolean
    fun nextHasValue(): Boolean
    fun deserializeNull(): Nothing?
}

/**
 * Here the block runs on the Deserializer itself. The runtime's deserializeStruct instead hands
 * the block the FieldIterator that beginning the struct returns.
 */
inline fun <T> Deserializer.deserializeStruct(descriptor: SdkObjectDescriptor, block: Deserializer.() -> T): T {
    beginStruct(descriptor)
    return block()
}

inline fun <T> Deserializer.deserializeList(descriptor: SdkFieldDescriptor, block: Deserializer.() -> T): T {
    beginList(descriptor)
    return block()
}
