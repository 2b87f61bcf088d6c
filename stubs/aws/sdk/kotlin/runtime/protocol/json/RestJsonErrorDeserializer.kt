// Stand-in for the client runtime that this library imports: only the members the project calls.
package aws.sdk.kotlin.runtime.protocol.json

import aws.smithy.kotlin.runtime.http.Headers
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

class ErrorDetails(val code: String?, val message: String?)

object RestJsonErrorDeserializer {
    fun deserialize(headers: Headers, payload: ByteArray?): ErrorDetails {
        // In this stub the code comes only from __type and the message from Message or message.
        // The SDK's version also reads code and errorMessage keys.
        val typeDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("__type"))
        val messageDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Message"))
        val lowerMessageDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("message"))
        val objDescriptor = SdkObjectDescriptor.build {
            field(typeDescriptor)
            field(messageDescriptor)
            field(lowerMessageDescriptor)
        }
        var code = headers["X-Amzn-ErrorType"]
        var message: String? = null
        JsonDeserializer(payload ?: ByteArray(0)).deserializeStruct(objDescriptor) {
            loop@ while (true) {
                when (findNextFieldIndex()) {
                    typeDescriptor.index -> deserializeString().let { if (code == null) code = it }
                    messageDescriptor.index, lowerMessageDescriptor.index -> message = deserializeString()
                    null -> break@loop
                    else -> skipValue()
                }
            }
        }
        return ErrorDetails(code?.substringAfter('#')?.substringBefore(':'), message)
    }
}
