/*
 * Builds an agreement-signing entry form with a holder-account spinner, a list of agreements read
 * from a preference string, an agreement checkbox and an optional new amount. Each agreement row
 * gets a read button, and a click opens that agreement through the adequacy warning flow or in a
 * WebView dialog, depending on CommonUtils.isConfigValueEmptyD. In the adequacy mode the checkbox
 * cannot be checked while any button still shows the unread label. The adequacy callback switches
 * a button to read once the session info map marks that agreement as passed.
 */
package com.wellebex.trade.other.szbjhg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.biz.adequacy.special.AdequacyHelper;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.adequacy.special.STAdequacyHelperListener;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 协议签署
 *
 */
public class AgreementSignEntrustView extends TradeEntrustMainView {

	private Spinner accountSpinner;
	private CheckBox agreementCheckBox;
	private TableLayout protocolTable;

	/** 协议信息 */
	private List<String[]> protocolItems;

	/**
	 * Shared by every read button. It finds a button's agreement by using the button's view id as
	 * an index into protocolItems.
	 */
	private View.OnClickListener rowClickListener;
	/**
	 * Read buttons in the same order as protocolItems, so index j in one list matches index j in
	 * the other.
	 */
	private List<Button> protocolButtons;

	private EditText oldMoneyEdit;
	private EditText newMoneyEdit;
	private CheckBox modifyCheckBox;
	private TableLayout modifyRow;

	public AgreementSignEntrustView(Context context) {
		super(context);
	}

	public AgreementSignEntrustView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initExtra() {
		super.initExtra();
		accountSpinner = (Spinner) findViewById(R.id.agreement_account);
		agreementCheckBox = (CheckBox) findViewById(R.id.agreement_checkbox);
		modifyRow = (TableLayout)findViewById(R.id.modify_row);

		oldMoneyEdit = (EditText)findViewById(R.id.old_money);
		newMoneyEdit = (EditText)findViewById(R.id.new_money);
		modifyCheckBox = (CheckBox)findViewById(R.id.ismodify);
		String[] items;
		// 为帐号spinner加载数据
		List<String> items2 = (List) ConfigManager2.getInstance().getSessionManager()
				.getCurrentSession().getHolderAccounts().get("2");
		// Accounts come from the session's holder-account map under key "2". When there are none,
		// the spinner gets an empty array and a toast is shown.
		if (null != items2 && items2.size() > 0) {
			items = new String[items2.size()];
			for (int i = 0; i < items2.size(); i++) {
				items[i] = items2.get(i);
			}
		} else {
			items = new String[]{};
			ToastUtil.showShortToast(getContext().getString(R.string.hs_tother_account_no_gudong));
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getContext(),
				R.layout.spinner_item_mktbuy, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		accountSpinner.setAdapter(adapter);
		// 加载协议内容
		protocolTable = (TableLayout) findViewById(R.id.agreement_tb);
		rowClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (null != protocolItems && protocolItems.size() > 0) {
					String[] item = protocolItems.get(arg0.getId());
					if (null == item || item.length < 2)
						return;
					openAgreement(item[0], item[1]);
				}
			}
		};

		accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				fireAction(Action.SPINNER_SELECT);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		// Registers the new amount field with the base entry view through addEditText.
		addEditText(newMoneyEdit);
		
