/*
 * Possible outcomes of logging an analytics event, from recorded through failed, delayed, disabled
 * and over various count limits.
 */
package app.map;

public enum FlurryEventResult {
    kFlurryEventFailed,
    kFlurryEventRecorded,
    kFlurryEventUniqueCountExceeded,
    kFlurryEventParamsCountExceeded,
    kFlurryEventLogCountExceeded,
    kFlurryEventLoggingDelayed,
    kFlurryEventAnalyticsDisabled;

}
