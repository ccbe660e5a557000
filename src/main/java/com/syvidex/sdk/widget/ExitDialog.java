/*
 * Builds an exit dialog in code, with a picture, an exit button and a stay button stacked
 * vertically. The caller must set url, pkn and imagePath before the dialog first shows, because
 * onCreate reads them at that point. Tapping the picture launches package pkn, or opens url in a
 * viewer when no launch intent exists. The exit button reports onSuccess with an empty Bundle, and
 * the stay button reports onFailture with code 604.
 */
package com.syvidex.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvidex.sdk.core.YXSDKListener;

/**
 * 带推广图的退出框：图片打开推广的应用(未安装时打开下载地址)
 */
public class ExitDialog extends Dialog {

    private final YXSDKListener listener;
    private String url;
    private String pkn;
    private String imagePath;

    public ExitDialog(Context context, YXSDKListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPkn(String pkn) {
        this.pkn = pkn;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(context);
        // The file is decoded once, at creation, so calling setImagePath afterwards does not
        // change the picture shown.
        image.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLaunchIntentForPackage gives null when the package is not installed or has no
                // launcher entry, and that selects the ACTION_VIEW fallback on url.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkn);
                context.startActivity(intent != null ? intent : new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        layout.addView(image);
        Button exit = new Button(context);
        exit.setText("退出游戏");
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, so the dialog is already closed when the
                // caller reacts, for example by finishing the activity.
                dismiss();
                listener.onSuccess(new Bundle());
            }
        });
        layout.addView(exit);
        Button stay = new Button(context);
        stay.setText("继续游戏");
        stay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onFailture(604, "继续游戏");
            }
        });
        layout.addView(stay);
        setContentView(layout);
    }
}
