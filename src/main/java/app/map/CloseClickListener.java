package app.map;

import android.view.View;

import com.melrivio.carshare.damage.PictureFragment;

/** The photo page's close button: asks before the damage is dropped. */
public class CloseClickListener implements View.OnClickListener {
    private final PictureFragment fragment;

    public CloseClickListener(PictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.confirmDropDamage();
    }
}
