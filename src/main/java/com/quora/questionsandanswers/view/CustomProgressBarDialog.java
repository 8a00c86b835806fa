/*
 * Builds a progress dialog from the progresslayout layout. The Builder keeps a title and a message
 * as string resource ids. create inflates the layout, fills the two texts and returns the dialog
 * unshown, so the caller must call show and later dismiss.
 */
package com.quora.questionsandanswers.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.soltelor.lanternsfestival.R;

/**
 * A progress dialog without buttons; it cannot be cancelled and closes only when its owner
 * dismisses it.
 */
public class CustomProgressBarDialog extends Dialog {

	public CustomProgressBarDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private int title;
		private int message;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(int title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(int message) {
			this.message = message;
			return this;
		}

		public CustomProgressBarDialog create() {
			CustomProgressBarDialog dialog = new CustomProgressBarDialog(context, R.style.Dialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.progresslayout, null);
			TextView titleText = (TextView) layout.findViewById(R.id.progress_title);
			// A title of 0, the default when setTitle is never called, hides the title view with
			// GONE so it takes no space; MoreActivityTest expects this for the update-check
			// dialog.
			if (title == 0) {
				titleText.setVisibility(View.GONE);
			} else {
				titleText.setText(title);
			}
			((TextView) layout.findViewById(R.id.progress_message)).setText(message);
			dialog.setContentView(layout);
			dialog.setCancelable(false);
			return dialog;
		}
	}
}
