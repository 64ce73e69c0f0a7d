/*
 * Checks the app's preference helpers: each getter's default on an empty store, a round trip for
 * string, boolean, long and int, and that clearPreference returns every key to its default.
 */
package digital.eternity.scale.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceDataTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The two boolean getters read the same key with opposite defaults: false for getBooleanPrefs,
     * true for getEnableBooleanPrefs.
     */
    private void assertDefaults() {
        assertNull(PreferenceData.getStringPrefs("s", context));
        assertFalse(PreferenceData.getBooleanPrefs("b", context));
        assertTrue(PreferenceData.getEnableBooleanPrefs("b", context));
        assertEquals(0, PreferenceData.getLongPref("l", context));
        assertEquals(0, PreferenceData.getIntPref("i", context));
    }

    @Test
    public void storesEachTypeReadsDefaultsAndClears() {
        assertDefaults();
        PreferenceData.setStringPrefs("s", context, "text");
        PreferenceData.setBooleanPrefs("b", context, false);
        // 1 shifted left by 40 is 1099511627776, beyond int range, so the round trip fails if the
        // long is stored truncated.
        PreferenceData.setLongPref("l", context, 1L << 40);
        PreferenceData.setIntPref("i", context, 7);
        assertEquals("text", PreferenceData.getStringPrefs("s", context));
        // Stored false is read through the getter whose default is true, so a missing key could
        // not pass for the stored value.
        assertFalse(PreferenceData.getEnableBooleanPrefs("b", context));
        assertEquals(1L << 40, PreferenceData.getLongPref("l", context));
        assertEquals(7, PreferenceData.getIntPref("i", context));
        PreferenceData.setBooleanPrefs("b", context, true);
        assertTrue(PreferenceData.getBooleanPrefs("b", context));

        PreferenceData.clearPreference(context);
        assertDefaults();
    }
}
