/*
 * Runs one damage-report step in which the user photographs a damage, adds a comment and saves the
 * item. When the configuration makes the picture mandatory, the view starts in a waiting state and
 * setUserVisibleHint queues a delayed openCamera. openCamera either starts the camera on a file
 * whose path is kept in imagePath, or requests the camera permission, and a grant leads back to
 * openCamera. onActivityResult re-encodes the captured file into the cache, points the draft at
 * the copy and shows a thumbnail. onDoneClick sends the item and its comments through
 * ReportManager and, on success, hands the photo to FileUploadService.
 */
package com.melrivio.carshare.damage;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;
import com.melrivio.carshare.sdk.reporting.model.vlg.VlgReportItem;
import com.melrivio.carshare.sdk.reporting.model.vlg.VlgReportItemComment;
import com.melrivio.carshare.services.FileUploadService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.map.AppUtils;
import app.map.BundleFactory;
import app.map.CloseClickListener;
import app.map.ConfirmDialog;
import app.map.DamageItemDraft;
import app.map.DamageReportStepFragment;
import androidx.core.content.FileProvider;
import app.map.PermissionResultListener;
import app.map.ReportManager;
import app.map.PictureStep;
import app.map.SwipeController;
import app.map.UploadFile;

import studio.carbonylgroup.textfieldboxes.ExtendedEditText;

public class PictureFragment extends DamageReportStepFragment implements ConfirmDialog.DialogListener, PictureStep, PermissionResultListener {

    public AppCompatTextView rowCustomSeverity;
    public ImageView damagePicture;
    public AppCompatImageView toolbarNavigationBtn;
    public AppCompatTextView toolbarTitleTxt;
    public View progressView;
    public View pictureIcon;
    public View doneBtn;
    public View takePictureBtn;
    public ExtendedEditText comment;
    /**
     * Path of the file the camera writes into; openCamera sets it before launching, and
     * onActivityResult clears it once the photo has been copied.
     */
    public String imagePath = "";
    /**
     * True while a delayed camera launch is queued, so repeated visibility hints queue at most one
     * launch.
     */
    public boolean cameraLaunchPending = false;
    /**
     * Set when a confirm dialog is shown; while it is true, setUserVisibleHint queues no camera
     * launch. Only a negative click on the missing-picture dialog resets it.
     */
    public boolean dialogShowing = false;

    /**
     * Builds a non-cancelable ConfirmDialog from string resource ids for its two buttons, title
     * and message. When a target fragment is given, it is set with request code 0.
     */
    public final ConfirmDialog newConfirmDialog(int positiveId, int negativeId,
                                                int titleId, int messageId, Fragment targetFragment) {
        Bundle arguments = BundleFactory.createBundle("cancelable", false, "positive_id", positiveId);
        arguments.putInt("negative_id", negativeId);
        arguments.putInt("message_id", messageId);
        arguments.putInt("title_id", titleId);
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setArguments(arguments);
        if (targetFragment != null) {
            confirmDialog.setTargetFragment(targetFragment, 0);
        }
        return confirmDialog;
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // 1111 is the request code openCamera uses when it asks for the camera permission, so a
        // grant resumes the camera launch that was waiting for it.
        if (requestCode == 1111) {
            openCamera();
        }
    }

    @Override
    public void onDialogNegativeClick(Bundle arguments, String tag) {
        // The tag's hash picks a candidate and equals confirms it, so only the exact tags
        // picture_fragment_mandatory_empty (0 here) and picture_fragment_close_without_saving (1
        // here) select a branch; any other tag gives -1. onDialogPositiveClick uses the same two
        // tags with the indices swapped.
        int hashCode = tag.hashCode();
        int i;
        if (hashCode != -417470842) {
            if (hashCode == 560649113 && tag.equals("picture_fragment_mandatory_empty")) {
                i = 0;
            } else {
                i = -1;
            }
        } else if (tag.equals("picture_fragment_close_without_saving")) {
            i = 1;
        } else {
            i = -1;
        }
        if (i != 0) {
            if (i == 1) {
                // Cancelling the drop dialog only records the event, and the step stays as it was.
                AppUtils.trackAnalyticsEvent("damage_report", "dr_drop_current_damage_alert_cancel_clicked", null);
                return;
            }
            return;
        }
        // Declining the missing-picture dialog leaves the step usable without a photo. Hiding the
        // progress view also stops setUserVisibleHint from queueing another camera launch, since
        // that check needs the view visible.
        this.dialogShowing = false;
        // The picture icon shows only while no picture is saved.
        this.pictureIcon.setVisibility(itemDraft.filePath.isEmpty() ? View.VISIBLE : View.GONE);
        this.progressView.setVisibility(View.GONE);
        this.comment.setEnabled(true);
    }

