/*
 * Mutable pair of start and end times, with no check on their order.
 */
package app.map;

public class TimeRange {

    public long endTime;

    public long startTime;
}
