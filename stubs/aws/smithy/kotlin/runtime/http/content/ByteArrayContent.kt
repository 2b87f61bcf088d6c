// Stand-in for the client runtime that this library imports: only the members the project calls.
package aws.smithy.kotlin.runtime.http.content

import aws.smithy.kotlin.runtime.http.HttpBody

class ByteArrayContent(override val bytes: ByteArray) : HttpBody()
