package com.melrivio.carshare.sat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.melrivio.carshare.calendar.DateTimePickerFrag;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.BaseFragment;
import app.ParentSheet;
import app.map.ScreenFoundationTest;

@RunWith(RobolectricTestRunner.class)
public class ScheduleStepsTest {
    private BaseFragment.ScheduleData submitted;

    /** A step as its sheet hosts it: the sheet waits for the submitted schedule. */
    private <F extends BaseFragment> F host(F step) {
        ParentSheet sheet = new ParentSheet();
        sheet.pendingCallback = data -> submitted = data;
        step.hasParent = true;
        step.parent = sheet;
        ScreenFoundationTest.Host host = Robolectric.buildActivity(ScreenFoundationTest.Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, step).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return step;
    }

    private static void pick(DateTimePickerFrag picker, DateTime date) {
        picker.datePicker.updateDate(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
        picker.hourPicker.setValue(date.getHourOfDay());
        picker.minutePicker.setValue(date.getMinuteOfHour() / 15);
    }

    @Test
    public void aDateTooSoonIsRefusedAndALaterOneInTheMinuteStepsIsHandedOn() {
        SATDatePageFragment page = new SATDatePageFragment();
        page.scheduleData.address = "Place de la Bastille";
        host(page);
        DateTime proposed = (DateTime) page.dateTimePicker.getPickedDate();
        assertEquals(0, proposed.getMinuteOfHour() % 15);
        assertTrue(!proposed.isBefore(DateTime.now().plusMinutes(30)));

        pick(page.dateTimePicker, DateTime.now());
        page.scheduledTripConfirmDateBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(submitted);

        DateTime later = DateTime.now().plusDays(1).withTime(9, 45, 0, 0);
        pick(page.dateTimePicker, later);
        page.scheduledTripConfirmDateBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(later, submitted.date);
        assertEquals("Place de la Bastille", submitted.address);
    }

    @Test
    public void theSummaryShowsThePlaceDateAndFeesAndHandsTheScheduleOn() {
        SATSummaryPageFragment page = new SATSummaryPageFragment();
        page.scheduleData.address = "Rue Auber";
        page.scheduleData.setDate(DateTime.now().plusDays(1).withTime(9, 45, 0, 0));
        host(page);
        Fragment summary = page.summaryFragment;
        assertEquals("Rue Auber", page.summaryFragment.scheduleLocationTxt.getText().toString());
        assertTrue(page.summaryFragment.scheduleFeeTxt.getText().toString().contains("2.00"));
        assertTrue(page.summaryFragment.scheduleLateCancellationFeeTxt.getText().toString().contains("5.00"));
        assertTrue(summary.isAdded());

        page.scheduledTripConfirmSummaryBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Rue Auber", submitted.address);
    }
}
