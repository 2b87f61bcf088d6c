/*
 * Same string-to-object mapping as StatementStatusString, with one more known value, ALL, for
 * seven in total. Unrecognised strings are kept in SdkUnknown rather than rejected. fromValue
 * parses a string, and value or toString turns the result back into that same string.
 */
package aws.sdk.kotlin.services.redshiftdata.model

/**
 * The SQL statement status.
 */
sealed class StatusString {
    abstract val value: kotlin.String
    public object Aborted : StatusString() {
        override val value: kotlin.String = "ABORTED"
        override fun toString(): kotlin.String = value
    }

    /**
     * ALL is the only known value here that StatementStatusString does not have.
     */
    public object All : StatusString() {
        override val value: kotlin.String = "ALL"
        override fun toString(): kotlin.String = value
    }

    public object Failed : StatusString() {
        override val value: kotlin.String = "FAILED"
        override fun toString(): kotlin.String = value
    }

    public object Finished : StatusString() {
        override val value: kotlin.String = "FINISHED"
        override fun toString(): kotlin.String = value
    }

    public object Picked : StatusString() {
        override val value: kotlin.String = "PICKED"
        override fun toString(): kotlin.String = value
    }

    public object Started : StatusString() {
        override val value: kotlin.String = "STARTED"
        override fun toString(): kotlin.String = value
    }

    public object Submitted : StatusString() {
        override val value: kotlin.String = "SUBMITTED"
        override fun toString(): kotlin.String = value
    }

    /**
     * Keeps the unmatched input exactly as given, so equal strings produce equal SdkUnknown
     * values.
     */
    data class SdkUnknown(override val value: kotlin.String) : StatusString() {
         override fun toString(): kotlin.String = value
    }

    companion object {
        /**
         * Case-sensitive exact match: "ALL" yields All, while "All" falls through to
         * SdkUnknown("All").
         */
        fun fromValue(str: kotlin.String): StatusString = when(str) {
            "PICKED" -> Picked
            "STARTED" -> Started
            "SUBMITTED" -> Submitted
            "ABORTED" -> Aborted
            "ALL" -> All
            "FINISHED" -> Finished
            "FAILED" -> Failed
            else -> SdkUnknown(str)
        }
        /**
         * Lists the seven named objects alphabetically and leaves out SdkUnknown.
         */
        fun values(): List<StatusString> = listOf(Aborted, All, Failed, Finished, Picked, Started, Submitted)
    }
}
