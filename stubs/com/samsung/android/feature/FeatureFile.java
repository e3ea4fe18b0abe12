package com.samsung.android.feature;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the stand-ins for the vendor feature readers (SemFloatingFeature, SemCscFeature,
 * SemCarrierFeature): loads a feature file of the form
 * {@code <Set><FEATURE_NAME>value</FEATURE_NAME>...</Set>} into a map. A device without the file
 * gives an empty map, so every read answers its default.
 */
final class FeatureFile {
    private final Map<String, String> values = new HashMap<>();

    FeatureFile(String path) {
        File file = new File(path);
        if (!file.canRead()) {
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            String name = null;
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG) {
                    name = parser.getName();
                } else if (type == XmlPullParser.TEXT && name != null) {
                    values.put(name, parser.getText().trim());
                } else if (type == XmlPullParser.END_TAG) {
                    name = null;
                }
            }
        } catch (Exception e) {
            values.clear();
        }
    }

    String getString(String key, String def) {
        String value = values.get(key);
        return value == null ? def : value;
    }

    boolean getBoolean(String key, boolean def) {
        String value = values.get(key);
        return value == null ? def : Boolean.parseBoolean(value);
    }

    int getInt(String key, int def) {
        String value = values.get(key);
        if (value == null) {
            return def;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
