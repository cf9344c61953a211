package app.map;

import android.view.ViewTreeObserver;

import com.melrivio.carshare.damage.DamageReportFragment;

/** Once the car's picture is drawn, its area markers are placed on it. */
public class CarImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final DamageReportFragment fragment;

    public CarImageLayoutListener(DamageReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        if (fragment.carImg == null || fragment.carImg.getDrawable() == null) return;
        fragment.carImg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        fragment.placeAreaMarkers(fragment.carImg);
    }
}
