package app;

import androidx.fragment.app.Fragment;

import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.config.ScheduleATrip;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;

/**
 * The base of a schedule-a-trip step (date, summary). The steps that a sheet hosts share its
 * ScheduleData; a step that is done hands on to that sheet with submitSchedule.
 */
public abstract class BaseFragment extends Fragment {
    public ScheduleData scheduleData = new ScheduleData();
    /** Set by the sheet that hosts the step; parent is then that ParentSheet. */
    public boolean hasParent = false;
    public Fragment parent;

    /** The date picked so far, or else the earliest one that may be booked. */
    public AbstractDateTime getSelectedDate() {
        if (scheduleData.date != null) {
            return scheduleData.date;
        }
        // Rounded up to a whole minute, then to the picker's minute step, so it never falls before
        // the earliest date.
        DateTime earliest = earliestDate().minuteOfHour().roundCeilingCopy();
        int step = BuildConfigurationUtils.getConfiguration().getFeatures().getScheduleATrip().getTimeSteps();
        return earliest.plusMinutes((step - earliest.getMinuteOfHour() % step) % step);
    }

    /** A trip may start minimumTimeBeforeReservation minutes from now, or later. */
    public boolean isDateValid(AbstractDateTime date) {
        return date != null && !date.isBefore(earliestDate());
    }

    private static DateTime earliestDate() {
        ScheduleATrip config = BuildConfigurationUtils.getConfiguration().getFeatures().getScheduleATrip();
        return DateTime.now().plusMinutes(config.getMinimumTimeBeforeReservation());
    }

    /** Hands the schedule on to the hosting sheet's pending callback. */
    public void submitSchedule() {
        if (hasParent) {
            ParentSheet parentSheet = (ParentSheet) parent;
            if (parentSheet.pendingCallback != null) {
                parentSheet.pendingCallback.onScheduleSubmitted(scheduleData);
            }
        }
    }

    /** The trip being scheduled: where it starts and when. */
    public static class ScheduleData {
        public String address;
        public AbstractDateTime date;

        public void setDate(AbstractDateTime date) {
            this.date = date;
        }
    }
}
