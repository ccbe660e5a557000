/*
 * Measures the window each CommonDialog builder gives on a 360x800 dp xxhdpi screen, which is
 * 1080x2400 pixels at density 3, and then in landscape.
 */
package com.syvidex.sdk.views.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.RuntimeEnvironment.*;

import android.app.Dialog;
import android.view.*;

import com.syvidex.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
public class CommonDialogTest extends AppTestSupport {

    /**
     * Shows the dialog so its window attributes are applied, then gives width x height in pixels,
     * where -2 is WRAP_CONTENT. It adds " left" only when the gravity is exactly Gravity.LEFT.
     * GameCommonDialogTest reuses it.
     */
    public static String size(Dialog d) {
        d.show();
        WindowManager.LayoutParams lp = d.getWindow().getAttributes();
        return lp.width + "x" + lp.height + (lp.gravity == Gravity.LEFT ? " left" : "");
    }

    private static CommonDialog.Builder b() {
        return new CommonDialog.Builder(getApplication()).setContentView(new View(getApplication()));
    }

    @Test
    public void appsPermissionTipAndLoginDialogsHaveTheirPortraitSizes() {
        startApp();
        // The first dialog shown at start is the permission tip.
        assertEquals("1058x740", size(ShadowDialog.getShownDialogs().get(0)));
        assertEquals("720x-2", size(loginDialog()));
    }

    @Test
    public void eachOtherBuilderSizeOnA1080x2400Screen() {
        assertEquals("1080x2400", size(b().creatCommonDialog()));
        setQualifiers("w800dp-h360dp-land-xxhdpi");
        // setQualifiers changes the configuration for dialogs built afterwards, now 2400x1080
        // pixels. The landscape common dialog takes 1440 of the 2400-pixel width and the full
        // height.
        assertEquals("1407x786", size(b().creatEmptyBtnDialog()));
        assertEquals("1440x1080 left", size(b().creatCommonLandscapeDialog()));
    }
}
