package com.taldalia.sdk.extension.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.log.TaldaLiaLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets an image or a video from the gallery or the camera (extension code 1059). The result comes
 * back through TaldaLiaPlugins.onActivityResult -> ExtendedFunctionUtils.onActivityResult.
 */
public class MediaHelper {

    public static final int REQUEST_CODE = 1059;
    private static MediaCallback callback;
    private static String suffix;

    public interface MediaCallback {
        void onSucceed(String path);

        void onFail(String errMessage);
    }

    /**
     * @param type    0 image, 1 video
     * @param capture true: take it with the camera; false: pick it from the gallery
     */
    public static void tryGetMedia(Context context, int type, boolean capture, MediaCallback mediaCallback) {
        if (!(context instanceof Activity)) {
            mediaCallback.onFail("no activity");
            return;
        }
        Intent intent;
        if (capture) {
            intent = new Intent(type == 0 ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_PICK, type == 0 ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        }
        try {
            callback = mediaCallback;
            suffix = type == 0 ? ".jpg" : ".mp4";
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } catch (Exception e) {
            callback = null;
            mediaCallback.onFail(e.toString());
        }
    }

    /**
     * Answers the pending callback with the path of the media returned for REQUEST_CODE.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        MediaCallback cb = callback;
        callback = null;
        if (resultCode != Activity.RESULT_OK) {
            cb.onFail("cancelled");
            return;
        }
        String path = resultPath(TaldaLiaSDK.getInstance().getContext(), data, suffix);
        if (path != null) {
            cb.onSucceed(path);
        } else {
            cb.onFail("no media returned");
        }
    }

    /**
     * The file path of a picker/camera result: a file uri's path, else the content (or the
     * camera's thumbnail bitmap) copied to a file in the cache dir; null when there is none.
     */
    public static String resultPath(Context context, Intent data, String fileSuffix) {
        if (data == null) {
            return null;
        }
        try {
            Uri uri = data.getData();
            if (uri != null && "file".equals(uri.getScheme())) {
                return uri.getPath();
            }
            File out = new File(context.getCacheDir(), "media_" + System.currentTimeMillis() + fileSuffix);
            OutputStream os = new FileOutputStream(out);
            try {
                if (uri != null) {
                    InputStream in = context.getContentResolver().openInputStream(uri);
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        os.write(buf, 0, n);
                    }
                    in.close();
                } else {
                    Bitmap bitmap = data.getParcelableExtra("data");
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                }
            } finally {
                os.close();
            }
            return out.getPath();
        } catch (Exception e) {
            TaldaLiaLog.e("MediaHelper resultPath error: " + e.toString());
            return null;
        }
    }
}
