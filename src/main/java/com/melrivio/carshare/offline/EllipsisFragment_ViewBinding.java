/*
 * Butter Knife binding for EllipsisFragment: it finds the ellipsis text view in the given root and
 * stores it in the fragment's field.
 */
package com.melrivio.carshare.offline;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import butterknife.internal.Utils;

public class EllipsisFragment_ViewBinding implements Unbinder {
    public EllipsisFragment_ViewBinding(EllipsisFragment fragment, View view) {
        // Throws if the id is absent or the view is not an AppCompatTextView.
        fragment.ellipsisView = Utils.findRequiredViewAsType(view, R.id.tv_offline_ellipsis, "field 'ellipsisView'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
    }
}
