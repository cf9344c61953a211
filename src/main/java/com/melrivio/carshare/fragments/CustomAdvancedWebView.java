/*
 * Extends AdvancedWebView's file upload so the chooser offers camera apps next to the document
 * picker. openFileInput answers any earlier callbacks with null and stores the new ones. It then
 * builds a picker limited to mUploadableFileTypes and prepares a timestamped JPEG path in the
 * external cache, exposed through FileProvider as photoUri. It starts the chooser from the host
 * fragment or activity and finally requests any missing camera or audio permissions.
 * onActivityResult later prefers the photo file if the camera wrote it, and otherwise defers to
 * the base class.
 */
package com.melrivio.carshare.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.webkit.ValueCallback;

import im.delight.android.webview.AdvancedWebView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import androidx.core.content.FileProvider;
import app.map.BundleFactory;
import app.map.AppUtils;

public class CustomAdvancedWebView extends AdvancedWebView {

  public Uri photoUri;

  public CustomAdvancedWebView(Context context) {
    super(context);
  }

  public CustomAdvancedWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CustomAdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void openFileInput(ValueCallback<Uri> pUploadMsg, ValueCallback<Uri[]> pFilePathCallback, boolean pAllowMultiple) {
    // An earlier page request still waiting is answered with null before it is replaced, so it is
    // not left open.
    if(mFileUploadCallbackFirst != null) {
      mFileUploadCallbackFirst.onReceiveValue(null);
    }

    mFileUploadCallbackFirst = pUploadMsg;

    if(mFileUploadCallbackSecond != null) {
      mFileUploadCallbackSecond.onReceiveValue(null);
    }

    mFileUploadCallbackSecond = pFilePathCallback;

    Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
    galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);

    if(pAllowMultiple) {
      // EXTRA_ALLOW_MULTIPLE exists only from API 18 (JELLY_BEAN_MR2), so older devices always get
      // a single-file picker.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        galleryIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
      }
    }

    galleryIntent.setType(mUploadableFileTypes);

    File cacheDir = getContext().getExternalCacheDir();
    // The name is temp_, then the current time as yyyyMMdd_HHmmss, then .jpg. Two calls in the
    // same second therefore reuse the same name.
    String filename = BundleFactory.concat("temp_", new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()), ".jpg");
    File imageFile = new File(cacheDir, filename);
    // The file is only named here, not created. The authority string must match the FileProvider
    // declared for the app, or getUriForFile throws.
    photoUri = FileProvider.getUriForFile(getContext(), "com.melrivio.carshare.ff.helloscoot.prod.fileprovider", imageFile);

    // Offer the camera apps next to the file picker; a captured photo is written to photoUri
    List<Intent> cameraIntents = new ArrayList<Intent>();
    Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    final PackageManager packageManager = getContext().getPackageManager();
    final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
    // Each camera activity gets its own copy of the capture intent, pinned by component and
    // package, so each appears as a separate chooser entry that writes to photoUri.
    for(ResolveInfo res : listCam) {
      final String packageName = res.activityInfo.packageName;
      final Intent intent = new Intent(captureIntent);
      intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
      intent.setPackage(packageName);
      intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
      cameraIntents.add(intent);
    }

    Intent chooserIntent = Intent.createChooser(galleryIntent, getFileUploadPromptLabel());

    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));

    // The fragment is preferred over the activity so the result arrives where the fragment expects
    // it; if neither reference is set, no chooser is started.
    if(mFragment != null && mFragment.get() != null) {
      mFragment.get().startActivityForResult(chooserIntent, mRequestCodeFilePicker);
    } else if(mActivity != null && mActivity.get() != null) {
      mActivity.get().startActivityForResult(chooserIntent, mRequestCodeFilePicker);
    }


    // Permissions are checked only after the chooser has been launched, and the request code 6468
    // is passed on unchanged.
    List<String> missingPermissions = new ArrayList<>();
    if (!AppUtils.hasPermission(getContext(), Manifest.permission.CAMERA)) {
      missingPermissions.add(Manifest.permission.CAMERA);
    }

    if (!AppUtils.hasPermission(getContext(), Manifest.permission.RECORD_AUDIO)) {
      missingPermissions.add(Manifest.permission.RECORD_AUDIO);
    }

    if (!missingPermissions.isEmpty()) {
      if (mFragment != null && mFragment.get() != null) {
        AppUtils.requestPermissionsCompat(mFragment.get(), 6468, missingPermissions.toArray(new String[0]));
      } else if (mActivity != null && mActivity.get() != null) {
        AppUtils.requestPermissionsCompat(mActivity.get(), 6468, missingPermissions.toArray(new String[0]));
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    boolean handled = false;

    if(requestCode == mRequestCodeFilePicker && resultCode == Activity.RESULT_OK) {
      // A photo taken with the camera is delivered instead of the picker's result
      if(photoUri != null && new File(getContext().getExternalCacheDir(), photoUri.getLastPathSegment()).exists()) {
        handled = true;
        // Only one callback receives the photo: the single-Uri one if set, otherwise the array
        // one. Each is cleared after use.
        if(mFileUploadCallbackFirst != null) {
          mFileUploadCallbackFirst.onReceiveValue(photoUri);
          mFileUploadCallbackFirst = null;
        } else if(mFileUploadCallbackSecond != null) {
          mFileUploadCallbackSecond.onReceiveValue(new Uri[]{photoUri});
          mFileUploadCallbackSecond = null;
        }
      }
    }

    // A picker selection, a cancellation or another request code falls through to
    // AdvancedWebView's own handling.
    if(!handled) {
      super.onActivityResult(requestCode, resultCode, intent);
    }
  }
}
