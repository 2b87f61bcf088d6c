/*
 * The base error for this client, which passes its message to ServiceException.
 */
package aws.sdk.kotlin.services.redshiftdata.model

import aws.sdk.kotlin.runtime.ServiceException

open class RedshiftDataException(message: String?) : ServiceException(message)
