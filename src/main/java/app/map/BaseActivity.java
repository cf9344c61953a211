package app.map;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sdk.model.vlg.VlgCredentials;

/**
 * The app's activity type (also named BaseFragmentActivity, HostActivity and WebPageActivity): sets the
 * layout that getLayoutId names, the toolbar (R.id.toolbar) as action bar, then setupViews, and
 * hands each intent to handleIntent; receives the answers of the dialogs that it shows, and opens
 * web pages in WebActivity. The preferences keep the user's remembered choices.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener, ConfirmDialog.Listener {
    public static final String PREFERENCES_NAME = "app_preferences";
    public static final String CLOSE_DIALOG_TAG = "close_dlg";
    public static final String WEB_ACTIVITY = "com.melrivio.carshare.activities.WebActivity";

    public SharedPreferences preferences;
    public boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            Toolbar toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) setupToolbar(toolbar);
            setupViews();
        }
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /** Reads what the intent that started (or came back to) the screen asks for. */
    public void handleIntent(Intent intent) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    /** The layout to set, or 0 where the screen sets its own. */
    public int getLayoutId() {
        return 0;
    }

    public void setupViews() {
    }

    public void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        setupActionBar(getSupportActionBar());
    }

    public void setupActionBar(ActionBar actionBar) {
    }

    @Override
    public void onClick(View view) {
    }

    /** The action bar's home goes back. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The view that a screen's content fragment goes in. */
    public int getContainerId() {
        return R.id.container;
    }

    /** The answer of the close dialog: yes closes the screen. */
    @Override
    public void onDialogPositiveClick(Bundle args, String tag) {
        if (CLOSE_DIALOG_TAG.equals(tag)) finish();
    }

    /** The extras that web pages opened from this screen get. */
    public Bundle getWebExtras() {
        return new Bundle();
    }

    public void openUrl(String url, Bundle extras) {
        Intent intent = new Intent().setClassName(this, WEB_ACTIVITY).putExtras(extras).putExtra("url", url);
        startActivity(intent);
    }

    /** The signed-in customer's token, or null for a guest. */
    public String getSessionToken() {
        VlgCredentials credentials = CredentialsManager.getInstance().getCurrentCredentials();
        return credentials != null && credentials.getGrantType() == VlgCredentials.GRANTTYPE.Password ? credentials.getAccesstoken() : null;
    }

    /**
     * Opens a web page, passing the tokens and the city that are given as query parameters; with
     * actions, the page shows its sign-out action. WebActivity has a home icon of its own, so
     * iconId is not used.
     */
    public void openWebPage(String url, String accessToken, String sessionToken, String cityId, int iconId, boolean actions) {
        Uri.Builder uri = Uri.parse(url).buildUpon();
        if (accessToken != null) uri.appendQueryParameter("access_token", accessToken);
        if (sessionToken != null) uri.appendQueryParameter("session_token", sessionToken);
        if (cityId != null && !cityId.isEmpty()) uri.appendQueryParameter("city_id", cityId);
        Bundle extras = getWebExtras();
        extras.putBoolean("actions", actions);
        openUrl(uri.build().toString(), extras);
    }
}
