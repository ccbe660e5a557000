/*
 * Single shared helper that shows a permission explanation dialog and reports the user's choice
 * through a listener. showDialog stores the context and listener, then inflates a layout whose two
 * columns are filled from the asset permission_tip.json. It builds the window with
 * CommonDialog.Builder. Confirm works only when the agreement box is ticked; cancel always
 * dismisses. The click handlers read the static dialog field and the listener field when clicked,
 * not when the dialog was created.
 */
package com.syvidex.sdk.wrapper.runtime;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.syvidex.sdk.utils.LogUtil;
import com.syvidex.sdk.utils.ResUtil;
import com.syvidex.sdk.utils.ToastUtil;
import com.syvidex.sdk.views.dialog.CommonDialog;
import com.syvidex.sdk.wrapper.utils.PermissionBean;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.List;

public class PermissionTipDialog {


    /**
     * Holds the most recently built dialog. Because handlers read it at click time, a later
     * showDialog call makes earlier handlers dismiss the newer dialog and notify the newer
     * listener.
     */
    public static Dialog dialog;
    private PermissionTipListener permissionTipListener;
    private List<PermissionBean> mJsonList;
    private  Context context;

    public static PermissionTipDialog getInstance() {
        return SingleHolder.instance;
    }

    public void showDialog(Context context, PermissionTipListener permissionTipListener) {
        // Must be assigned before initContentView, because initData opens the asset through this
        // context field.
        this.context = context;
        this.permissionTipListener = permissionTipListener;
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        View contentView = initContentView(context);
        if (contentView != null){
            builder.setContentView(contentView);
            dialog = builder.creatEmptyBtnPortraitDialog();
            dialog.setCancelable(false);
            if (!dialog.isShowing()){
                dialog.show();
            }
        }
        LogUtil.d("show");

    }

    private View initContentView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(ResUtil.getLayoutID("dialog_permission_tip", context), null);
        LinearLayout listView_permission_name = view.findViewById(ResUtil.getID("listView_permission_name", context));//获取权限名称视图
        LinearLayout listView_permission_explain = view.findViewById(ResUtil.getID("listView_permission_explain", context));//获取权限说明视图
        CheckBox checkbox_agreement = view.findViewById(ResUtil.getID("checkbox_agreement", context));
        View textView_dialog_permission_confirm = view.findViewById(ResUtil.getID("textView_dialog_permission_confirm", context));
        textView_dialog_permission_confirm.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With the box ticked, the listener hears agreement before the dialog
                        // closes. Otherwise a short toast asks the user to tick it and the dialog
                        // stays open.
                        if (checkbox_agreement.isChecked()) {
                            permissionTipListener.agreement();
                            dialog.dismiss();
                        } else{
                            ToastUtil.show(context, "请勾选权限申请，以便我们提供服务", Toast.LENGTH_SHORT);
                        }
                    }
                }
        );
        View textView_dialog_permission_cancel = view.findViewById(ResUtil.getID("textView_dialog_permission_cancel", context));
        textView_dialog_permission_cancel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel ignores the checkbox; it dismisses first and then notifies the
                        // listener.
                        dialog.dismiss();
                        permissionTipListener.cancel();
                    }
                }
        );

        // On a read failure mJsonList is not reset, so a list loaded by an earlier call on this
        // shared instance is shown again.
        this.initData();
        // The permission list is null when the asset could not be read
        if (mJsonList != null) {
            // Each entry adds one row to each column, so names and explanations line up by index.
            for (int i = 0; i < mJsonList.size(); i++) {
                TextView nameView = new TextView(context);
                nameView.setText(mJsonList.get(i).getPermission_name());
                listView_permission_name.addView(nameView);
                TextView explainView = new TextView(context);
                explainView.setText(mJsonList.get(i).getPermission_explain());
                listView_permission_explain.addView(explainView);
            }
        }
        return view;
    }

    /**
     * Loads the rows from assets/permission_tip.json (a JSON array of PermissionBean).
     */
    private void initData() {
        // try-with-resources closes the reader. Any exception, including a parse error, is only
        // logged and leaves mJsonList unchanged.
        try (Reader reader = new InputStreamReader(context.getAssets().open("permission_tip.json"), "UTF-8")) {
            mJsonList = Arrays.asList(new Gson().fromJson(reader, PermissionBean[].class));
        } catch (Exception e) {
            LogUtil.e("permission_tip.json: " + e);
        }
    }

    /**
     * JVM class initialization creates the single instance once, on the first getInstance call.
     */
    public static class SingleHolder {
        public static final PermissionTipDialog instance = new PermissionTipDialog();
    }

    /**
     * Package-private, so only code in this package can implement it. agreement follows a
     * confirmed tick and cancel follows the cancel button.
     */
    interface PermissionTipListener {
        void agreement();

        void cancel();
    }
}
