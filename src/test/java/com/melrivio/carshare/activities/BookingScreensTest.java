/*
 * Runs two screens in Robolectric against a fresh backend server for each test: the pricing list,
 * showing a pricing's prices beside those of its default pricing, and the profile choice, whose
 * answer must be marked when the choice opens again. SDK calls run through ApiManagerTest.ok,
 * which the tests use to get a call's result from its callback. Phone.waitFor lets the app's clock
 * and threads run until a screen's data has arrived.
 */
package com.melrivio.carshare.activities;

import static app.map.ApiManagerTest.ok;
import static com.melrivio.carshare.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melrivio.carshare.BackendRule;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.pricing.PricingListActivity;
import com.melrivio.carshare.profile.SelectProfileActivity;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.model.vlg.VlgUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.map.ApiManagerTest;
import app.map.PriceItem;
import app.map.PricingDetailsFragment;
import app.map.UserProfileHelper;
import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BookingScreensTest {
    /**
     * Starts a new server on a free port before each test and stops it after, so state that one
     * test changes on the server does not reach the next.
     */
    @Rule
    public final BackendRule backend = new BackendRule();



    /**
     * Signs in as a customer, passing null for the two other arguments, and waits until the call
     * succeeds.
     */
    private static void signIn(String login, String password) {
        ApiManagerTest.<Void>ok(cb -> MelrivioSdkManager.Credentials_Mgr.signInAsCustomer(login, password, null, null, cb));
    }

    @Test
    public void thePricingListComparesAVehiclesPricingWithItsDefault() {
        // A guest sign-in comes before the screen so its requests have a session.
        ok(MelrivioSdkManager.Credentials_Mgr::signInAsGuest);
        Intent intent = new Intent().putExtra("pricingId", "p-promo").putExtra("defaultPricingId", "p-standard").putExtra("currencyCode", "EUR");
        PricingListActivity activity = Robolectric.buildActivity(PricingListActivity.class, intent).setup().get();
        PricingDetailsFragment details = (PricingDetailsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.pricingFragmentPlaceHolder);
        // The adapter is set only once the pricing data has loaded, so the items are read after it
        // exists.
        waitFor(() -> details.adapter != null);

        // Items are read by position, so any change in the list's order or in its other rows moves
        // these indexes.
        PriceItem unlock = (PriceItem) details.items.get(1);
        assertEquals("First unlock", unlock.title);
        assertTrue(unlock.price.contains("0.00") && unlock.defaultPrice.contains("1.00"));
        PriceItem perMinute = (PriceItem) details.items.get(4);
        assertEquals("Per minute", perMinute.title);
        assertTrue(perMinute.price.contains("0.25") && perMinute.defaultPrice.contains("0.35"));
        PriceItem stopOver = (PriceItem) details.items.get(7);
        assertTrue(stopOver.price.contains("0.10"));
        // A null default price: this row shows no default price to compare with.
        assertNull(stopOver.defaultPrice);
    }

    @Test
    public void theProfileChosenForTheServiceIsKept() {
        signIn("alice@example.com", "alice-secret");
        VlgUser user = ApiManagerTest.<VlgUser>ok(MelrivioSdkManager.Api_Mgr::getUser);
        Intent intent = new Intent().putExtra("service_id", "paris-ff");
        SelectProfileActivity activity = Robolectric.buildActivity(SelectProfileActivity.class, intent).setup().get();
        RecyclerView rows = activity.findViewById(R.id.recycler);
        // Measuring and laying out make the RecyclerView create its rows; before that,
        // findViewHolderForAdapterPosition returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Lets the click's posted work run, including the activity finishing with its result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String chosen = shadowOf(activity).getResultIntent().getStringExtra("profile_id");
        assertEquals("prof-alice-business", chosen);

        // Stores the chosen id through the helper, then opens a new choice screen for the same
        // service.
        UserProfileHelper profiles = new UserProfileHelper(user);
        profiles.setCurrentProfileId(chosen);
        SelectProfileActivity again = Robolectric.buildActivity(SelectProfileActivity.class, intent).setup().get();
        RecyclerView rowsAgain = again.findViewById(R.id.recycler);
        rowsAgain.measure(0, 0);
        rowsAgain.layout(0, 0, 1000, 1000);
        // Only the chosen row, and not the other one, shows its check mark.
        assertEquals(View.VISIBLE, rowsAgain.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.selector_check).getVisibility());
        assertEquals(View.GONE, rowsAgain.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.selector_check).getVisibility());
    }
}
