// Stand-in for the MaterialShowcaseView library (not served): showcases shown one after another.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Shows its showcases one after the other, each when the previous one is dismissed. A single-use
 * sequence keeps how far it went in its PrefsManager, and -1 once all were shown.
 */
public class MaterialShowcaseSequence {
    public final Activity activity;
    public final Queue<MaterialShowcaseView> showcaseQueue = new LinkedList<>();
    public boolean singleUse;
    public PrefsManager prefsManager;
    public int sequencePosition;

    public MaterialShowcaseSequence(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        MaterialShowcaseView next = showcaseQueue.poll();
        if (next == null) {
            if (singleUse) prefsManager.setSequenceStatus(PrefsManager.SEQUENCE_FINISHED);
            return;
        }
        next.onHidden = () -> {
            sequencePosition++;
            if (singleUse) prefsManager.setSequenceStatus(sequencePosition);
            start();
        };
        next.show(activity);
    }
}
