/*
 * Checks that PreStore keeps typed values across new instances by writing them to the preStore
 * preferences under global, as Base64 text of a JSON object.
 */
package com.syvidex.msdk.utils.fixPackage;

import static org.junit.Assert.*;

import android.util.Base64;

import com.syvidex.AppTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreStoreTest {

    /**
     * Clears the singleton field ins so that getIns builds a new instance, which has to load its
     * values from the preferences.
     */
    private static PreStore fresh() throws Exception {
        AppTestSupport.setStatic(PreStore.class, "ins", null);
        return PreStore.getIns();
    }

    @Test
    public void valuesOutliveANewInstanceAndRemoveIsSavedByTheNextSave() throws Exception {
        PreStore s = fresh();
        s.saveValue("s", "a");
        s.saveValue("i", 3);
        s.saveValue("b", true);
        s.saveValue("l", 5L);
        s.saveValue("f", 1.5f);
        String stored = RuntimeEnvironment.getApplication().getSharedPreferences("preStore", 0).getString("global", "");
        assertEquals(3, new JSONObject(new String(Base64.decode(stored, 0))).getInt("i"));
        s = fresh();
        assertEquals("a", s.getString("s"));
        assertEquals(3, s.getInt("i"));
        assertTrue(s.getBoolean("b"));
        assertEquals(5L, s.getLong("l"));
        assertEquals(1.5f, s.getFloat("f"), 0);
        // remove changes only memory: this instance reads an empty string, but a fresh one still
        // reads a. The removal is written by the next save, so after saving i=4 a fresh instance
        // reads "" for s.
        s.remove("s");
        assertEquals("", s.getString("s"));
        assertEquals("a", fresh().getString("s"));
        PreStore.getIns().remove("s");
        PreStore.getIns().saveValue("i", 4);
        assertEquals("", fresh().getString("s"));
        // The stored 4 wins over the default of -1.
        assertEquals(4, PreStore.getIns().getInt("i", -1));
    }
}
