/*
 * Updates a damage row's loading views when Glide finishes with its photo: the progress view is
 * hidden either way, and the placeholder is shown only on failure.
 */
package app.map;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melrivio.carshare.damage.DamageReportItemsListAdapter;

/** A row's photo is loaded: the spinner stops, and a photo that fails shows the placeholder. */
public class PhotoLoadListener implements RequestListener<Drawable> {
    private final DamageReportItemsListAdapter.DamageReportItemViewHolder holder;

    public PhotoLoadListener(DamageReportItemsListAdapter adapter, DamageReportItemsListAdapter.DamageReportItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        holder.downloadProgress.setVisibility(View.GONE);
        holder.placeholder.setVisibility(View.VISIBLE);
        // Returning false lets Glide go on with its own failure handling on the target, such as an
        // error image set on the request.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        holder.downloadProgress.setVisibility(View.GONE);
        // Returning false leaves Glide to put the loaded image into the target.
        return false;
    }
}
