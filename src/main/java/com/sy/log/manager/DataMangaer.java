package com.sy.log.manager;

import android.content.Context;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads the properties files the SDK ships in its assets.
 */
public class DataMangaer {
    private static volatile DataMangaer instance;

    public static DataMangaer getInstance() {
        if (instance == null) {
            synchronized (DataMangaer.class) {
                if (instance == null) {
                    instance = new DataMangaer();
                }
            }
        }
        return instance;
    }

    /**
     * Every property of the asset file as a map; empty when the file cannot be read.
     */
    public Map<String, String> getAssetPropConfig(Context context, String fileName) {
        Map<String, String> configs = new HashMap<>();
        try {
            Properties pro = new Properties();
            InputStreamReader reader = new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8);
            try {
                pro.load(reader);
            } finally {
                reader.close();
            }
            for (String key : pro.stringPropertyNames()) {
                configs.put(key, pro.getProperty(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configs;
    }
}
