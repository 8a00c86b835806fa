/*
 * Builds a two-button dialog from the dialog layout. The Builder gathers string resource ids, two
 * click listeners and a cancel flag through chained setters. create then inflates the layout,
 * fills the title and message, wires both buttons through bind, and applies the cancel flag. A
 * button click only forwards to its listener with the dialog and BUTTON_POSITIVE or
 * BUTTON_NEGATIVE, so closing the dialog is left to that listener.
 */
package com.quora.questionsandanswers.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soltelor.lanternsfestival.R;

/**
 * A dialog drawn by the app's own layout: title, message and two buttons.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private int title;
		private int message;
		private int positiveText;
		private int negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		/**
		 * Defaults to false, so a dialog built without setCancel can be closed neither by back nor
		 * by a touch outside its window.
		 */
		private boolean cancel;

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

		public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public Builder setCancel(boolean cancel) {
			this.cancel = cancel;
			return this;
		}

		public CustomDialog create() {
			// The R.style.Dialog theme goes to the Dialog constructor, so the window takes its
			// look from that style instead of the default dialog theme.
			final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			// Inflated with a null parent, so the root's layout params from the XML are not
			// applied; setContentView below gives the view match-parent params in the window
			// instead.
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog, null);
			((TextView) layout.findViewById(R.id.title)).setText(title);
			((TextView) layout.findViewById(R.id.message)).setText(message);
			bind(dialog, (Button) layout.findViewById(R.id.positiveButton), positiveText,
					positiveListener, DialogInterface.BUTTON_POSITIVE);
			bind(dialog, (Button) layout.findViewById(R.id.negativeButton), negativeText,
					negativeListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			// One flag sets both ways out: with cancel true, back and a touch outside the window
			// each cancel the dialog.
			dialog.setCancelable(cancel);
			dialog.setCanceledOnTouchOutside(cancel);
			return dialog;
		}

		private void bind(final CustomDialog dialog, Button button, int text,
				final DialogInterface.OnClickListener listener, final int which) {
			button.setText(text);
			// The anonymous listener captures the final dialog, listener and which, so every click
			// hands the listener this dialog and the constant for the button it was bound to.
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(dialog, which);
				}
			});
		}
	}
}