		// The new amount can be edited only while the modify box is checked, and
		// isPriceEditorShown validates it only in that state.
		modifyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				newMoneyEdit.setEnabled(isChecked);
			}
		});
		
		if(CommonUtils.isConfigValueEmptyD()){
			agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						// Scans from the last button and stops at the first one still showing the
						// unread label, unchecking the box and showing a toast. If every button
						// reads as read, the check stands.
						for (int i = protocolButtons.size()-1; i >= 0; i--) {
							Button b = protocolButtons.get(i);
							if (b.getText().equals("阅读")) {
								ToastUtil.showNotReadUpContent();
								buttonView.setChecked(false);
								break;
							}
						}
					}
				}
			});
		}
		
		// Must run after rowClickListener is assigned, because each button created there takes
		// that listener.
		inflateLayout();
	}
	
	
	private void openAgreement(String name, String url) {
		if(CommonUtils.isConfigValueEmptyD()){
			// In this mode, an agreement with an empty URL opens nothing.
			if(url.length()==0){
				return;
			}
			Intent i = new Intent();
			i.putExtra("key_url", url);
			i.putExtra("activity_title_key", name);
			i.putExtra("server_protocol_type", 1);
			AdequacyHelper.showWarning("1-21-4-27-5", i, (AbstractTradeActivity) getContext(), new STAdequacyHelperListener(){

				@Override
				public void onCallback(String key, Intent i) {
					Map cfgs = ConfigManager2.getInstance().getSessionManager()
							.getCurrentSession().getInfoMap();
					// The title travels in the intent and is read back here to find the matching
					// row.
					String n = i.getStringExtra("activity_title_key");
					for (int j = 0; j < protocolItems.size(); j++) {
						String[] item = protocolItems.get(j);
						if(n.equals(item[0])){
							// The flag key is the prefix plus the agreement name. Only the value
							// "1" switches the button to read, and the first match ends the
							// search.
							String f = (String) cfgs.get("tiantianlicai_server_protocol_pass" + n);
							if(f!=null && f.equals("1")){
								protocolButtons.get(j).setText("已读");
								return;
							}
						}
					}
				}
				
				@Override
				public void onCallback(String key) {					
				}
				
				@Override
				public void onSucceed() {
				}
			});
		}else{
			AlertDialog ad = new AlertDialog.Builder(getContext()).setTitle(name)
					.setCancelable(false).setPositiveButton("确定", new AlertDialog.OnClickListener() {
						// Makes a second click on the button do nothing instead of dismissing the
						// dialog again.
						private boolean dismissed = false;

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							if (dismissed) return;
							dismissed = true;
							arg0.dismiss();
						}
					}).create();
			// Shows the agreement page inside the dialog with zoom and wide-viewport support, and
			// with password saving turned off.
			WebView wv = new WebView(getContext());
			wv.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return false;
				}
			});
			wv.loadUrl(url);
			wv.getSettings().setSupportZoom(true);
			wv.getSettings().setBuiltInZoomControls(true);
			wv.getSettings().setUseWideViewPort(true);
			wv.getSettings().setLoadWithOverviewMode(true);
			wv.getSettings().setSavePassword(false);
			ad.setView(wv);
			ad.show();
		}
	}

	/**
	 * Parses the preference into rows. Entries are split on ";" and each entry is split on "|"
	 * (escaped because split takes a regex) into a name and a URL. For example, "A|u1;;B" gives
	 * one row, A with id 0, because the empty entry and the one-part entry B are skipped. i
	 * advances only for kept rows, so button ids stay equal to list indexes. With an empty
	 * preference, protocolItems stays null and protocolButtons stays empty.
	 */
	private void inflateLayout() {
		protocolButtons = new ArrayList<Button>();
		Map cfg = ConfigManager2.getInstance().getSessionManager()
				.getCurrentSession().getInfoMap();	
		String s = ConfigManager2.getInstance().getPreferences()
				.getString("ttlc_agreement_url");
		if (!TextUtils.isEmpty(s)) {
			int i = 0;
			protocolItems = new ArrayList<String[]>();
			String[] t = s.split(";");
			for (String tt : t) {
				if (TextUtils.isEmpty(tt))
					continue;
				String[] ttt = tt.split("\\|");
				if (null == ttt || ttt.length < 2)
					continue;
				TableRow tr = new TableRow(getContext());
				TextView name = new TextView(getContext());
				name.setText(ttt[0]);
				name.setTextAppearance(getContext(), R.style.trade_label);
				tr.addView(name);
				Button action = new Button(getContext());
				// In the adequacy mode, the starting label follows the session's passed flag;
				// otherwise every button starts as unread.
				if(CommonUtils.isConfigValueEmptyD()){
					String f = (String) cfg.get("tiantianlicai_server_protocol_pass" + ttt[0]);
					if(f!=null && f.equals("1")){
						action.setText("已读");
					}else{
						action.setText("阅读");
					}
				}else{
					action.setText("阅读");
				}
				action.setBackgroundResource(R.drawable.trade_operate_button);

				action.setTextColor(Color.WHITE);
				action.setId(i);
				action.setOnClickListener(rowClickListener);
				tr.addView(action);
				protocolTable.addView(tr);
				protocolItems.add(ttt);
				protocolButtons.add(action);
				i++;
			}
		}
	}
	
	/**
	 * Sends two risk-remind requests, each with its own new Handler.
	 */
	public void setStaMark(){
		TradeRequests.sendRiskRemind("[501]天天利财风险揭示书签署", new Handler());
		TradeRequests.sendRiskRemind("[601]天天利财业务协议签署", new Handler());
	}

	@Override
	public Spinner findSpinner(Label label) {
		if (label == Label.stockaccount) {
			return accountSpinner;
		} else {
			return super.findSpinner(label);
		}
	}

	/**
	 * balance resolves to the new amount field and amount resolves to the old amount field; other
	 * labels fall back to the parent.
	 */
	@Override
	public TextView findTextView(Label label) {
		if (Label.balance == label) {
			return newMoneyEdit;
		}else if (Label.amount == label) {
			return oldMoneyEdit;
		}else {
			return super.findTextView(label);
		}
	}

	/**
	 * flag resolves to the agreement checkbox and type resolves to the modify checkbox.
	 */
	@Override
	public CheckBox findCheckBox(Label label) {
		if (label == Label.flag) {
			return agreementCheckBox;
		}else if(Label.type == label){
			return modifyCheckBox;
		}else {
			return super.findCheckBox(label);
		}
	}
	
	@Override
	public LinearLayout findLinearLayout(Label label) {
		if (Label.enable_row == label) {
			return modifyRow;
		}else{
			return super.findLinearLayout(label);
		}
	}

	@Override
	public boolean isPriceEditorShown() {
		// Requires the agreement box to be checked, and then, only while the new amount field is
		// enabled, a valid number in that field. Each failure shows its own toast and returns
		// false before the parent check runs.
		if (!agreementCheckBox.isChecked()) {
			ToastUtil.showToastById(R.string.hs_tother_pre_select_agreement);
			return false;
		} else if (newMoneyEdit.isEnabled() && !isValidNumber(newMoneyEdit)) {
			ToastUtil.showToastById(R.string.hs_tother_input_true_money);
			return false;
		}
		return super.isPriceEditorShown();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.szbjhg_agreement_sign;
	}
	
	@Override
	public void updateEditorState(){
		super.updateEditorState();
		// This runs the same checks, so an editor update can show a validation toast; the entry is
		// reset only when all checks pass.
		if (isPriceEditorShown()){
			fireAction(Action.ENTRUST_RESET);
		}
	}

}
