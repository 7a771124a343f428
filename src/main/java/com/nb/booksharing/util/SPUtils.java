/*
 * Reads and writes app settings in one private preferences file, obtained from the application
 * instance on each call; put picks the typed setter from the runtime type of the value, and get
 * returns whatever type was stored.
 */
package com.nb.booksharing.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.nb.booksharing.base.MyApplication;

/**
 * The app's settings, stored in one SharedPreferences file.
 */
public class SPUtils {

    private static SharedPreferences sp() {
        return MyApplication.getInstance().getSharedPreferences("booksharing", Context.MODE_PRIVATE);
    }

    /**
     * @return the stored value in the type it was put, or defaultObject when nothing is stored
     */
    public static Object get(String key, Object defaultObject) {
        // getAll returns values in their stored types, so a stored Integer 3 comes back as 3 even
        // when the default is a String.
        Object value = sp().getAll().get(key);
        return value != null ? value : defaultObject;
    }

    public static void put(String key, Object object) {
        SharedPreferences.Editor editor = sp().edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object == null) {
            // Putting null deletes the key, so a later get returns its default.
            editor.remove(key);
        } else {
            // Any other type is stored as its toString and read back as a String.
            editor.putString(key, object.toString());
        }
        // apply updates memory at once and writes the file in the background.
        editor.apply();
    }
}
