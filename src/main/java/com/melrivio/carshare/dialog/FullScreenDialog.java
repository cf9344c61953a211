/*
 * Builds its view in code rather than from a layout. The view is a black vertical column: the
 * white title text on top, and below it an image that Glide loads and that fills the remaining
 * space.
 */
package com.melrivio.carshare.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.map.BaseDialogFragment;

/** A picture (IMG_URL: a file path or a web address) over the whole screen, under its TITLE; a tap closes it. */
public class FullScreenDialog extends BaseDialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is created, so the fullscreen theme with
        // no title bar takes effect.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        TextView title = new TextView(requireContext());
        title.setTextColor(Color.WHITE);
        title.setPadding(32, 32, 32, 32);
        title.setText(requireArguments().getString("TITLE"));
        ImageView picture = new ImageView(requireContext());
        picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(title);
        root.addView(picture, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Glide.with(this) ties the load to this fragment's lifecycle. requireArguments throws if
        // the fragment was given no arguments.
        Glide.with(this).load(requireArguments().getString("IMG_URL")).into(picture);
        root.setOnClickListener(v -> dismiss());
        return root;
    }
}
