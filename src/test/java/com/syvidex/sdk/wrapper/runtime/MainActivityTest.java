/*
 * Checks the permission tip that MainActivity shows on start and its three listed permissions.
 * Confirming without ticking the agreement keeps it open with a toast and makes no /sdk/init
 * request. Cancelling closes it and finishes the activity.
 */
package com.syvidex.sdk.wrapper.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvidex.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {

    private MainActivity activity;

    /**
     * Looks a view up by its id name in the activity's package. The cast to T is unchecked, so a
     * wrong type fails only at the caller.
     */
    private <T> T view(Dialog dialog, String id) {
        return (T) dialog.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    @Test
    public void startShowsThePermissionTipWhoseButtonsAgreeOrLeave() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        LinearLayout names = view(tip, "listView_permission_name");
        LinearLayout explains = view(tip, "listView_permission_explain");
        assertEquals(3, names.getChildCount());
        // The first row names the network permission ("网络权限"), and the third explains caching game
        // resources.
        assertEquals("网络权限", ((TextView) names.getChildAt(0)).getText().toString());
        assertEquals("用于缓存游戏资源", ((TextView) explains.getChildAt(2)).getText().toString());

        ((TextView) view(tip, "textView_dialog_permission_confirm")).performClick();
        assertTrue(tip.isShowing());
        // The toast asks the user to tick the permission request.
        assertEquals("请勾选权限申请，以便我们提供服务", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.hits("/sdk/init"));

        ((TextView) view(tip, "textView_dialog_permission_cancel")).performClick();
        assertFalse(tip.isShowing());
        assertTrue(activity.isFinishing());
    }
}
