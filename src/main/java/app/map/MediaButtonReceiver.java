package app.map;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class MediaButtonReceiver extends BroadcastReceiver {
    /** A media button's key event goes on to the one service of this package that handles it. */
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent query = new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(query, 0);
        if (services.size() != 1) {
            throw new IllegalStateException("Expected 1 service that handles " + Intent.ACTION_MEDIA_BUTTON + ", found " + services.size());
        }
        intent.setComponent(new ComponentName(context, services.get(0).serviceInfo.name));
        context.startService(intent);
    }

    /**
     * Returns the receiver component name that the media button key events are sent to. This
     * returns {@code null} unless exactly one broadcast receiver of this package handles {@link
     * android.content.Intent#ACTION_MEDIA_BUTTON}.
     *
     * @param context A {@link Context}.
     * @return The media button receiver's name, or {@code null}.
     */
    public static ComponentName getMediaButtonReceiverComponent( Context context) {
        Intent queryIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        queryIntent.setPackage(context.getPackageName());
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryBroadcastReceivers(queryIntent, 0);
        if (resolveInfos.size() == 1) {
            ResolveInfo resolveInfo = resolveInfos.get(0);
            return new ComponentName(
                    resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        } else if (resolveInfos.size() > 1) {
            return null;
        } else { // empty
            return null;
        }
    }
}
