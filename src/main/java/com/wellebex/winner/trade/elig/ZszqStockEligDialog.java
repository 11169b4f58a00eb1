/*
 * Shows two kinds of centred dialog, an HTML confirmation prompt and a phone verification-code
 * prompt, and passes button clicks to one registered callback keyed by each button's tag. Both
 * show methods overwrite the shared dialog field, so onClick and dismiss act on whichever dialog
 * was shown last, and a show method must run before either. getVerificationCode reads the field
 * that only showPhoneVerifyDialog sets.
 */
package com.wellebex.winner.trade.elig;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.widget.dialog.DialogUtils;
import com.wellebex.widget.dialog.DialogUtils.DialogParams;
import com.wellebex.winner.trade.R;

public class ZszqStockEligDialog implements View.OnClickListener {


	private Dialog dialog;
	private EditText  codeEdit;
	private Context context;
	private PositiveBtnCallBack callBack;
	private String tag="nothing";

	public interface PositiveBtnCallBack {
		public void callBack(String tag, View v);
	}

	public ZszqStockEligDialog(Context context) {
		this.context = context;
	}
	 	 
	public void showEligDialog(String tag, String titleText, String contentHtml,
			  String submitTag, String submitText, String cancelText)
	{
		this.tag = tag;

		DialogParams params = new DialogParams();
		
		// Width is the screen width less dpToPx(50), for example 1080 minus 150 gives 930 if
		// dpToPx returns 150.
		params.width = CommonUtils.getScreenWidth()-CommonUtils.dpToPx(50.0F);
		// Half the screen height; the phone dialog leaves height unset.
		params.height = CommonUtils.getScreenHeight()/2;
		params.gravity = Gravity.CENTER;
		
		params.contentView = LayoutInflater.from(context).inflate(R.layout.elig_layout, null);

		TextView content = (TextView) params.contentView.findViewById(R.id.content);
		TextView title = (TextView) params.contentView.findViewById(R.id.title);
		title.setText(titleText);
		content.setVisibility(View.VISIBLE);
		content.setText(Html.fromHtml(contentHtml));
		Button cancelBtn = (Button) params.contentView.findViewById(R.id.cancle_btn);
		cancelBtn.setOnClickListener(this);
		Button asureButton = (Button) params.contentView.findViewById(R.id.submit_button);
		// With a null submitTag the submit button has no tag, so onClick only dismisses and never
		// calls the callback.
		if (submitTag !=null) {
			asureButton.setTag(submitTag);
		}
		// Empty or null texts keep the layout's default button labels.
		if (!CommonUtils.isEmpty(submitText)) {
			asureButton.setText((submitText));
		}
		if (!CommonUtils.isEmpty(cancelText)) {
			cancelBtn.setText((cancelText));
		}
		asureButton.setOnClickListener(this);
		
		dialog = DialogUtils.createDialog(context, params);
		dialog.show();
	}

	public void showPhoneVerifyDialog(String url)
	{

		DialogParams params = new DialogParams();
		
		params.width = CommonUtils.getScreenWidth()-CommonUtils.dpToPx(50.0F);
		
		params.gravity = Gravity.CENTER;
		
		params.contentView = LayoutInflater.from(context).inflate(R.layout.phone_edit_layout, null);
		TextView content = (TextView) params.contentView.findViewById(R.id.phone_num);
		content.setText(url);
		
		
		Button asureButton = (Button) params.contentView.findViewById(R.id.get_code);
		
		// The button held in cancelBtn carries the check tag and okBtn the cancel tag; onClick
		// goes only by these tags, not by the variable names.
		Button cancelBtn = (Button) params.contentView.findViewById(R.id.check_verification_Code);

		Button okBtn = (Button) params.contentView.findViewById(R.id.cancel_btn);
		codeEdit = (EditText)params.contentView.findViewById(R.id.code_num);

		asureButton.setOnClickListener(this);
		// This tag and "checkVerificationCode" are the two that onClick leaves the dialog open
		// for.
		asureButton.setTag("phone_verification_code");
		
		cancelBtn.setOnClickListener(this);
		cancelBtn.setTag("checkVerificationCode");
		
		okBtn.setOnClickListener(this);
		okBtn.setTag("cancel_code");
		
		dialog = DialogUtils.createDialog(context, params);
		dialog.show();
	}	
	
	public String getVerificationCode(){
		return codeEdit.getText().toString();
	}
	 

	public void setPositiveBtnCallBack(PositiveBtnCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void onClick(View v) {
		// A click with no tag, or before a callback is set, just closes the dialog.
		if (v.getTag() == null || callBack == null) {
			dialog.dismiss();
		} else {
            // the verification code buttons keep the dialog open
            if (!v.getTag().equals("checkVerificationCode") && !v.getTag().equals("phone_verification_code")) {
                dialog.dismiss();
            }
            // Every other tagged click reaches the callback after the dialog has closed, with the
            // tag passed as a String.
            callBack.callBack(String.valueOf(v.getTag()), v);
        }
	}

	public void dismiss()
	{
		dialog.dismiss();
		
	}
}
