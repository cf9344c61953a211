/*
 * A filter button made of an icon and a title inside a LinearLayout. The constructor inflates the
 * item layout into the view itself and binds the two children. Callers then set a title and an
 * icon, optionally with a tint that follows the selected state. setItemSelected switches the
 * background, the text colour and the icon's selected state together.
 */
package com.melrivio.carshare.filters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.ButterKnife;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

public class FilterItemView extends LinearLayout {
    public AppCompatImageView imageView;
    public TextView titleView;

    public final Context context;

    public FilterItemView(Context context) {
        super(context);
        this.context = context;
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) this.context.getSystemService(infService);
        // Using this as root attaches the inflated children directly to this layout, so the
        // binding finds them on the view itself.
        li.inflate(R.layout.filter_item_btn, this);

        ButterKnife.bind(this, this);
    }

    /**
     * Set style button state
     * Change button color if true
     *
     * @param isClick : current button's state
     */
    public void setItemSelected(boolean isClick) {
        // Marking the image view selected makes any tint list from createTintList switch to its
        // selected colour.
        if (isClick) {
            setBackgroundResource(R.drawable.rounded_background);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.colored_button_text));
            imageView.setSelected(true);
        } else {
            setBackground(null);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.default_text_color));
            imageView.setSelected(false);
        }
        invalidate();
        requestLayout();
    }

    public void setImage(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setImageAndTint(Bitmap bitmap, int selectedColor, int unselectedColor) {
        imageView.setImageBitmap(bitmap);
        // The argument order flips here, because createTintList takes the unselected colour first.
        ImageViewCompat.setImageTintList(imageView, createTintList(unselectedColor, selectedColor));
    }

    public void setImage(int resource) {
        imageView.setImageResource(resource);
    }

    public void setIconResourceAndTint(int iconResId, int selectedColor, int unselectedColor) {
        imageView.setImageResource(iconResId);
        ImageViewCompat.setImageTintList(imageView, createTintList(unselectedColor, selectedColor));
    }

    /**
     * ColorStateList uses the first state set that matches. An unselected view matches the negated
     * state_selected entry, and a selected one matches the second. Both arguments are colour
     * resource ids resolved here.
     */
    public final ColorStateList createTintList(int unselectedColor, int selectedColor) {
        return new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_selected},
                        new int[]{android.R.attr.state_selected}
                }, new int[]{
                ContextCompat.getColor(getContext(), unselectedColor),
                ContextCompat.getColor(getContext(), selectedColor)
        }
        );
    }

    public void setTitle(String name) {
        titleView.setText(name);
    }

    public void setTitle(int resource) {
        titleView.setText(resource);
    }
}
