/*
 * Connects PictureFragment's fields to the views of its layout and wires two click handlers
 * through ButterKnife's DebouncingOnClickListener, which ignores rapid repeat clicks. The done
 * button calls onDoneClick. The thumbnail area first dismisses the keyboard if the comment holds
 * it, and only otherwise opens the camera.
 */
package com.melrivio.carshare.damage;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import app.map.AppUtils;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import studio.carbonylgroup.textfieldboxes.ExtendedEditText;

public class PictureFragment_ViewBinding implements Unbinder {
    public PictureFragment_ViewBinding(PictureFragment target, View source) {
        target.toolbarNavigationBtn = Utils.findRequiredViewAsType(source, R.id.toolbar_navigation_btn, "field 'toolbarNavigationBtn'", AppCompatImageView.class);
        target.toolbarTitleTxt = Utils.findRequiredViewAsType(source, R.id.toolbar_title_txt, "field 'toolbarTitleTxt'", AppCompatTextView.class);
        target.rowCustomSeverity = Utils.findRequiredViewAsType(source, R.id.row_custom_severity, "field 'rowCustomSeverity'", AppCompatTextView.class);
        target.damagePicture = Utils.findRequiredViewAsType(source, R.id.damage_report_picture, "field 'damagePicture'", ImageView.class);
        target.progressView = Utils.findRequiredView(source, R.id.start_progress_picture, "field 'progressView'");
        target.pictureIcon = Utils.findRequiredView(source, R.id.take_picture_icon, "field 'pictureIcon'");
        // The description names both the field and the method that the done button triggers.
        View doneButton = Utils.findRequiredView(source, R.id.report_done_button, "field 'doneBtn' and method 'onDoneClick'");
        target.doneBtn = doneButton;
        doneButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDoneClick();
            }
        });
        target.comment = Utils.findRequiredViewAsType(source, R.id.report_comment_edit, "field 'comment'", ExtendedEditText.class);
        // The thumbnail layout serves as the take-picture button.
        View takePictureButton = Utils.findRequiredView(source, R.id.thumbnail_layout, "field 'takePictureBtn' and method 'onTakePictureClick'");
        target.takePictureBtn = takePictureButton;
        takePictureButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                final PictureFragment f = target;
                // The button is disabled at once; onActivityResult enables it again when the
                // camera returns, and the keyboard branch below enables it right away.
                f.takePictureBtn.setEnabled(false);
                InputMethodManager inputMethodManager = (InputMethodManager) f.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View currentFocus = f.getActivity().getCurrentFocus();
                // Opens the camera unless the keyboard is up for the comment's window. In that
                // case the first tap only hides the keyboard and clears the comment's focus, and a
                // second tap opens the camera.
                if (inputMethodManager == null || !inputMethodManager.isAcceptingText() || currentFocus == null || currentFocus.getWindowToken() != f.comment.getWindowToken()) {
                    AppUtils.trackAnalyticsEvent("damage_report", "dr_retake_picture_clicked", null);
                    f.openCamera();
                    return;
                }
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                f.comment.clearFocus();
                f.takePictureBtn.setEnabled(true);
            }
        });
    }

    @Override
    public void unbind() {
        // Nothing to release
    }
}
