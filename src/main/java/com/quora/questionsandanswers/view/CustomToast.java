/*
 * Builds a toast whose view is the toast layout, with the given string in toast_text1; it lasts
 * LENGTH_SHORT and appears only once the caller calls show.
 */
package com.quora.questionsandanswers.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.soltelor.lanternsfestival.R;

/**
 * A short toast that shows its text in the app's own toast layout.
 */
public class CustomToast extends Toast {

	public CustomToast(Context context, String text) {
		super(context);
		View layout = LayoutInflater.from(context).inflate(R.layout.toast, null);
		((TextView) layout.findViewById(R.id.toast_text1)).setText(text);
		setView(layout);
		setDuration(Toast.LENGTH_SHORT);
	}
}
