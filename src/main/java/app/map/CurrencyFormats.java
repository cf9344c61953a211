package app.map;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;

import com.melrivio.carshare.sdk.model.vlg.VlgCity;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/** Prices in the selected city's currency, links, and the analytics of the app-store redirects. */
public final class CurrencyFormats {
    private CurrencyFormats() {
    }

    /** A currency format in the phone's locale, for the selected city's currency where it is known. */
    public static NumberFormat getCurrencyFormat(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        NumberFormat format = NumberFormat.getCurrencyInstance(locale);
        VlgCity city = CitiesManager.getInstance().getCityFromId(SelectedCityStore.INSTANCE.getCityId());
        if (city != null && city.getCurrencyCode() != null) format.setCurrency(Currency.getInstance(city.getCurrencyCode()));
        return format;
    }

    public static Uri parseUri(String url) {
        return Uri.parse(url);
    }

    /** The text with its numbered placeholder (%1$s for 1) filled with the value. */
    public static String fillPlaceholder(String text, int index, String value) {
        return text.replace("%" + index + "$s", value);
    }

    /** Counts the screen in the analytics, once it is created. */
    public static void setupActivity(Activity activity) {
        AppUtils.trackEvent(activity.getClass().getSimpleName());
    }

    public static void setItemVisible(Menu menu, int itemId, boolean visible) {
        MenuItem item = menu.findItem(itemId);
        if (item != null) item.setVisible(visible);
    }

    public static void trackStoreRedirect() {
        AppUtils.trackEvent("store_redirect");
    }

    public static void trackWebStoreRedirect() {
        AppUtils.trackEvent("web_store_redirect");
    }
}
