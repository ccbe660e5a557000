/*
 * A modal, non-cancelable dialog that shows a title and a message and closes when its confirm
 * button is tapped. The constructor only stores the texts and the context. onCreate looks up the
 * style, layout and view ids by name in the host app's package at runtime and binds the three text
 * views. initContent then fills those views before the layout becomes the dialog's content.
 */
package com.syvidex.sdk.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.syvidex.sdk.utils.Util;

/**
 * 防沉迷提示dialog
 */
public class AntiaddictionDialog extends Dialog {
	private TextView textView_content;
	private TextView textView_title;
	private TextView textView_confirm;
	private  String title;
	private  String content;
	private   Context context;

	public AntiaddictionDialog(Context context,String title, String content) {
		super(context);

		this.context=context;
		this.title=title;
		this.content=content;


	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		// Window features must be requested before setContentView, so this runs first, ahead of
		// even super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.getContext().setTheme(Util.getIdByName("Mdialog", "style", context.getPackageName(), context));
		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(
				Util.getIdByName("yx_dialog_andiaddiction_tips","layout", context.getPackageName(), context),
				null);
		textView_content = layout.findViewById(Util.getIdByName("textView_dialog_andiaddiction_content","id", context.getPackageName(), context));
		textView_title = layout.findViewById(Util.getIdByName("textView_dialog_andiaddiction_title","id", context.getPackageName(), context));
		textView_confirm = layout.findViewById(Util.getIdByName("button_dialog_andiaddiction","id", context.getPackageName(), context));
		setCancelable(false);

		// initContent uses the three views bound just above, so calling it any earlier would
		// dereference null fields.
		initContent();
		this.setContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void initContent() {
     // A null or empty title removes the title view from the layout rather than showing a blank
     // line.
     if(TextUtils.isEmpty(title)){
		 textView_title.setVisibility(View.GONE);
	 }else {
		 textView_title.setText(title);
	 }
		textView_content.setText(content);
		textView_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

}
