/*
 * Builds full-screen or fractional-size dialogs around a view the caller supplies. The Builder
 * holds the Context and the fields its setters fill, and each setter returns the Builder so calls
 * can be chained. Each creat method makes a new CommonDialog with a theme looked up by name
 * through ResUtil. It then attaches contentView if one was set, sizes the window's LayoutParams
 * from the display metrics and turns off cancel on outside touch. The create methods differ in
 * theme, size and, for the landscape one, gravity.
 */
package com.syvidex.sdk.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.syvidex.sdk.utils.ResUtil;

public class CommonDialog extends Dialog {
    public CommonDialog(Context context) {
        super(context);
    }

    /**
     * themeResId is a style resource id; the Builder passes ids found through ResUtil.getStyleID.
     */
    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener
                positiveButtonClickListener, negativeButtonClickListener;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 纯属展示窗口
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 纯属展示窗口
         */
        public Builder setMessage(int message) {
            // Resolves the string resource through context.getText and stores it as text.
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * 纯属标题
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * 纯属标题
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 设置窗口的内容视图
         */
        public Builder setContentView(View v) {
            // Every create method attaches this view only when it is non-null, so a dialog built
            // without it has no content.
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public CommonDialog creatEmptyBtnDialog() {
            // instantiate the dialog with the custom Theme
            final CommonDialog dialog = new CommonDialog(
                    context, ResUtil.getStyleID("Dialog", context));

            // set the content view
            if (contentView != null) {
                dialog.setContentView(contentView);
            }
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Width is derived from height. With heightPixels 1080, height = 1080*700/1000 + 30 =
            // 786 and width = 786*160/100 + 150 = 1407. Multiplying before dividing stops integer
            // division from truncating the fractions early.
            lp.height = (context.getResources().getDisplayMetrics().heightPixels * 700 / 1000) + 30;
            lp.width = lp.height * 160 / 100 + 150;
            // Only outside touches are disabled here; whether the back key cancels the dialog is
            // left to the caller.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        /**
         * Create the custom dialog
         */
        public CommonDialog creatEmptyBtnPortraitDialog() {
            // instantiate the dialog with the custom Theme
            final CommonDialog dialog = new CommonDialog(
                    context, ResUtil.getStyleID("Dialog", context));

            // set the content view
            if (contentView != null) {
                dialog.setContentView(contentView);
            }
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // A widthPixels of 1080 gives a width of 1058 and a height of 1058*700/1000 = 740,
            // which keeps a 10:7 box.
            lp.width = context.getResources().getDisplayMetrics().widthPixels * 980 / 1000;
            lp.height = lp.width * 700 / 1000;
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        public CommonDialog creatCommonDialog() {
            final CommonDialog dialog = new CommonDialog(
                    context, ResUtil.getStyleID("FullScreenDialog", context));
            // set the content view
            if (contentView != null) {
                dialog.setContentView(contentView);
            }

            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            DisplayMetrics d = context.getResources().getDisplayMetrics();
            // Fills the whole display in both directions, using the metrics current when the
            // dialog is created.
            lp.width = d.widthPixels;
            lp.height = d.heightPixels;
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        /**
         * Create the custom dialog
         */
        public CommonDialog creatCommonLandscapeDialog() {
            // instantiate the dialog with the custom Theme
            final CommonDialog dialog = new CommonDialog(
                    context, ResUtil.getStyleID("FullScreenDialog", context));
            // set the content view
            if (contentView != null) {
                dialog.setContentView(contentView);
            }
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            DisplayMetrics d = context.getResources().getDisplayMetrics();
            // With widthPixels 2340 the panel is 2340*3/5 = 1404 wide. Multiplying first matters
            // because 3/5 in int arithmetic is 0. Gravity LEFT pins the panel to the left edge at
            // full height.
            lp.width = d.widthPixels * 3 / 5;
            lp.height = d.heightPixels;
            lp.gravity = Gravity.LEFT;
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        public CommonDialog creatportraitDialog() {
            // instantiate the dialog with the custom Theme
            final CommonDialog dialog = new CommonDialog(
                    context, ResUtil.getStyleID("Dialog", context));
            // set the content view
            if (contentView != null) {
                dialog.setContentView(contentView);
            }
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            DisplayMetrics d = context.getResources().getDisplayMetrics();
            // Two thirds of the screen width, so 1080 gives 720, while the height follows the
            // content.
            lp.width = d.widthPixels * 2 / 3;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.setCanceledOnTouchOutside(false);

            return dialog;
        }
    }
}
