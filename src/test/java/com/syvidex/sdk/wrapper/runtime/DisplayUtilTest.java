/*
 * Checks that MainActivity pins its own font scale to 1 while the application keeps the system
 * scale. It also checks that DisplayUtil.getResources yields resources at the requested scale.
 */
package com.syvidex.sdk.wrapper.runtime;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.*;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisplayUtilTest {

    /**
     * The scaled density must equal fontScale times density, within 0.01 for float rounding.
     */
    private static void assertScale(float scale, Resources r) {
        assertEquals(scale, r.getConfiguration().fontScale, 0);
        assertEquals(scale * r.getDisplayMetrics().density, r.getDisplayMetrics().scaledDensity, 0.01);
    }

    @Test
    public void mainActivityRunsAtFontScale1AndLeavesTheAppsScale() {
        setFontScale(1.3f);
        assertScale(1, Robolectric.buildActivity(MainActivity.class).setup().get().getResources());
        assertScale(1.3f, getApplication().getResources());
    }

    @Test
    public void getResourcesGivesTheAskedScaleOnEveryCall() {
        Resources r = getApplication().getResources();
        assertScale(1.5f, DisplayUtil.getResources(getApplication(), r, 1.5f));
        // The repeat shows that the result does not depend on an earlier call.
        assertScale(1.5f, DisplayUtil.getResources(getApplication(), r, 1.5f));
        // At scale 1 the given Resources object comes back as is.
        assertSame(r, DisplayUtil.getResources(getApplication(), r, 1));
    }
}
