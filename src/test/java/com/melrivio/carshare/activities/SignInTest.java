/*
 * Drives the sign-in screens under Robolectric against the BackendRule's server, checking what
 * happens after password, two-factor and phone PIN sign-ins. signIn builds the screen, fills both
 * fields and clicks sign, idling the main looper after setup and after the click so posted work
 * runs before the test looks; type does the same for the PIN field. The signed-in state is read
 * from the static MelrivioSdkManager managers rather than from the activity. pinCheck signs in
 * through the API first, then opens the PIN screen and waits until a text message reaches the
 * destination number, which the PIN tests read to learn the code.
 */
package com.melrivio.carshare.activities;

import static com.melrivio.carshare.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.melrivio.carshare.BackendRule;
import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sdk.MelrivioSdkManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.map.ApiManagerTest;
import app.map.AppUtils;
import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Rule
    public final BackendRule backend = new BackendRule();



    /**
     * Runs the tasks queued on the main looper, so clicks, posted runnables and callbacks
     * delivered to the main thread finish before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SignInActivity signIn(String email, String password) {
        // setup() takes the activity through create, start and resume, so its fields and views
        // exist before any text is set.
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        idle();
        activity.emailField.setText(email);
        activity.passwordField.setText(password);
        // The click starts the sign-in; replies that arrive after this idle still need waitFor in
        // the tests.
        activity.findViewById(R.id.sign).performClick();
        idle();
        return activity;
    }

    /**
     * Only the text is set and no button is clicked, so these tests rely on the screen reacting to
     * the text change alone.
     */
    private static void type(Activity activity, String code) {
        ((EditText) activity.findViewById(R.id.pin_value)).setText(code);
        idle();
    }

    @Test
    public void theRightPasswordSignsTheCustomerInAndClosesTheScreen() {
        SignInActivity activity = signIn("alice@example.com", "alice-secret");
        // Sign-in ends asynchronously, so the test polls until the screen finishes before it reads
        // the result code.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(MelrivioSdkManager.Credentials_Mgr.isAuthenticatedUser());
        assertEquals("u-alice", MelrivioSdkManager.Api_Mgr.getCurrentUser().getId());
    }

    @Test
    public void aWrongPasswordShowsTheLoginErrorAnEmptyEmailSendsNothingAndForgotOpensItsPage() {
        SignInActivity activity = signIn("alice@example.com", "wrong");
        // A wrong password is expected to replace the waiting dialog with the error dialog and
        // leave the screen open.
        waitFor(() -> AppUtils.isFragmentShown(activity, "error_dlg"));
        assertFalse(AppUtils.isFragmentShown(activity, "waiting_dlg"));
        assertFalse(activity.isFinishing());

        SignInActivity empty = signIn("", "alice-secret");
        // With an empty email the sign-in stops on the screen: one click leaves the remember box
        // unchecked, the field gets an error, no waiting dialog shows and nobody is signed in.
        empty.rememberCheckBox.performClick();
        assertFalse(empty.rememberCheckBox.isChecked());
        assertNotNull(empty.emailField.getError());
        assertFalse(AppUtils.isFragmentShown(empty, "waiting_dlg"));
        assertFalse(MelrivioSdkManager.Credentials_Mgr.isAuthenticatedUser());

        // The forgot link opens WebActivity with the configured forgot URL in its "url" extra.
        empty.findViewById(R.id.forgot).performClick();
        Intent forgot = shadowOf(empty).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), forgot.getComponent().getClassName());
        assertEquals(BuildConfigurationUtils.getConfiguration().getUrls().getForgot(), forgot.getStringExtra("url"));
    }

    @Test
    public void aTwoFactorAccountAnswersTheCodeAndAWrongCodeIsRefused() {
        SignInActivity activity = signIn("bob@example.com", "bob-secret");
        // The two-factor account does not finish the screen; it starts the validation screen for a
        // result, carrying the login.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent twoFactor = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("bob@example.com", twoFactor.getStringExtra("login"));

        // Both validation screens are built from the same intent; the wrong code 1111 cancels its
        // screen with a "Wrong code" toast, so a fresh screen is needed for the right code.
        SignInTwoFactorValidationActivity wrong = Robolectric.buildActivity(SignInTwoFactorValidationActivity.class, twoFactor).setup().get();
        type(wrong, "1111");
        waitFor(wrong::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(wrong).getResultCode());
        assertEquals("Wrong code", ShadowToast.getTextOfLatestToast());

        SignInTwoFactorValidationActivity right = Robolectric.buildActivity(SignInTwoFactorValidationActivity.class, twoFactor).setup().get();
        type(right, "4829");
        waitFor(right::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(right).getResultCode());
        // The child's result is not passed to the parent here, so the test hands RESULT_OK back
        // itself before expecting the sign-in to finish as the second account.
        shadowOf(activity).receiveResult(twoFactor, Activity.RESULT_OK, null);
        waitFor(activity::isFinishing);
        assertEquals("u-bob", MelrivioSdkManager.Api_Mgr.getCurrentUser().getId());
    }

    private ActivityController<SignInPinCodeValidationActivity> pinCheck() {
        // Signing in through the SDK directly means the PIN screen opens with an account already
        // signed in.
        ApiManagerTest.<Void>ok(cb -> MelrivioSdkManager.Credentials_Mgr.signInAsCustomer("alice@example.com", "alice-secret", null, null, cb));
        Intent intent = new Intent().putExtra("destination", "+33611111111");
        ActivityController<SignInPinCodeValidationActivity> screen = Robolectric.buildActivity(SignInPinCodeValidationActivity.class, intent).setup();
        // The screen sends its code once it is set up; the wait makes sure the message exists
        // before the tests read the code from it.
        waitFor(() -> backend.server.lastTextMessage("+33611111111") != null);
        return screen;
    }

    @Test
    public void aTurnedPinScreenKeepsItsTextsAndTheCodeItSent() {
        ActivityController<SignInPinCodeValidationActivity> screen = pinCheck();
        // The message reads "Your code: " followed by the PIN, so removing that prefix leaves the
        // code.
        String pin = backend.server.lastTextMessage("+33611111111").replace("Your code: ", "");
        // recreate rebuilds the screen as a configuration change would; the new instance must
        // still show the title and number and accept the code sent before.
        screen.recreate();
        idle();
        SignInPinCodeValidationActivity activity = screen.get();
        assertTrue(activity.findViewById(R.id.pin_title_txt).isShown());
        assertTrue(((android.widget.TextView) activity.findViewById(R.id.pin_subTitle_txt)).getText().toString().contains("+33611111111"));
        type(activity, pin);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePinSentToThePhoneChecksTheUserAfterAWrongTry() {
        SignInPinCodeValidationActivity activity = pinCheck().get();
        String pin = backend.server.lastTextMessage("+33611111111").replace("Your code: ", "");
        // A wrong code shows the toast but keeps the screen open; the right code after it still
        // passes and records the check for that login.
        type(activity, "9999");
        assertEquals("Wrong code", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        type(activity, pin);
        assertTrue(activity.isFinishing());
        assertTrue(SignInPinCodeValidationActivity.isPinChecked("alice@example.com"));
    }

    @Test
    public void tooManyWrongPinsSignTheUserOutToGuest() {
        SignInPinCodeValidationActivity activity = pinCheck().get();
        // Three wrong codes bring up the sign-out dialog; its positive button is reached through
        // the AlertDialog inside the DialogFragment, and pressing it signs the user out and clears
        // the PIN check.
        for (int i = 0; i < 3; i++) type(activity, "9999");
        assertTrue(AppUtils.isFragmentShown(activity, "sign_out_dlg"));
        ((androidx.appcompat.app.AlertDialog) ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("sign_out_dlg"))
                .getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
        assertFalse(MelrivioSdkManager.Credentials_Mgr.isAuthenticatedUser());
        assertFalse(SignInPinCodeValidationActivity.isPinChecked("alice@example.com"));
    }
}
