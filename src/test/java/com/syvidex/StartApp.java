/*
 * Launches MainActivity under Robolectric against the test server, ticks the agreement box in the
 * permission dialog it shows, and presses confirm. It then waits until a different dialog is
 * showing and prints the visible text views of both dialogs as an indented tree. The output is for
 * reading by eye; nothing is asserted.
 */
package com.syvidex;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvidex.sdk.wrapper.runtime.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, under Robolectric: the server stand-in on 127.0.0.1, MainActivity launched, the
 * permission tip agreed to, and what the screen shows once init is done printed.
 * Run: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestSupport {

    @Test
    public void start() {
        System.out.println("server stand-in at " + server.base());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The permission dialog is taken to be the latest dialog right after setup; if setup
        // showed none, tip is null and the next line throws.
        Dialog tip = ShadowDialog.getLatestDialog();
        System.out.println("== permission tip ==");
        print(tip.getWindow().getDecorView(), "");
        // The ids are resolved by name through the activity's package, since the test knows the
        // layout ids only as strings; the box is ticked before confirm is clicked.
        tip.findViewById(activity.getResources().getIdentifier("checkbox_agreement", "id", activity.getPackageName())).performClick();
        tip.findViewById(activity.getResources().getIdentifier("textView_dialog_permission_confirm", "id", activity.getPackageName())).performClick();
        // Init counts as finished once a new dialog has replaced the tip and is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != tip && ShadowDialog.getLatestDialog().isShowing());
        System.out.println("== after init (" + server.hits("/sdk/init") + " init request) ==");
        print(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "");
    }

    /**
     * Walks the tree depth first, adding two spaces of indent per level and printing each
     * TextView's class, text and hint when there is one. A view that is not VISIBLE returns at
     * once, so its whole subtree is skipped even where children are visible.
     */
    static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            System.out.println(indent + v.getClass().getSimpleName() + " \"" + t.getText() + "\""
                    + (t.getHint() != null ? " hint \"" + t.getHint() + "\"" : ""));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
