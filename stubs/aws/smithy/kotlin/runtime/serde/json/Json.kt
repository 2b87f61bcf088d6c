// Stand-in for the client runtime that this library imports: only the members the project calls.
package aws.smithy.kotlin.runtime.serde.json

import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.FieldTrait
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.Serializer
import aws.smithy.kotlin.runtime.serde.StructSerializer
import com.fasterxml.jackson.core.JsonFactory
import com.fasterxml.jackson.core.JsonParseException
import com.fasterxml.jackson.core.JsonToken
import java.io.ByteArrayOutputStream

/**
 * Writes and reads JSON through Jackson. The serializer writes each field under its single
 * JsonSerialName into a byte buffer, and toByteArray flushes that buffer and returns it. The
 * deserializer walks parser tokens and keeps a stack of open struct descriptors, so
 * findNextFieldIndex can give a key's field index, -1 for an unknown key, and null at the end of
 * an object.
 */
class JsonSerialName(val name: String) : FieldTrait

private val factory = JsonFactory()

private val SdkFieldDescriptor.serialName: String
    get() = traits.filterIsInstance<JsonSerialName>().single().name

class JsonSerializer : Serializer, StructSerializer {
    private val out = ByteArrayOutputStream()
    private val generator = factory.createGenerator(out)

    override fun beginStruct(descriptor: SdkObjectDescriptor): StructSerializer = apply { generator.writeStartObject() }
    override fun field(descriptor: SdkFieldDescriptor, value: String) = generator.writeStringField(descriptor.serialName, value)
    override fun field(descriptor: SdkFieldDescriptor, value: Int) = generator.writeNumberField(descriptor.serialName, value)
    override fun field(descriptor: SdkFieldDescriptor, value: Boolean) = generator.writeBooleanField(descriptor.serialName, value)
    override fun field(descriptor: SdkFieldDescriptor, value: List<String>) {
        generator.writeArrayFieldStart(descriptor.serialName)
        value.forEach(generator::writeString)
        generator.writeEndArray()
    }
    override fun endStruct() = generator.writeEndObject()

    fun toByteArray(): ByteArray {
        generator.flush()
        return out.toByteArray()
    }
}

class JsonDeserializer(payload: ByteArray) : Deserializer {
    private val parser = factory.createParser(payload)
    private val structs = ArrayDeque<SdkObjectDescriptor>()

    private fun expect(token: JsonToken) {
        if (parser.currentToken != token) parser.nextToken()
        if (parser.currentToken != token) throw JsonParseException(parser, "expected $token")
    }

    override fun beginStruct(descriptor: SdkObjectDescriptor) {
        expect(JsonToken.START_OBJECT)
        structs.addLast(descriptor)
    }

    override fun beginList(descriptor: SdkFieldDescriptor) = expect(JsonToken.START_ARRAY)

    override fun findNextFieldIndex(): Int? {
        if (parser.nextToken() == JsonToken.END_OBJECT) {
            structs.removeLast()
            return null
        }
        val name = parser.currentName()
        parser.nextToken()
        return structs.last().fields.find { it.serialName == name }?.index ?: -1
    }

    override fun skipValue() { parser.skipChildren() }
    override fun deserializeString(): String = parser.valueAsString ?: throw JsonParseException(parser, "expected a string")
    override fun deserializeBoolean(): Boolean = parser.booleanValue
    override fun deserializeInt(): Int = parser.intValue
    override fun deserializeLong(): Long = parser.longValue
    override fun deserializeDouble(): Double = parser.doubleValue
    override fun hasNextElement(): Boolean = parser.nextToken() != JsonToken.END_ARRAY
    override fun nextHasValue(): Boolean = parser.currentToken != JsonToken.VALUE_NULL
    override fun deserializeNull(): Nothing? = null
}
