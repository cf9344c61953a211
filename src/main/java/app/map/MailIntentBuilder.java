package app.map;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/** An e-mail to share from the calling screen: its intent, addresses, attachments and the chooser's title. */
public class MailIntentBuilder {
    public final Context context;
    public final Intent intent = new Intent(Intent.ACTION_SEND);
    public CharSequence chooserTitle;
    public ArrayList<String> toAddresses;
    public ArrayList<String> ccAddresses;
    public ArrayList<String> bccAddresses;
    public ArrayList<Uri> streams;

    public MailIntentBuilder(Activity activity, ComponentName caller) {
        context = activity;
        intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", caller.getPackageName());
        intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", caller);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
    }

    /** Adds the addresses to those that the intent already holds under the extra. */
    public void combineArrayExtra(String extra, ArrayList<String> addresses) {
        String[] current = intent.getStringArrayExtra(extra);
        ArrayList<String> all = new ArrayList<>();
        if (current != null) java.util.Collections.addAll(all, current);
        all.addAll(addresses);
        intent.putExtra(extra, all.toArray(new String[0]));
    }
}
