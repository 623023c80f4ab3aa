package com.taldalia.game.util;

import android.content.Context;

import com.taldalia.game.IntegratedataSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the data reports made before the server device string is known, and sends them
 * through IntegratedataSDK.reportGameData once it is.
 */
public class TrackerUtils {
    private static TrackerUtils instance;
    private final List<HashMap<String, String>> maps = new ArrayList<HashMap<String, String>>();
    private final List<String> jsons = new ArrayList<String>();

    public static synchronized TrackerUtils getInstance() {
        if (instance == null)
            instance = new TrackerUtils();
        return instance;
    }

    public synchronized void addTracker(HashMap<String, String> map, String json) {
        maps.add(map);
        jsons.add(json);
    }

    /**
     * Sends the held reports, oldest first, and empties the queue.
     */
    public void uploadTracker(Context context) {
        List<HashMap<String, String>> sendMaps;
        List<String> sendJsons;
        synchronized (this) {
            sendMaps = new ArrayList<HashMap<String, String>>(maps);
            sendJsons = new ArrayList<String>(jsons);
            maps.clear();
            jsons.clear();
        }
        for (int i = 0; i < sendJsons.size(); i++) {
            IntegratedataSDK.getInstance().reportGameData(context, sendMaps.get(i), sendJsons.get(i));
        }
    }
}
