/*
 * Builds a dialog that cannot be canceled, from a layout with a title, a message, an optional icon
 * and up to two buttons. Callers set text, listeners and an icon on Builder. create then inflates
 * the layout and shows or hides each part depending on what was set. It wires each button click to
 * its listener with the dialog and the button constant, and returns the dialog without showing it.
 * A set message takes precedence over a content view.
 */
package com.wellebex.otc.aip.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.otc.R;

public class CustomDialog extends Dialog {
	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		/**
		 * This layout must contain title, message, content, negativeButton and positiveButton
		 * views; an icon view is optional.
		 */
		private int layoutId = R.layout.dialog_custom;
		private OnClickListener positiveListener;
		private OnClickListener negativeListener;
		private View contentView;
		private Drawable icon;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog message from String
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setIcon(int resid) {
			// The drawable is loaded at once from the builder's context, so resid must name a
			// drawable resource.
			this.icon = context.getResources().getDrawable(resid);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Set the positive button text and it's listener
		 */
		public Builder setPositiveButton(String positiveButtonText,
				OnClickListener listener) {
			this.positiveText = positiveButtonText;
			this.positiveListener = listener;
			return this;
		}

		/**
		 * Set the negative button text and it's listener
		 */
		public Builder setNegativeButton(String negativeButtonText,
				OnClickListener listener) {
			this.negativeText = negativeButtonText;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public CustomDialog create() {
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final CustomDialog dialog = new CustomDialog(context,
					R.style.dialog_custom);
			// Inflated with no parent, so its size comes from the params given to addContentView:
			// full width, content height.
			View layout = inflater.inflate(layoutId, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the dialog title
			if (title != null) {
				((TextView) layout.findViewById(R.id.title)).setText(title);
			} else {
				// A null title hides the title view entirely.
				layout.findViewById(R.id.title).setVisibility(View.GONE);
			}
			// set the negative button
			if (negativeText != null) {
				((TextView) layout.findViewById(R.id.negativeButton))
						.setText(negativeText);
				// A button with text but no listener still shows and does nothing on tap. The
				// dialog cannot be canceled, so listeners must dismiss it themselves.
				if (negativeListener != null) {
					layout.findViewById(R.id.negativeButton)
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				// A null button text hides the button, whatever listener was set.
				layout.findViewById(R.id.negativeButton).setVisibility(
						View.GONE);

			}
			// set the positive button
			if (positiveText != null) {
				((TextView) layout.findViewById(R.id.positiveButton))
						.setText(positiveText);
				if (positiveListener != null) {
					layout.findViewById(R.id.positiveButton)
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									positiveListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.positiveButton).setVisibility(
						View.GONE);

			}
			// set the content message
			if (message != null) {
				((TextView) layout.findViewById(R.id.message)).setText(message);
			} else if (contentView != null) {
				// if no message set
				// add the contentView to the dialog body
				((LinearLayout) layout.findViewById(R.id.content))
						.removeAllViews();
				((LinearLayout) layout.findViewById(R.id.content)).addView(
						contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
			}
			// set the icon
			if (icon != null) {
				// The icon view is looked up before use because the layout need not contain one.
				if (layout.findViewById(R.id.icon) != null) {
					((ImageView) layout.findViewById(R.id.icon))
							.setImageDrawable(icon);
					layout.findViewById(R.id.icon)
							.setVisibility(View.VISIBLE);
				}
			} else {
				if (layout.findViewById(R.id.icon) != null){
					layout.findViewById(R.id.icon)
							.setVisibility(View.GONE);
				}
			}

			dialog.setContentView(layout);
			// The back key cannot close the dialog, so a button listener has to dismiss it.
			dialog.setCancelable(false);
			return dialog;
		}
	}

}
