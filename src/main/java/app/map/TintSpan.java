package app.map;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

import androidx.fragment.app.Fragment;

/** Colours a piece of text: the walking time on the vehicle's sheet. */
public class TintSpan extends CharacterStyle {
    public final Fragment fragment;
    public final int color;

    public TintSpan(Fragment fragment, int color) {
        this.fragment = fragment;
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(color);
    }
}
