// Stand-in for the MaterialShowcaseView library (not served): where a sequence keeps its progress.
package uk.co.deanwild.materialshowcaseview;

import android.content.Context;

/** How far the showcase sequence of this id went: the number shown, or -1 once finished. */
public class PrefsManager {
    public static final int SEQUENCE_FINISHED = -1;

    private final Context context;
    private final String id;

    public PrefsManager(Context context, String id) {
        this.context = context;
        this.id = id;
    }

    public int getSequenceStatus() {
        return context.getSharedPreferences(MaterialShowcaseView.PREFS_NAME, Context.MODE_PRIVATE).getInt(MaterialShowcaseView.STATUS_PREFIX + id, 0);
    }

    public void setSequenceStatus(int status) {
        context.getSharedPreferences(MaterialShowcaseView.PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(MaterialShowcaseView.STATUS_PREFIX + id, status).apply();
    }
}
