/*
 * Maps the status strings of a SQL statement to singleton objects, and wraps any other string in
 * SdkUnknown so that parsing never fails. fromValue is the parsing entry point. value and toString
 * return the same raw string, so fromValue(s).value equals s for any input s.
 */
package aws.sdk.kotlin.services.redshiftdata.model

/**
 * The status of a SQL statement. An example is the SQL statement being in Aborted status.
 */
sealed class StatementStatusString {
    /**
     * The exact string form of the status, which fromValue matches against.
     */
    abstract val value: kotlin.String
    public object Aborted : StatementStatusString() {
        override val value: kotlin.String = "ABORTED"
        override fun toString(): kotlin.String = value
    }

    public object Failed : StatementStatusString() {
        override val value: kotlin.String = "FAILED"
        override fun toString(): kotlin.String = value
    }

    public object Finished : StatementStatusString() {
        override val value: kotlin.String = "FINISHED"
        override fun toString(): kotlin.String = value
    }

    public object Picked : StatementStatusString() {
        override val value: kotlin.String = "PICKED"
        override fun toString(): kotlin.String = value
    }

    public object Started : StatementStatusString() {
        override val value: kotlin.String = "STARTED"
        override fun toString(): kotlin.String = value
    }

    public object Submitted : StatementStatusString() {
        override val value: kotlin.String = "SUBMITTED"
        override fun toString(): kotlin.String = value
    }

    /**
     * Being a data class, two SdkUnknown instances holding the same string compare equal.
     */
    data class SdkUnknown(override val value: kotlin.String) : StatementStatusString() {
         override fun toString(): kotlin.String = value
    }

    companion object {
        /**
         * Matching is exact and case-sensitive, so "FINISHED" yields Finished but "finished"
         * yields SdkUnknown("finished").
         */
        fun fromValue(str: kotlin.String): StatementStatusString = when(str) {
            "PICKED" -> Picked
            "STARTED" -> Started
            "SUBMITTED" -> Submitted
            "ABORTED" -> Aborted
            "FINISHED" -> Finished
            "FAILED" -> Failed
            else -> SdkUnknown(str)
        }
        /**
         * Holds only the six named objects and never an SdkUnknown; the alphabetical order has no
         * effect on fromValue.
         */
        fun values(): List<StatementStatusString> = listOf(Aborted, Failed, Finished, Picked, Started, Submitted)
    }
}
