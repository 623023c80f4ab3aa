package com.taldalia.sdk.extension.plugin.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.taldalia.sdk.log.TaldaLiaLog;

/**
 * Plain-text access to the system clipboard (extension codes 1052 and 1053).
 */
public class ClipboardUtil {

    /**
     * @return true when the text was put on the clipboard
     */
    public static boolean write(Context context, String text) {
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
            return true;
        } catch (Exception e) {
            TaldaLiaLog.e("ClipboardUtil write error: " + e.toString());
            return false;
        }
    }

    /**
     * @return the clipboard's text, "" when it holds none
     */
    public static String read(Context context) {
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm.hasPrimaryClip() && cm.getPrimaryClip().getItemCount() > 0) {
                CharSequence text = cm.getPrimaryClip().getItemAt(0).coerceToText(context);
                return text == null ? "" : text.toString();
            }
        } catch (Exception e) {
            TaldaLiaLog.e("ClipboardUtil read error: " + e.toString());
        }
        return "";
    }
}
