/*
 * The timer starts in onCreate, so the countdown begins when the dialog is first shown, not when
 * it is constructed. Because the dialog is not cancelable, the back key cannot end it early.
 */
package com.syvidex.msdk.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.syvidex.sdk.utils.ResUtil;
import com.syvidex.sdk.utils.Util;

/**
 * 闪屏：全屏图片，到时自动关闭并回调 afterSplash
 */
public class YXSplashDialog extends Dialog {

    private final int seconds;
    private SplahListener splashListener;

    public YXSplashDialog(Context context, int seconds) {
        super(context, ResUtil.getStyleID("FullScreenDialog", context));
        this.seconds = seconds;
    }

    public void setSplashListener(SplahListener listener) {
        // May be set any time before the timer fires, because the listener is read only then.
        this.splashListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(Util.getIdByName("yx_splash", "drawable",
                getContext().getPackageName(), getContext()));
        setContentView(image);
        // The long literal keeps the multiplication out of int overflow; 3 seconds gives 3000 ms.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
                if (splashListener != null) {
                    splashListener.afterSplash();
                }
            }
        }, seconds * 1000L);
    }

    public interface SplahListener {
        void afterSplash();
    }
}
