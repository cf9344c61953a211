/*
 * Checks the card pre-authorisation screen through four states: waiting, success, a screen opened
 * already successful, and a decline. The server's preAuthMillis sets the bank's delay. At 60000
 * the answer stays pending while the test acts on the waiting screen, and at 0 it arrives.
 * waitingForTheBank finds the intent the map started and opens it with cover, so the map is
 * stopped beneath it and uncover can later bring it back.
 */
package com.melrivio.carshare.activities;

import static com.melrivio.carshare.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.model.vlg.VlgJourney;

import org.junit.Test;

import app.map.ApiManagerTest;
import app.map.TwoFactorService;

/** A booking whose pricing asks for a card pre-authorisation waits for the bank's answer. */
public class PreAuthTest extends RunningApp {

    /** The waiting screen of a card pre-authorisation, as the map opens it (and it covers the map) for the booking that asks for one. */
    private PreAuthActivity waitingForTheBank(MainActivity main) {
        // Polls main's started intents and discards any without a component or for another class,
        // until one names PreAuthActivity.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null
                && started[0].getComponent() != null && started[0].getComponent().getClassName().equals(PreAuthActivity.class.getName()));
        return cover(PreAuthActivity.class, started[0]);
    }

    @Test
    public void anAuthorisedCardIsShownOnceTheBankAnswersAndOnlyThenDismissed() {
        signIn("alice@example.com", "alice-secret");
        // A minute's delay keeps the answer pending while dismiss is tried.
        backend.server.preAuthMillis = 60000;
        ApiManagerTest.<VlgJourney>ok(cb -> MelrivioSdkManager.Api_Mgr.requestBooking("v4", "paris-ff", null, cb));
        PreAuthActivity waiting = waitingForTheBank(launchMain());
        // Dismiss pressed while the answer is pending must leave the screen open.
        waiting.dismissButton.performClick();
        assertTrue(!waiting.isFinishing());
        backend.server.preAuthMillis = 0;
        waitFor(() -> waiting.findViewById(R.id.preauth_success_text).isShown());
        // Success stores the journey's id under last_authorized_journey_id in the default shared
        // preferences.
        assertEquals(MelrivioSdkManager.Journey_Mgr.getJourney().getId(), android.preference.PreferenceManager
                .getDefaultSharedPreferences(waiting).getString("last_authorized_journey_id", null));
        // After success the same button closes the screen.
        waiting.dismissButton.performClick();
        assertTrue(waiting.isFinishing());
    }

    @Test
    public void aScreenOpenedOnAnAuthorisedCardStaysSo() {
        PreAuthActivity done = org.robolectric.Robolectric.buildActivity(PreAuthActivity.class, new Intent().putExtra("pre_auth_status", "status_success")).setup().get();
        waitFor(() -> done.findViewById(R.id.preauth_success_text).isShown());
        // Five seconds of main-looper time runs any delayed work, which must not hide the success
        // text.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertTrue(done.findViewById(R.id.preauth_success_text).isShown());
    }

    @Test
    public void aDeclinedCardIsShownAndEndsTheBookingOnTheMap() {
        // Bob's first sign-in is answered with CODE_1103. The two-factor code 4829 and Paris's
        // terms follow, instead of the signIn helper.
        assertEquals(com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum.CODE_1103,
                ApiManagerTest.call(cb -> MelrivioSdkManager.Credentials_Mgr.signInAsCustomer("bob@example.com", "bob-secret", null, null, (com.melrivio.carshare.sdk.api.ApiCallback) cb)).error);
        ApiManagerTest.<Void>ok(cb -> TwoFactorService.getInstance().twoFactorChallengeResponse("4829", "bob@example.com", cb));
        ApiManagerTest.<Void>ok(cb -> MelrivioSdkManager.Api_Mgr.acceptCityTermsOfUse("paris", cb));
        backend.server.preAuthMillis = 60000;
        // Unlike the first test, the map is running before the booking, so it must pick the
        // booking up while open.
        MainActivity main = launchMain();
        ApiManagerTest.<VlgJourney>ok(cb -> MelrivioSdkManager.Api_Mgr.requestBooking("v4", "paris-ff", null, cb));
        PreAuthActivity waiting = waitingForTheBank(main);
        backend.server.preAuthMillis = 0;
        waitFor(() -> waiting.findViewById(R.id.preauth_failure_text).isShown());
        // A decline has already emptied the journey before OK is pressed.
        assertTrue(MelrivioSdkManager.Journey_Mgr.getJourney().isEmpty());
        // its OK brings the map back, which holds no booking
        waiting.dismissButton.performClick();
        // uncover destroys the pre-auth screen and restarts and resumes the map, which must then
        // drop its trip sheet.
        uncover();
        waitFor(() -> !shown(trip(main)));
    }
}
