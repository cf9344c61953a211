package app.map;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

public class ChipOutlineProvider extends ViewOutlineProvider {
    public final Chip chip;

    public ChipOutlineProvider(Chip chip) {
        this.chip = chip;
    }

    @Override
    @TargetApi(21)
    public void getOutline(View view, Outline outline) {
        Chip chip = this.chip;
        ChipDrawable drawable = (ChipDrawable) chip.getChipDrawable();
        if(drawable == null) {
            outline.setAlpha(0.0f);
            return;
        }
        drawable.getOutline(outline);
    }
}
