// Stand-in for the MaterialShowcaseView library (not served): a small working showcase.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.deanwild.materialshowcaseview.shape.Shape;

/**
 * An overlay over the activity that points the user at one view: a title, a text and a dismiss
 * button on the mask colour. A single-use showcase is shown once per id: showing it stores status
 * -1 under "status_" + id in the "material_showcaseview_prefs" preferences.
 */
public class MaterialShowcaseView extends FrameLayout {
    public static final String PREFS_NAME = "material_showcaseview_prefs";
    public static final String STATUS_PREFIX = "status_";

    private View target;
    /**
     * Kept but never drawn: unlike the library, no hole of this shape is cut in the mask around
     * the target.
     */
    private Shape shape;
    private String singleUseId;
    private int delay;
    private int fadeDuration;
    private boolean dismissOnTouch;
    private boolean dismissOnTargetTouch;
    private final TextView title;
    private final TextView content;
    private final TextView dismiss;
    Runnable onHidden;

    public MaterialShowcaseView(Context context) {
        super(context);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(48, 48, 48, 48);
        title = new TextView(context);
        content = new TextView(context);
        dismiss = new TextView(context);
        for (TextView text : new TextView[]{title, content, dismiss}) {
            text.setTextColor(Color.WHITE);
            texts.addView(text);
        }
        dismiss.setId(android.R.id.closeButton);
        dismiss.setOnClickListener(v -> hide());
        setOnClickListener(v -> {
            if (dismissOnTouch) hide();
        });
        // The texts always sit centred, while the library places them above or below the target.
        addView(texts, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public static boolean hasShown(Context context, String id) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(STATUS_PREFIX + id, 0) == -1;
    }

    /** Shows the showcase over the activity after its delay; false if a single-use one was already shown. */
    public boolean show(Activity activity) {
        if (singleUseId != null) {
            if (hasShown(activity, singleUseId)) return false;
            activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(STATUS_PREFIX + singleUseId, -1).apply();
        }
        if (dismissOnTargetTouch && target != null) target.setOnTouchListener((v, event) -> {
            hide();
            return false;
        });
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        setAlpha(0f);
        root.postDelayed(() -> {
            root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            animate().alpha(1f).setDuration(fadeDuration);
        }, delay);
        return true;
    }

    public void hide() {
        // Removes the overlay at once with no fade-out, unlike the library.
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        if (onHidden != null) onHidden.run();
    }

    public static class Builder {
        private final Activity activity;
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            this.activity = activity;
            this.view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setShape(Shape shape) {
            view.shape = shape;
            return this;
        }

        public Builder setTitleText(CharSequence text) {
            view.title.setText(text);
            return this;
        }

        public Builder setTitleText(int textId) {
            view.title.setText(textId);
            return this;
        }

        public Builder setContentText(int textId) {
            view.content.setText(textId);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            view.content.setText(text);
            return this;
        }

        public Builder setDismissText(int textId) {
            view.dismiss.setText(textId);
            return this;
        }

        public Builder setDelay(int millis) {
            view.delay = millis;
            return this;
        }

        public Builder setFadeDuration(int millis) {
            view.fadeDuration = millis;
            return this;
        }

        public Builder singleUse(String id) {
            view.singleUseId = id;
            return this;
        }

        public Builder setDismissOnTouch(boolean dismiss) {
            view.dismissOnTouch = dismiss;
            return this;
        }

        public Builder setDismissOnTargetTouch(boolean dismiss) {
            view.dismissOnTargetTouch = dismiss;
            return this;
        }

        public Builder setMaskColour(int colour) {
            view.setBackgroundColor(colour);
            return this;
        }

        /** The overlay covers the whole window, navigation bar included. */
        public Builder renderOverNavigationBar() {
            view.setFitsSystemWindows(false);
            return this;
        }

        public MaterialShowcaseView build() {
            return view;
        }

        public boolean show() {
            return view.show(activity);
        }
    }
}
