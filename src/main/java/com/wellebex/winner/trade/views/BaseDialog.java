/*
 * Abstract full-screen dialog base: onCreate removes the title bar and then calls the subclass's
 * initContent, and show applies the share_showdialog window animation and stretches the window to
 * match the parent both ways.
 */
package com.wellebex.winner.trade.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.wellebex.winner.trade.R;

public abstract class BaseDialog extends Dialog {
	protected Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initContent();
	}

	public Context getDialogContext() {
		return context;
	}

	protected BaseDialog() {
		super(null);
	}

	@Override
	public void show() {
		super.show();
		Window dialogWindow=getWindow();
		dialogWindow.setWindowAnimations(R.style.share_showdialog);
		dialogWindow.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Called from onCreate after the no-title request, so subclasses set their content view here.
	 */
	protected abstract void initContent();
}
