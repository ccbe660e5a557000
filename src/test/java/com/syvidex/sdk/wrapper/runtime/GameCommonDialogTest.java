/*
 * Measures GameCommonDialog builders with CommonDialogTest's size helper on the same
 * 1080x2400-pixel portrait screen, then in landscape.
 */
package com.syvidex.sdk.wrapper.runtime;

import static com.syvidex.sdk.views.dialog.CommonDialogTest.size;
import static org.junit.Assert.assertEquals;
import static org.robolectric.RuntimeEnvironment.*;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
public class GameCommonDialogTest {

    private static GameCommonDialog.Builder b() {
        return new GameCommonDialog.Builder(getApplication()).setContentView(new View(getApplication()));
    }

    @Test
    public void eachBuilderSizeOnA1080x2400Screen() {
        // The portrait empty-button dialog is 810 pixels wide, three quarters of 1080, and wraps
        // its height. Given Theme_Dialog, it takes the permission tip's 1058x740.
        assertEquals("810x-2", size(b().creatEmptyBtnPortraitDialog()));
        assertEquals("1058x740", size(b().creatEmptyBtnPortraitDialog(android.R.style.Theme_Dialog)));
        setQualifiers("w800dp-h360dp-land-xxhdpi");
        assertEquals("1407x786", size(b().creatEmptyBtnDialog()));
    }
}
