/*
 * Dialog type plus a builder that collects texts, button listeners and an optional content view.
 * Each of the three create methods builds the dialog with a theme, applies the content view and
 * writes a window size into the window's attribute object. They differ in how that size is derived
 * from the screen metrics.
 */
package com.syvidex.sdk.wrapper.runtime;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.syvidex.sdk.utils.ResUtil;

public class GameCommonDialog extends Dialog {

    public GameCommonDialog(Context context) {
        super(context);
    }

    /**
     * Constructor used by every Builder create method, so each dialog carries an explicit style.
     */
    public GameCommonDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Setters return the builder for chaining. The int overloads look the text up through the
     * builder's context.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         *
         * @param message
         * @return
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         *
         * @return
         */
        public Builder setMessage(int message) {
            // The resource must hold plain text: getText returns a CharSequence, and styled text
            // would make this String cast throw ClassCastException.
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         *
         * @return
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         *
         * @param title
         * @return
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set a custom content view for the Dialog.
         *
         * @param v
         * @return
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         *
         * @param positiveButtonText
         * @param listener
         * @return
         */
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

        /**
         * Set the negative button resource and it's listener
         *
         * @param negativeButtonText
         * @param listener
         * @return
         */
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
        public GameCommonDialog creatEmptyBtnDialog() {
            // instantiate the dialog with the custom Theme
            final GameCommonDialog dialog = new GameCommonDialog(context,
                    ResUtil.getStyleID("Dialog", context));

            // Without a content view the dialog shows only what its theme supplies.
            if (null != contentView) {
                dialog.setContentView(contentView);
            }
            // The size is written into the object returned by getAttributes; no setAttributes call
            // follows.
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // The height comes from the screen height and the width from that height, not from the
            // screen width. For heightPixels 1080: 700*1080/1000 = 756, plus 30 gives 786; then
            // 160*786/100 = 1257, plus 150 gives 1407. Multiplying before dividing limits integer
            // truncation.
            int height = 700 * dm.heightPixels / 1000 + 30;
            int width = 160 * height / 100 + 150;
            params.height = height;
            params.width = width;

            // Touches outside do not close the dialog, but the back key still can, since
            // cancelable stays at its default.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        public GameCommonDialog creatEmptyBtnPortraitDialog() {
            // instantiate the dialog with the custom Theme
            final GameCommonDialog dialog = new GameCommonDialog(context,
                    ResUtil.getStyleID("Dialog", context));

            if (null != contentView) {
                dialog.setContentView(contentView);
            }

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Three quarters of the screen width, for example 1080 gives 810, while the height
            // follows the content.
            int width = dm.widthPixels;
            params.width = 3 * width / 4;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        /**
         * Takes a theme ID directly instead of resolving the "Dialog" style by name, and leaves
         * touch-outside handling at its default.
         */
        public GameCommonDialog creatEmptyBtnPortraitDialog(int theme) {
            final GameCommonDialog dialog = new GameCommonDialog(context, theme);

            if (null != contentView) {
                dialog.setContentView(contentView);
            }
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            int width = context.getResources().getDisplayMetrics().widthPixels;
            // For widthPixels 1080: 980*1080/1000 = 1058 wide, then 700*1058/1000 = 740 high, so
            // the height follows the width.
            width = 980 * width / 1000;
            int height = 700 * width / 1000;
            params.width = width;
            params.height = height;
            return dialog;
        }
    }

}
