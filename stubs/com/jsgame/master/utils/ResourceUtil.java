// Stand-in for the JSMaster master SDK (host that loads JSMasterSDK as its channel plug-in).
package com.jsgame.master.utils;

import android.content.Context;

/** Looks app resources up by name. */
public class ResourceUtil {

    /** The id of the string resource named name in the app's package; 0 when there is none. */
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
