package aws.sdk.kotlin.services.redshiftdata.model

import aws.sdk.kotlin.runtime.ServiceException

/**
 * Base of every exception that the service's errors turn into.
 */
open class RedshiftDataException(message: String?) : ServiceException(message)
