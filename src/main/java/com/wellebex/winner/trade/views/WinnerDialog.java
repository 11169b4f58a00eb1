/*
 * Custom dialog that mirrors the AlertDialog API on a fixed layout with a title bar, a message
 * text, a slot for custom content and up to three buttons. setButton stores each DialogInterface
 * listener in a template Message keyed by the DialogInterface button constant; a click copies that
 * template into a fresh Message for the handler and dismisses the dialog, and the handler then
 * calls the listener with this dialog and the button constant. The title and content-view methods
 * toggle between the message text and the custom content, so whichever of them is called last
 * decides which is visible.
 */
package com.wellebex.winner.trade.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.winner.trade.R;

public class WinnerDialog extends Dialog {
	private ImageView titleIcon;
	private TextView titleText;
	private ImageButton titleCloseBtn;
	private TextView messageText;
	private LinearLayout contentLayout;
	private LinearLayout buttonLayout;
	private Button yesButton, noButton, cancelButton;
	private Message yesMessage, noMessage, cancelMessage;
	/**
	 * Built without a Looper argument, so it binds to the looper of the thread that creates the
	 * dialog; listeners run on a later loop pass, after dismiss has already been called.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BUTTON_NEGATIVE:
			case BUTTON_NEUTRAL:
			case BUTTON_POSITIVE:
				((DialogInterface.OnClickListener) msg.obj).onClick(WinnerDialog.this, msg.what);
				break;
			default:
				break;
			}
        }
	};
	private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Message m = null;
            int id = v.getId();
            if (id == R.id.winner_dialog_button_yes) {
                m = yesMessage;
            } else if (id == R.id.winner_dialog_button_no) {
                m = noMessage;
            } else if (id == R.id.winner_dialog_button_cancel) {
                m = cancelMessage;
            }
            // The title close button matches no branch, so m stays null and that click only
            // dismisses.
            if (m != null) {
                // A fresh Message is sent each time because a sent Message is recycled by its
                // looper; the stored template stays usable for later clicks.
                Message msg = handler.obtainMessage();
                msg.obj = m.obj;
                msg.what = m.what;
                msg.sendToTarget();
            }
            // Perform a dismiss on button clicks by default
            dismiss();
        }
    };
	public WinnerDialog(Context context) {
		super(context, R.style.share_WinnerDialog);
		// super is called directly because the overridden setContentView methods add into
		// contentLayout, which is only looked up after this line.
		super.setContentView(R.layout.winner_dialog);
		
		titleIcon = (ImageView) findViewById(R.id.winner_dialog_title_icon);
		titleText = (TextView) findViewById(R.id.winner_dialog_title_text);
		titleCloseBtn = (ImageButton) findViewById(R.id.winner_dialog_title_close);
		messageText = (TextView) findViewById(R.id.winner_dialog_message);
		contentLayout = (LinearLayout) findViewById(R.id.winner_dialog_content);
		buttonLayout = (LinearLayout) findViewById(R.id.winner_dialog_button_layout);
		yesButton = (Button) findViewById(R.id.winner_dialog_button_yes);
		noButton = (Button) findViewById(R.id.winner_dialog_button_no);
		cancelButton = (Button) findViewById(R.id.winner_dialog_button_cancel);
		
		titleCloseBtn.setOnClickListener(buttonClickListener);
		yesButton.setOnClickListener(buttonClickListener);
		noButton.setOnClickListener(buttonClickListener);
		cancelButton.setOnClickListener(buttonClickListener);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflated with a null parent, so the root's XML layout params are dropped; views are
		// appended, so repeated calls stack them in contentLayout.
		View contentView = this.getLayoutInflater().inflate(layoutResID, null);
		this.contentLayout.addView(contentView);
		contentLayout.setVisibility(View.VISIBLE);
		messageText.setVisibility(View.GONE);
	}

	@Override
	public void setContentView(@NonNull View view) {
		this.contentLayout.addView(view);
		contentLayout.setVisibility(View.VISIBLE);
		messageText.setVisibility(View.GONE);
	}

	@Override
	public void setContentView(@NonNull View view, ViewGroup.LayoutParams params) {
		this.contentLayout.addView(view, params);
		contentLayout.setVisibility(View.VISIBLE);
		messageText.setVisibility(View.GONE);
	}
	
	@Override
	public void setTitle(CharSequence title) {
		titleText.setText(title);
		contentLayout.setVisibility(View.GONE);
		messageText.setVisibility(View.VISIBLE);
	}

	@Override
	public void setTitle(int titleId) {
		titleText.setText(titleId);
		contentLayout.setVisibility(View.GONE);
		messageText.setVisibility(View.VISIBLE);
	}

	public Button getButton(int whichButton) {
        switch (whichButton) {
        case BUTTON_POSITIVE:
            return yesButton;
        case BUTTON_NEGATIVE:
            return noButton;
        case BUTTON_NEUTRAL:
            return cancelButton;
        }
        // Any other value, such as 0, yields null.
        return null;
    }

	public void setMessage(CharSequence message) {
		this.messageText.setText(message);
	}

	public void setButton(int whichButton, CharSequence text,
			DialogInterface.OnClickListener listener) {
		Message msg = null;
        // A null listener leaves the template null, so the button still appears and dismisses but
        // calls nothing.
        if (listener != null) {
            msg = handler.obtainMessage(whichButton, listener);
        }
        switch (whichButton) {
        case BUTTON_POSITIVE:
        	this.yesButton.setText(text);
        	this.yesButton.setVisibility(View.VISIBLE);
        	this.buttonLayout.setVisibility(View.VISIBLE);
        	yesMessage = msg;
            break;
        case BUTTON_NEUTRAL:
        	this.cancelButton.setText(text);
        	this.cancelButton.setVisibility(View.VISIBLE);
        	this.buttonLayout.setVisibility(View.VISIBLE);
        	cancelMessage = msg;
            break;
        case BUTTON_NEGATIVE:
        	this.noButton.setText(text);
        	this.noButton.setVisibility(View.VISIBLE);
        	this.buttonLayout.setVisibility(View.VISIBLE);
            noMessage = msg;
            break;
        default:
            throw new IllegalArgumentException("Button does not exist");
        }
	}

	public void setTitleCloseVisibility(int visibility) {
		this.titleCloseBtn.setVisibility(visibility);
	}
}
