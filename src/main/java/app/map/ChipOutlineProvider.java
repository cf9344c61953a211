/*
 * Supplies a Chip view's outline from its chip drawable, so the view's shadow and clipping follow
 * the drawable's shape.
 */
package app.map;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

public class ChipOutlineProvider extends ViewOutlineProvider {
    public final Chip chip;

    public ChipOutlineProvider(Chip chip) {
        this.chip = chip;
    }

    @Override
    @TargetApi(21)
    public void getOutline(View view, Outline outline) {
        Drawable drawable = chip.getChipDrawable();
        // With no drawable, the outline is made fully transparent, so no shadow is drawn for a
        // shape that isn't defined.
        if(drawable == null) {
            outline.setAlpha(0.0f);
            return;
        }
        drawable.getOutline(outline);
    }
}
