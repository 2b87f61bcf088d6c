// Stand-in for the client runtime that this library imports: only the members the project calls.
package aws.sdk.kotlin.runtime

open class ServiceException(message: String?, cause: Throwable? = null) : RuntimeException(message, cause) {
    var errorCode: String? = null
        internal set
    var statusCode: Int? = null
        internal set
}

class UnknownServiceErrorException(message: String?, cause: Throwable?) : ServiceException(message, cause)
