/*
 * Wraps one SharedPreferences file named by PREFS_SETTINGS with static setters and getters for
 * string, boolean, long and int values, opening it in mode 0, which is MODE_PRIVATE, on each call.
 * Setters write with commit(), so each write is done synchronously before the method returns.
 * Getters fall back to fixed defaults when a key is absent: null for strings, false or true for
 * the two boolean readers, and 0 for long and int.
 */
package digital.eternity.scale.utility;

import android.content.Context;
import android.content.SharedPreferences;

@SuppressWarnings("unused")
public class PreferenceData {
    //SharedPreferences
    public static final String PREFS_SETTINGS = "sampleSettings";
    public static final String KEY_IS_OPEN_BILLING_ACTIVITY = "isOpenBillingActivity";


    public static void clearPreference(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_SETTINGS, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Removes every key in this file, including the billing flag, and commits synchronously.
        editor.clear();
        editor.commit();
    }

    //savingsetting of string type value
    public static  void setStringPrefs(String prefsKey,Context mContext,String prefsValue){
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_SETTINGS, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(prefsKey, prefsValue);
        editor.commit();
    }

    public static String getStringPrefs(String prefsKey,Context mContext){
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_SETTINGS, 0);
        // Reading a key that was stored with a different type throws ClassCastException; this
        // holds for every getter here.
        return settings.getString(prefsKey, null);
    }

    //savingsetting of Boolean type value
    public static void setBooleanPrefs(String key, Context mContext,Boolean isEnable) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_SETTINGS, 0);
        SharedPreferences.Editor editor = settings.edit();
        // putBoolean takes a primitive, so a null isEnable is unboxed and throws
        // NullPointerException.
        editor.putBoolean(key, isEnable);
        editor.commit();
    }

    public static boolean getBooleanPrefs(String key,Context mContext) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_SETTINGS, 0);
        return settings.getBoolean(key, false);
    }

    public static boolean getEnableBooleanPrefs(String key,Context mContext) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_SETTINGS, 0);
        // This differs from getBooleanPrefs only for an unset key: a key never written reads as
        // true here but false there, while a stored false reads as false in both.
        return settings.getBoolean(key, true);
    }

    public static void setLongPref(String key,Context mContext,long value) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_SETTINGS, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getLongPref(String key,Context mContext) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_SETTINGS, 0);
        // Returns 0 both for an absent key and for a stored 0, so callers cannot tell them apart.
        return settings.getLong(key,0);
    }

    public static void setIntPref(String key,Context mContext,int value) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_SETTINGS, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getIntPref(String key,Context mContext) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_SETTINGS, 0);
        return settings.getInt(key,0);
    }

}