    @Override
    public void onDialogPositiveClick(Bundle arguments, String tag) {
        int hashCode = tag.hashCode();
        int i;
        if (hashCode != -417470842) {
            if (hashCode == 560649113 && tag.equals("picture_fragment_mandatory_empty")) {
                i = 1;
            } else {
                i = -1;
            }
        } else if (tag.equals("picture_fragment_close_without_saving")) {
            i = 0;
        } else {
            i = -1;
        }
        // Confirming the drop clears reportEmpty and closes the step through the controller, but
        // only when the step is closable; confirming the missing-picture dialog tries the camera
        // again.
        if (i == 0) {
            AppUtils.trackAnalyticsEvent("damage_report", "dr_drop_current_damage_alert_drop_clicked", null);
            if (this.closable) {
                this.reportEmpty = false;
                ((SwipeController) this.controller).close();
            }
        } else if (i == 1) {
            openCamera();
        }
    }

    @Override
    public void onDialogCancelled(Bundle arguments, String str) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 4113 is the request code openCamera launches the camera with; any other result goes to
        // the superclass.
        if (requestCode != 4113) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // Re-enables the take-picture button, which its click handler disabled before opening the
        // camera.
        this.takePictureBtn.setEnabled(true);
        final File file = new File(this.imagePath);
        // -1 is Activity.RESULT_OK. On any other result, a mandatory picture with none saved yet
        // shows the missing-picture dialog and returns; otherwise control falls through to the
        // file check below, which is skipped if the camera wrote no file.
        if (resultCode != -1) {
            if (BuildConfigurationUtils.getConfiguration().getFeatures().getDamageReport().getPictureMandatory() && itemDraft.filePath.isEmpty()) {
                ConfirmDialog newConfirmDialog = newConfirmDialog(R.string.TXT_GENERAL_OK, R.string.TXT_GENERAL_CANCEL, R.string.Report_picture_missingPictureAlert_title, R.string.Report_picture_missingPictureAlert_message, this);
                this.dialogShowing = true;
                newConfirmDialog.show(getFragmentManager(), "picture_fragment_mandatory_empty");
                return;
            }
        } else if (BuildConfigurationUtils.getConfiguration().getFeatures().getDamageReport().getPictureMandatory()) {
            AppUtils.trackAnalyticsEvent("damage_report", "dr_mandatory_picture_added", null);
        } else {
            AppUtils.trackAnalyticsEvent("damage_report", "dr_optional_picture_added", null);
        }
        // Only an existing capture file is processed. It is decoded within a 640 by 640 bound and
        // re-encoded as JPEG at quality 75 into an images folder in the app cache, under the same
        // file name.
        if (file.exists()) {
            try {
                Context context = getActivity();
                Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
                String imagesPath = context.getCacheDir().getPath() + File.separator + "images";
                Bitmap.CompressFormat jpegFormat = Bitmap.CompressFormat.JPEG;
                File cacheDir = getActivity().getCacheDir();
                String path = cacheDir + "/images";
                String name = file.getName();
                File destinationFile = new File(path + File.separator + name);
                File parentFile = destinationFile.getParentFile();
                // mkdirs creates the images folder on first use, before the stream is opened.
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(destinationFile);
                    AppUtils.decodeSampledBitmap(file, 640, 640).compress(jpegFormat, 75, fos);
                } finally {
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                }
                // The draft points at the cache copy only after the write finishes. An IOException
                // leaves filePath as it was, yet the view updates below still run.
                itemDraft.filePath = destinationFile.getPath();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
            this.imagePath = "";
            this.pictureIcon.setVisibility(View.GONE);
            this.progressView.setVisibility(View.GONE);
            this.comment.setEnabled(true);
            this.doneBtn.setVisibility(View.GONE);
            // Decodes the saved copy and crops it to a square whose side is the
            // damage_report_picture_height dimension.
            Bitmap extractThumbnail = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(itemDraft.filePath), getResources().getDimensionPixelSize(R.dimen.damage_report_picture_height), getResources().getDimensionPixelSize(R.dimen.damage_report_picture_height));
            AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.damage_report_picture_in);
            animator.setTarget(this.damagePicture);
            animator.setStartDelay(800);
            this.damagePicture.setImageBitmap(extractThumbnail);
            // The picture starts at scale 0 and is made visible; the loaded animator then runs on
            // it after an 800 ms start delay.
            this.damagePicture.setScaleX(0.0f);
            this.damagePicture.setScaleY(0.0f);
            this.damagePicture.setVisibility(View.VISIBLE);
            animator.start();
            this.doneBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View onCreateView = layoutInflater.inflate(R.layout.damage_report_after_picture, viewGroup, false);
        ButterKnife.bind(this, onCreateView);
        this.toolbarNavigationBtn.setImageResource(R.drawable.img_general_close);
        this.toolbarNavigationBtn.setOnClickListener(new CloseClickListener(this));
        this.toolbarTitleTxt.setText(R.string.Report_picture_title);
        // A mandatory picture starts the step with the comment disabled, the progress view shown
        // and the icon hidden. That visible progress view is what lets setUserVisibleHint launch
        // the camera. Otherwise Done and the icon are shown at once.
        if (BuildConfigurationUtils.getConfiguration().getFeatures().getDamageReport().getPictureMandatory()) {
            this.comment.setEnabled(false);
            this.progressView.setVisibility(View.VISIBLE);
            this.pictureIcon.setVisibility(View.GONE);
        } else {
            this.doneBtn.setVisibility(View.VISIBLE);
            this.pictureIcon.setVisibility(View.VISIBLE);
        }
        // Uses the same severity thresholds as the report list rows: up to LIGHT is low, up to
        // MEDIUM is medium, and above that is high.
        if (itemDraft.getSeverity().getValue() <= VlgReportItem.SeverityEnum.LIGHT.getValue()) {
            this.rowCustomSeverity.setText(getString(R.string.Report_main_severity_low));
        } else if (itemDraft.getSeverity().getValue() <= VlgReportItem.SeverityEnum.MEDIUM.getValue()) {
            this.rowCustomSeverity.setText(getString(R.string.Report_main_severity_medium));
        } else {
            this.rowCustomSeverity.setText(getString(R.string.Report_main_severity_high));
        }
        return onCreateView;
    }

    public void onDoneClick() {
        AppUtils.trackAnalyticsEvent("damage_report", "dr_confirm_damage_clicked", null);
        // With reportEmpty set, Done shows a dialog under the missing-picture tag instead of
        // saving, so the dialog's positive click opens the camera.
        if (this.reportEmpty) {
            ConfirmDialog newConfirmDialog = newConfirmDialog(R.string.TXT_GENERAL_OK, R.string.TXT_GENERAL_CANCEL, R.string.Report_main_noDamageReported, R.string.Report_main_confirmNoDamage, this);
            this.dialogShowing = true;
            newConfirmDialog.show(getFragmentManager(), "picture_fragment_mandatory_empty");
            return;
        }
        // The typed comment is added before the comments array is built from the draft item. A
        // failed save takes it off again, so a second Done sends it once.
        final int savedComments = this.itemDraft.item.getVlgItemComments().size();
        this.itemDraft.addComments(new String[]{this.comment.getText().toString()});
        ReportManager reportManager = ReportManager.getInstance();
        // Example: with two comments already on the item, the typed comment makes three, and all
        // three are sent; if the save fails, onFailure clears the sublist from index 2, which
        // leaves the original two.
        String[] comments = new String[this.itemDraft.item.getVlgItemComments().size()];
        for (int i = 0; i < this.itemDraft.item.getVlgItemComments().size(); i++) {
            comments[i] = ((VlgReportItemComment) this.itemDraft.item.getVlgItemComments().get(i)).getDescription();
        }
        // The report id, zone, severity value and report type are read from the draft at call
        // time; the callback may run after the user has left the step.
        reportManager.addItemToReport(this.itemDraft.reportId, this.itemDraft.getZone(), this.itemDraft.getSeverity().getValue(), this.itemDraft.reportType, comments, new ApiCallback<VlgReportItem>() {
            @Override
            public void onSuccess(VlgReportItem vlgItem) {
                // Returns early when the fragment is hidden or detached, or when its activity is
                // missing or finishing, so no view is touched and no service is started from a
                // screen that is gone.
                if (!PictureFragment.this.isVisible() || PictureFragment.this.getActivity() == null || PictureFragment.this.getActivity().isFinishing() || PictureFragment.this.isDetached()) {
                    return;
                }
                DamageItemDraft draft = PictureFragment.this.itemDraft;
                String str = draft.filePath;
                // The local photo path is read before the draft's item is replaced by the returned
                // item, and is then set on that returned item.
                draft.item = vlgItem;
                draft.item.setFileUrl(str);
                // Only a non-empty path starts the upload service, with a one-entry list that
                // pairs the file with the upload URL from the returned item.
                if (str != null && str.length() > 0) {
                    ArrayList<UploadFile> arrayList = new ArrayList<>();
                    UploadFile uploadFile = new UploadFile();
                    uploadFile.path = str;
                    uploadFile.uploadUrl = vlgItem.getUploadUrl();
                    arrayList.add(uploadFile);
                    Intent intent = new Intent(PictureFragment.this.getContext(), FileUploadService.class);
                    intent.putExtra("file_to_upload", arrayList);
                    PictureFragment.this.getActivity().startService(intent);
                }
                // onItemSaved runs whether or not a photo was queued for upload.
                PictureFragment.this.onItemSaved();
            }

            @Override
            public void onFailure(VlgErrorsEnum vlgErrorsEnum) {
                List<VlgReportItemComment> written = PictureFragment.this.itemDraft.item.getVlgItemComments();
                // The typed comment is removed before the visibility check, so a failure that
                // arrives after the user has left still leaves the draft as it was before Done.
                written.subList(savedComments, written.size()).clear();
                if (!PictureFragment.this.isVisible() || PictureFragment.this.getActivity() == null || PictureFragment.this.getActivity().isFinishing() || PictureFragment.this.isDetached()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("title_id", R.string.TXT_GENERAL_POPUPERRORTITLE);
                bundle.putInt("message_id", R.string.TXT_GENERAL_SERVERERROR);
                bundle.putInt("positive_id", R.string.TXT_GENERAL_OK);
                ConfirmDialog confirmDialog = new ConfirmDialog();
                confirmDialog.setArguments(bundle);
                // This dialog's tag matches neither branch of the dialog click handlers, so any
                // click routed back to them does nothing.
                confirmDialog.show(PictureFragment.this.getFragmentManager(), "picture_fragment_upload");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AppUtils.onPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the current visibility hint on each resume, so the launch check in
        // setUserVisibleHint runs again, for instance after returning from the permission prompt.
        setUserVisibleHint(getUserVisibleHint());
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        this.comment.addTextChangedListener(this.commentWatcher);
    }

    /**
     * Records only the first edit of the comment: afterTextChanged removes the watcher from the
     * field, so later edits send no event.
     */
    public final TextWatcher commentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            AppUtils.trackAnalyticsEvent("damage_report", "dr_comment_added", null);
            PictureFragment pictureFragment = PictureFragment.this;
            pictureFragment.comment.removeTextChangedListener(pictureFragment.commentWatcher);
        }
    };

    /**
     * Asks before dropping the damage; the dialog's clicks come back under the
     * close-without-saving tag.
     */
    public void confirmDropDamage() {
        AppUtils.trackAnalyticsEvent("damage_report", "dr_drop_current_damage_clicked", null);
        ConfirmDialog newConfirmDialog = newConfirmDialog(R.string.Report_picture_progressAlert_confirmButton_title, R.string.Report_picture_progressAlert_cancelButton_title, R.string.Report_picture_progressAlert_title, R.string.Report_picture_progressAlert_message, this);
        this.dialogShowing = true;
        newConfirmDialog.show(getFragmentManager(), "picture_fragment_close_without_saving");
    }

    public final void openCamera() {
        Activity activity = getActivity();
        // Does nothing once the activity is gone or finishing.
        if (activity != null && !activity.isFinishing()) {
            if (AppUtils.hasPermission((Context) activity, "android.permission.CAMERA")) {
                Activity hostActivity = getActivity();
                // The photo file goes in the app's external report_pictures folder, named pic_
                // plus a timestamp to the second, and the camera receives it as a FileProvider
                // content Uri.
                File mediaStorageDir = getContext().getExternalFilesDir("report_pictures");
                String fileName = BundleFactory.concat("pic_", new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()), ".jpg");
                File imageFile = new File(mediaStorageDir, fileName);
                Uri image = FileProvider.getUriForFile(hostActivity, "com.melrivio.carshare.ff.helloscoot.prod.fileprovider", imageFile);
                // imagePath is stored before the launch because onActivityResult finds the capture
                // only through it.
                this.imagePath = imageFile.getPath();
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra("output", image);
                // Each activity that can handle the capture intent is granted access to the Uri,
                // since it has to write the photo there.
                for (ResolveInfo resolveInfo : getContext().getPackageManager().queryIntentActivities(intent, 65536)) {
                    getContext().grantUriPermission(resolveInfo.activityInfo.packageName, image, 3);
                }
                startActivityForResult(intent, 4113);
                return;
            }
            // Without the permission, the launch is deferred: request code 1111 brings a grant
            // back through onPermissionsGranted to openCamera.
            AppUtils.requestPermissionsCompat(this, 1111, new String[]{"android.permission.CAMERA"});
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Launches only when visible, with the view made and the picture still missing (progress
        // view shown), no launch already queued, and no dialog open. The pending flag stops
        // repeated hints from queueing several launches.
        if (isVisibleToUser && this.progressView != null && this.progressView.getVisibility() == View.VISIBLE && !this.cameraLaunchPending && !this.dialogShowing) {
            this.cameraLaunchPending = true;
            // The delay is 1500 ms. The runnable clears the pending flag first and opens the
            // camera only if the fragment is still resumed, so a launch skipped because of a pause
            // can be queued again by the hint on the next resume.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PictureFragment pictureFragment = PictureFragment.this;
                    pictureFragment.cameraLaunchPending = false;
                    if (!pictureFragment.isResumed()) {
                        return;
                    }
                    PictureFragment.this.openCamera();
                }
            }, 1500);
        }
    }
}
