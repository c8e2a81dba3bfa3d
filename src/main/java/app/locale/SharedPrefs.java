/*
 * Reads and writes single values by key in one private SharedPreferences file named "MY_PREF", so
 * a key written by one method can be read by the matching one. Reading a key with a different type
 * than it was stored with throws ClassCastException from SharedPreferences. The argument order is
 * not the same across methods, e.g. readInt takes the default first and readString takes it last,
 * so check each signature.
 */
package app.locale;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefs {

    public static Boolean readBoolean(Context context, String name, boolean defaultValue) {
        SharedPreferences pref = context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
        pref.getBoolean(name, defaultValue);
        return pref.getBoolean(name, defaultValue);
    }

    public static int readInt(int defaultValue, Context context, String name) {
        SharedPreferences pref = context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
        pref.getInt(name, defaultValue);
        return pref.getInt(name, defaultValue);
    }

    /**
     * Gives 0 when the key is absent, because no default can be passed.
     */
    public static long readLong(Context context, String name) {
        SharedPreferences pref = context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
        pref.getLong(name, 0);
        return pref.getLong(name, 0);
    }

    public static String readString(Context context, String name, String defaultValue) {
        SharedPreferences pref = context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
        pref.getString(name, defaultValue);
        return pref.getString(name, defaultValue);
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background; a null
     * value throws NullPointerException when it is unboxed for putBoolean.
     */
    public static void writeBoolean(Context context, Boolean value, String name) {
        SharedPreferences.Editor writeBoolean = context.getSharedPreferences("MY_PREF",
                Context.MODE_PRIVATE).edit();
        writeBoolean.putBoolean(name, value);
        writeBoolean.apply();
    }

    public static void writeInt(int value, Context context, String name) {
        SharedPreferences.Editor editor = context.getSharedPreferences("MY_PREF",
                Context.MODE_PRIVATE).edit();
        editor.putInt(name, value);
        // commit() writes to disk synchronously before returning; its boolean success result is
        // not checked.
        editor.commit();
    }

    public static void writeLong(long value, Context context, String name) {
        SharedPreferences.Editor editor = context.getSharedPreferences("MY_PREF",
                Context.MODE_PRIVATE).edit();
        editor.putLong(name, value);
        editor.commit();
    }

    public static void writeString(Context context, String name, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("MY_PREF",
                Context.MODE_PRIVATE).edit();
        editor.putString(name, value);
        editor.commit();

    }
}
