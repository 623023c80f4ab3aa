/*
 * Starts gallery-pick and camera activities on the SDK's context and keeps one pending listener
 * per request code. onActivityResult clears that listener before it answers. A photo request may
 * first go through a runtime permission request: a grant restarts the capture with the saved
 * listener and a denial fails it. MediaHelper.resultPath turns the returned image into a file
 * path.
 */
package com.taldalia.sdk.toolset;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.MediaStore;

import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.extension.plugin.utils.MediaHelper;
import com.taldalia.sdk.log.TaldaLiaLog;

/**
 * Picks an image from the gallery (1048) or takes a photo (1049) from the SDK's activity and
 * answers with the image's path; results come through TaldaLiaPlugins.onActivityResult and
 * onRequestPermissionsResult.
 */
public class TaldaLiaTools {

    private static final String TAG = "TaldaLiaTools";
    public static final int REQUEST_GALLERY = 1048;
    public static final int REQUEST_CAMERA = 1049;
    private static TaldaLiaTools instance;
    /**
     * One pending listener per kind; a second request before the first is answered replaces the
     * first listener, and the first is then never called.
     */
    private ResultListener galleryListener;
    private ResultListener cameraListener;

    public static TaldaLiaTools getInstance() {
        if (instance == null) {
            instance = new TaldaLiaTools();
        }
        return instance;
    }

    public void pickFromGallery(ResultListener listener) {
        galleryListener = listener;
        start(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY, listener);
    }

    /**
     * Asks for the camera permission first when it is not granted.
     */
    public void takePhoto(ResultListener listener) {
        cameraListener = listener;
        Context context = TaldaLiaSDK.getInstance().getContext();
        // The permission request happens only for an Activity on API 23 or later without CAMERA
        // granted; otherwise capture starts directly, and start reports a non-Activity context.
        if (context instanceof Activity && Build.VERSION.SDK_INT >= 23
                && context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ((Activity) context).requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA, listener);
    }

    private void start(Intent intent, int requestCode, ResultListener listener) {
        Context context = TaldaLiaSDK.getInstance().getContext();
        if (!(context instanceof Activity)) {
            listener.onFailResult(requestCode, "no activity");
            return;
        }
        try {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            TaldaLiaLog.e(TAG + " start error: " + e.toString());
            listener.onFailResult(requestCode, e.toString());
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Ignores other request codes, and camera answers when no request is pending.
        if (requestCode != REQUEST_CAMERA || cameraListener == null) {
            return;
        }
        // An empty grantResults, which Android gives when the request is interrupted, counts as a
        // denial.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // cameraListener stays set because onActivityResult for the capture still has to
            // answer it.
            start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA, cameraListener);
        } else {
            ResultListener listener = cameraListener;
            cameraListener = null;
            listener.onFailResult(REQUEST_CAMERA, "camera permission denied");
        }
    }

    /**
     * Answers the pending gallery or camera listener with the image's path.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any code other than 1048 or 1049 maps to no listener and is ignored.
        ResultListener listener = requestCode == REQUEST_GALLERY ? galleryListener
                : requestCode == REQUEST_CAMERA ? cameraListener : null;
        if (listener == null) {
            return;
        }
        if (requestCode == REQUEST_GALLERY) {
            // Cleared before calling out, so a listener that starts a new request from its
            // callback is not wiped afterwards.
            galleryListener = null;
        } else {
            cameraListener = null;
        }
        // A RESULT_OK with no usable data or a failed copy gives null and "no image returned"; a
        // non-OK result is reported as cancelled and data is never read.
        String path = resultCode == Activity.RESULT_OK
                ? MediaHelper.resultPath(TaldaLiaSDK.getInstance().getContext(), data, ".jpg") : null;
        if (path != null) {
            listener.onSuccessResult(requestCode, path);
        } else {
            listener.onFailResult(requestCode, resultCode == Activity.RESULT_OK ? "no image returned" : "cancelled");
        }
    }
}
