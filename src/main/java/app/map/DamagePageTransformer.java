package app.map;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/** The editor's pages fade as they slide away. */
public class DamagePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(@NonNull View page, float position) {
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
