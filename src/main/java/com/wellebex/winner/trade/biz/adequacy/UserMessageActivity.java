/*
 * Shows a client's profile in a form and lets the client edit and resubmit some of its fields.
 * loadDictionaries reads three "code=name;…" strings from preferences into paired code and name
 * maps, then sends a ClientInfoQuery whose reply fills the form through networkHandler. The title
 * button's text ("编辑" or "提交") decides whether a tap switches to edit mode or validates, gathers
 * submitParams and sends them after a confirm dialog. Education, profession and control-person
 * values come from a bottom picker. Bad records come from a multi-select dialog whose checks live
 * in the shared recordChecked map.
 */
package com.wellebex.winner.trade.biz.adequacy;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.request3.ClientInfoQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.pickerview.OptionsPickerView;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single onClick handles the title button and the four tappable fields, telling them apart by
 * view id.
 */
public class UserMessageActivity extends AbstractTradeActivity implements View.OnClickListener {

	private EditText nameEditText;
	private EditText mobileEditText;
	private EditText emailEditText;
	private EditText faxEditText;
	private EditText addressEditText;
	private EditText zipEditText;
	private TextView educationView;
	private TextView professionView;
	private EditText earningsEditText;
	private TextView controlPersonView;
	private EditText idNoEditText;
	private TextView recordView;
	private TextView editSubmitView;
	/**
	 * Filled by applyFontScale in form order; the read-only branch of refreshEditableState
	 * disables and greys every entry.
	 */
	private List<View> editViews;
	/**
	 * Display names in dictionary order; a picker's selected index is looked up in the same list
	 * that was passed to setOptions.
	 */
	private List<String> professionNameList;
	private ArrayList<String> educationNameList;
	private List<String> badRecordNames;
	/**
	 * The *Codes maps go from name to code (parseDictionary's return value) and the *Names maps go
	 * from code to name. For example "01=X;02=Y" gives codes {X:01, Y:02}, names {01:X, 02:Y} and
	 * the list [X, Y].
	 */
	private Map<String, String> professionCodes = new HashMap<String, String>();
	private Map<String, String> professionNames = new HashMap<String, String>();
	private Map<String, String> educationCodes = new HashMap<String, String>();
	private Map<String, String> educationNames = new HashMap<String, String>();
	private Map<String, String> recordCodes = new HashMap<String, String>();
	private Map<String, String> recordNames = new HashMap<String, String>();
	private String professionType;
	private String educationType;
	/**
	 * Semicolon-separated bad-record codes from the query reply; submitted unchanged unless the
	 * record dialog was confirmed.
	 */
	private String combiNoCrdt;
	private EditText companyEditText ;
	private EditText dutyEditText;
	/**
	 * Created before the query is sent; the pickers add xldm and zydm, and collectSubmitParams
	 * adds the remaining keys.
	 */
	private Map<String, String> submitParams;
	/**
	 * Built on the first tap: the client's name as then shown, followed by "非本人".
	 */
	private List<String> controlPersonOptions;
	/**
	 * Keyed by bad-record name. It is shared by the adapter, the item listener, the dialog buttons
	 * and joinSelectedNames, so it holds the current check state.
	 */
	private Map<String, Boolean> recordChecked = new HashMap<String, Boolean>();
	/**
	 * Set only when the record dialog is confirmed: names are joined with "、" and codes with ";".
	 */
	private String selectedRecordNames;
	private String selectedRecordCodes;
	/**
	 * One map per bad-record name under the key "record", which the dialog adapter binds to its
	 * text view.
	 */
	private ArrayList<Map<String, Object>> recordData;
	/**
	 * False at first, so the form opens read-only; each switch into or out of edit mode flips it.
	 */
	private boolean editMode;
	private AlertDialog recordDialog;
	private RecordAdapter recordAdapter;
	/**
	 * Taken from the query reply; null until that reply arrives. The value "1" switches to the
	 * reduced layout and blocks editing.
	 */
	private String organFlag;
	private String selectType;

	@Override
	protected void onSetContentView(Context cxt, ViewGroup parent) {
		// The page layout is inflated into the base activity's main layout, not set as the whole
		// content view.
		View.inflate(cxt, R.layout.user_message_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		nameEditText = (EditText) findViewById(R.id.message_name);
		mobileEditText = (EditText) findViewById(R.id.message_handset);
		emailEditText = (EditText) findViewById(R.id.message_mail);
		faxEditText = (EditText) findViewById(R.id.message_faxes);
		addressEditText = (EditText) findViewById(R.id.message_detailed_address);
		zipEditText = (EditText) findViewById(R.id.message_dawk);
		educationView = (TextView) findViewById(R.id.message_education);
		educationView.setTag(1);
		professionView = (TextView) findViewById(R.id.message_profession);
		professionView.setTag(1);
		earningsEditText = (EditText) findViewById(R.id.message_earnings);
		controlPersonView = (TextView) findViewById(R.id.message_practical);
		controlPersonView.setTag(1);
		// Control-person clicks are wired here; education and profession get their listener only
		// in the edit branch of refreshEditableState.
		controlPersonView.setOnClickListener(this);
		idNoEditText = (EditText) findViewById(R.id.message_id_no);
		recordView = (TextView) findViewById(R.id.message_record);
		recordView.setTag(1);
		recordView.setOnClickListener(this);
		companyEditText = (EditText) findViewById(R.id.message_company);
		dutyEditText = (EditText) findViewById(R.id.message_post);
		// editViews must be filled before refreshEditableState runs, because its read-only branch
		// walks that list.
		applyFontScale();
		// 获取数据
		loadDictionaries();
		// 设置
		refreshEditableState();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void createTitleView() {
		super.createTitleView();
		// Its text doubles as the mode state: onClick compares it with "编辑" to choose between
		// entering edit mode and submitting.
		editSubmitView = (TextView) findViewById(R.id.tv_inifo);
		editSubmitView.setVisibility(View.VISIBLE);
		editSubmitView.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Only collects the form's fields into editViews; it changes no view attributes.
	 */
	private void applyFontScale() {
		editViews = new ArrayList<View>();
		editViews.add(nameEditText);
		editViews.add(mobileEditText);
		editViews.add(emailEditText);
		editViews.add(faxEditText);
		editViews.add(addressEditText);
		editViews.add(zipEditText);
		editViews.add(educationView);
		editViews.add(professionView);
		editViews.add(earningsEditText);
		editViews.add(controlPersonView);
		editViews.add(idNoEditText);
		editViews.add(recordView);
		editViews.add(companyEditText);
		editViews.add(dutyEditText);
	}

	/**
	 * 更新editText的属性
	 */
	private void refreshEditableState() {
		// In edit mode, name and ID number stay disabled while the other fields are enabled.
		// Education and profession are enabled only when organFlag parses to 0; otherwise they get
		// the colour and listener but stay disabled.
		if (editMode) {
			nameEditText.setEnabled(false);
			nameEditText.setTextColor(getResources().getColor(
					R.color.widget_pickerview_topbar_title));
			mobileEditText.setEnabled(true);
			mobileEditText.setTextColor(getResources().getColor(
					R.color.widget_pickerview_topbar_title));
			emailEditText.setEnabled(true);
			emailEditText.setTextColor(getResources().getColor(
					R.color.widget_pickerview_topbar_title));
			faxEditText.setEnabled(true);
			faxEditText.setTextColor(getResources().getColor(
					R.color.widget_pickerview_topbar_title));
			addressEditText.setEnabled(true);
			addressEditText.setTextColor(getResources().getColor(
					R.color.widget_pickerview_topbar_title));
			// Setting the text again, requesting focus and placing the selection at length()
			// leaves the caret at the end of the address.
			addressEditText.setText(addressEditText.getText());
			addressEditText.requestFocus();
			addressEditText.setSelection(addressEditText.length());
			zipEditText.setEnabled(true);
			zipEditText.setTextColor(getResources().getColor(
					R.color.widget_pickerview_topbar_title));
			recordView.setEnabled(true);
			recordView.setTextColor(getResources().getColor(
					R.color.widget_pickerview_topbar_title));
			if(Integer.parseInt(organFlag) == 0){
				educationView.setEnabled(true);
			}
			educationView.setTextColor(getResources().getColor(
					R.color.widget_pickerview_topbar_title));
			educationView.setOnClickListener(this);
			if(Integer.parseInt(organFlag) == 0){
				professionView.setEnabled(true);
			}
			professionView.setTextColor(getResources().getColor(
					R.color.widget_pickerview_topbar_title));
			professionView.setOnClickListener(this);
			earningsEditText.setEnabled(true);
			earningsEditText.setTextColor(getResources().getColor(
					R.color.widget_pickerview_topbar_title));
			controlPersonView.setEnabled(true);
			controlPersonView.setTextColor(getResources().getColor(
					R.color.widget_pickerview_topbar_title));
			controlPersonView.setOnClickListener(this);
			idNoEditText.setEnabled(false);
			idNoEditText.setTextColor(getResources().getColor(
					R.color.widget_pickerview_topbar_title));
			companyEditText.setEnabled(true);
			companyEditText.setTextColor(getResources().getColor(
					R.color.widget_pickerview_topbar_title));
			dutyEditText.setEnabled(true);
			dutyEditText.setTextColor(getResources().getColor(
					R.color.widget_pickerview_topbar_title));
		} else {
			// The cast holds for every entry because EditText extends TextView.
			for (int i = 0; i < editViews.size(); i++) {
				TextView textView = (TextView) editViews.get(i);
				textView.setEnabled(false);
				textView.setTextColor(getResources().getColor(
						R.color.column_title_intro_color));
			}
		}
	}

	/**
	 * Handles both replies: 415 carries the client info, and 206 is checked for error info, which
	 * is toasted when not blank.
	 */
	@SuppressLint("HandlerLeak")
	private Handler networkHandler = new Handler(){

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			INetworkEvent event = (INetworkEvent)msg.obj;
			if(event.getFunctionId() == 415){
				ClientInfoQuery infoQuery = new ClientInfoQuery(event.getMessageBody());
				String client_name = infoQuery.getString("client_name");
				nameEditText.setText(client_name);
				String mobile = infoQuery.getString("mobiletelephone");
				mobileEditText.setText(mobile);
				String email = infoQuery.getString("e_mail");
				emailEditText.setText(email);
				String phone_no = infoQuery.getString("phonecode");
				faxEditText.setText(phone_no);
				String address = infoQuery.getString("address");
				addressEditText.setText(address);
				String zip = infoQuery.getString("zipcode");
				zipEditText.setText(zip);
				String xl = infoQuery.getString("xldm");
				// Education and profession arrive as codes and are shown through the code-to-name
				// maps, so loadDictionaries must have filled those maps first; an unknown code
				// maps to null.
				educationView.setText(educationNames.get(xl));
				String yd = infoQuery.getString("zydm");
				professionView.setText(professionNames.get(yd));
				String benefit_person = infoQuery.getString("benefit_person");
				earningsEditText.setText(benefit_person);
				String account_control_person = infoQuery.getString("account_control_person");
				controlPersonView.setText(account_control_person);
				String id_no = infoQuery.getString("id_no");
				idNoEditText.setText(id_no);
				String duty = infoQuery.getString("duty");
				dutyEditText.setText(duty);
				String company_name = infoQuery.getString("company_name");
				companyEditText.setText(company_name);
				combiNoCrdt = infoQuery.getString("combi_no_crdt");
				// Besides building the text, this marks each matched name as checked, so the
				// record dialog opens with the stored records ticked.
				String recordName = joinSelectedNames(combiNoCrdt,recordNames);
				recordView.setText(recordName);
				organFlag = infoQuery.getString("organ_flag");
				// An organFlag of "1" switches to the reduced layout.
				if(organFlag.equals("1")){
					showOrganLayout();
				}
			}
			if(event.getFunctionId() == 206){
				BizDataPacket bizPacket = new BizDataPacket(event.getMessageBody());
				if(!CommonUtils.isBlank(bizPacket.getErrorInfo())){
					ToastUtil.showShortToast(bizPacket.getErrorInfo());
				}
			}
		};
	};

	/**
	 * 获取资料
	 */
	private void loadDictionaries() {
		// 获取字典表
		professionType = ConfigManager2.getInstance().getPreferences().getString("userInfoProfession_type");
		// All three dictionaries come from preferences before the query is sent, so the reply
		// handler can already map codes to names.
		educationType = ConfigManager2.getInstance().getPreferences().getString("userInfoEduRecord_type");
		String recordType = ConfigManager2.getInstance().getPreferences().getString("userInfo_bad_record_type");
		// Each list is created just before parseDictionary appends to it. A blank dictionary
		// leaves its list null and its code map empty, so the matching picker gets no options.
		if(!CommonUtils.isBlank(professionType)){
			professionNameList = new ArrayList<String>();
			professionCodes = parseDictionary(professionType, 0);
		}
		if(!CommonUtils.isBlank(educationType)){
			educationNameList = new ArrayList<String>();
			educationCodes = parseDictionary(educationType, 1);
		}
		if(!CommonUtils.isBlank(recordType)){
			// recordData stays null when the record dictionary is blank, and onClick then ignores
			// taps on the record field.
			recordData = new ArrayList<Map<String, Object>>();
			badRecordNames = new ArrayList<String>();
			recordCodes = parseDictionary(recordType, 2);
			if(badRecordNames != null){
				for(int i = 0; i < badRecordNames.size();i++){
					// Each record starts unchecked here; joinSelectedNames later ticks the ones in
					// the reply.
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("record", badRecordNames.get(i));
					recordData.add(map);
					recordChecked.put(badRecordNames.get(i), false);
				}
			}
		}
		submitParams = new HashMap<String, String>();
		// Sent last, after all lookup maps exist; the reply goes to networkHandler.
		TradeRequests.sendDefault(new ClientInfoQuery(), networkHandler);
	}

	private void showOrganLayout() {
		TextView name = (TextView) findViewById(R.id.titre_name);
		// The label is replaced with "机构名称", most rows are hidden, and row 7 is shown.
		name.setText("机构名称");
		findViewById(R.id.relativeLayout3).setVisibility(View.GONE);
		findViewById(R.id.relativeLayout4).setVisibility(View.GONE);
		findViewById(R.id.relativeLayout5).setVisibility(View.GONE);
		findViewById(R.id.relativeLayout7).setVisibility(View.VISIBLE);
		findViewById(R.id.relativeLayout8).setVisibility(View.GONE);
		findViewById(R.id.relativeLayout9).setVisibility(View.GONE);
		findViewById(R.id.relativeLayout10).setVisibility(View.GONE);
		findViewById(R.id.relativeLayout12).setVisibility(View.GONE);
		findViewById(R.id.relativeLayout13).setVisibility(View.GONE);
		RelativeLayout relativeLayout14 = (RelativeLayout) findViewById(R.id.relativeLayout14);
		// The size is in pixels, so row 14 is 250 px tall whatever the screen density.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,250);
		relativeLayout14.setLayoutParams(params);
	}

	/**
	 * 根据不良记录代码combiNoCrdt拼接name，并标记选中状态
	 */
	private String joinSelectedNames(String combiNoCrdt, Map<String, String> recordNames) {
		// Blank input returns "" and leaves recordChecked untouched. Codes with no name in the map
		// are skipped. For example, "01;03" with {01:A, 03:C} gives "A,C" and ticks A and C.
		String returnName = "";
		if(CommonUtils.isBlank(combiNoCrdt)){
			return returnName;
		}
		String[] codeArrays = combiNoCrdt.split(";");
		for (int i = 0; i < codeArrays.length; i++) {
			String name = recordNames.get(codeArrays[i]);
			if(!CommonUtils.isBlank(name)){
				recordChecked.put(name, true);
				if(returnName.length() > 0){
					returnName = returnName + ",";
				}
				returnName = returnName + name;
			}
		}
		return returnName;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_inifo) {
			if(editSubmitView.getText().toString().equals("编辑")){
				// A null organFlag means the query reply has not arrived yet, so the tap is
				// ignored.
				if(organFlag == null){
					return;
				}
				if(organFlag.equals("1")){
					ToastUtil.showShortToast(getString(R.string.hs_trade_instruct_user_to_bdp_apply));
				}else{
					editSubmitView.setText("提交");
					// Enters edit mode; the button now reads "提交", so the next tap takes the
					// submit path.
					editMode = !editMode;
					refreshEditableState();
				}
			}else{
				// On a failed check the button keeps "提交" and edit mode stays on.
				if(!validateInput()){
					return;
				}else{
					// The text is set to "编辑" before the dialog; cancelling puts "提交" back so the
					// form stays submittable.
					editSubmitView.setText("编辑");
                    collectSubmitParams();
                    // The first listener handles cancel and the second handles confirm. Confirm
                    // sends submitParams through networkHandler, closes the activity and flips
                    // editMode back.
                    DialogHelper.showConfirm(this , "确定修改个人信息？", new CommonSelectDialog.OnDialogClickListener() {
                        @Override
                        public void onClickListener(CommonSelectDialog dialog) {
                            dialog.dismiss();
                            editSubmitView.setText("提交");
                        }
                    }, new CommonSelectDialog.OnDialogClickListener() {
                        @Override
                        public void onClickListener(CommonSelectDialog dialog) {
                            TradeRequests.sendMap(submitParams,networkHandler);
                            dialog.dismiss();
                            finish();
                            editMode = !editMode;
                            refreshEditableState();
                            dialog.dismiss();
                        }
                    });
				}
			}
		} else if (id == R.id.message_education) {
			selectType= "0";
			showPicker("请选择学历", educationView);
		} else if (id == R.id.message_profession) {
			selectType = "1";
			showPicker("请选择职业", professionView);
		} else if (id == R.id.message_record) {
			// With no bad-record dictionary, tapping the field does nothing.
			if(recordData == null){
			}else{
				showRecordDialog("不良记录");
			}
		} else if (id == R.id.message_practical) {
			// The options list is built only once, so it keeps the name that was shown at the
			// first tap.
			if(controlPersonOptions == null){
				controlPersonOptions = new ArrayList<String>();
				controlPersonOptions.add(nameEditText.getText().toString().trim());
				controlPersonOptions.add("非本人");
			}
			showPicker("实际控制人", controlPersonView);
		}
	}

	/**
	 * 不良记录dialog
	 */
	private void showRecordDialog(String title) {
		// A new adapter is made on each opening over the shared recordData. Each checkbox
		// therefore reflects recordChecked, not any earlier dialog's views.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_record_listview, null);
		ListView recordList = (ListView) view.findViewById(R.id.X_listview);
		Button determine = (Button) view.findViewById(R.id.dialog_determine);
		Button cancel = (Button) view.findViewById(R.id.dialog_cancel);
		TextView dialogTitle = (TextView) view.findViewById(R.id.dialog_title);
		String[] from = {"record"};
		int[] to = {R.id.X_item_text};
		recordAdapter = new RecordAdapter(this, recordData,R.layout.dialog_record_listitem,from, to);
		recordList.setAdapter(recordAdapter);
		recordList.setItemsCanFocus(false);
		recordList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		recordList.setOnItemClickListener(new RecordItemClickListener());
		recordDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setView(view).create();
		recordDialog.show();
		// Outside touches do not dismiss the dialog, so it closes only through the two buttons,
		// which keep recordChecked consistent.
		recordDialog.setCanceledOnTouchOutside(false);
		dialogTitle.setText(title);
		determine.setOnClickListener(dialogClickListener);
		cancel.setOnClickListener(dialogClickListener);
	}


	private View.OnClickListener dialogClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Cancel clears every check and then re-marks only the codes in combiNoCrdt. This
			// drops the changes made in the dialog and leaves recordView unchanged.
			if (v.getId() == R.id.dialog_cancel) {
				if (recordDialog != null && recordDialog.isShowing()) {
					for (int i = 0; i < badRecordNames.size(); i++) {
						recordChecked.put(badRecordNames.get(i),false);
					}
					joinSelectedNames(combiNoCrdt,recordNames);
					recordDialog.dismiss();
				}
			} else if (v.getId() == R.id.dialog_determine) {
				if (recordDialog != null && recordDialog.isShowing()) {
					// HashMap iteration order is unspecified, so the joined order may differ from
					// the list order. If A (01) and C (03) are checked, the result is "A、C" and
					// "01;03" in matching order. With nothing checked, both fields keep their
					// previous values.
					int j = 0;
					for (Map.Entry<String, Boolean> entry : recordChecked.entrySet()) {
						String key = entry.getKey();
						boolean isSelect = entry.getValue();
						if(isSelect){
							if(j > 0){
								String code = recordCodes.get(key);
								selectedRecordNames = selectedRecordNames + "、" + key;
								selectedRecordCodes = selectedRecordCodes + ";" + code;
							}else{
								selectedRecordNames = key;
								selectedRecordCodes = recordCodes.get(key);
							}
							j++;
						}
					}
					recordView.setText(selectedRecordNames);
					recordDialog.dismiss();
				}
			}

		}
	};

	/**
	 * Checks run in order and the first failure toasts and stops. The control person must exactly
	 * equal the shown name, so choosing "非本人" fails here.
	 */
	private boolean validateInput() {
		if (CommonUtils.isBlank(controlPersonView.getText().toString())) {
			ToastUtil.showShortToast(getString(R.string.hs_trade_input_control_person));
			return false;
		}
		if (!nameEditText.getText().toString()
				.equals(controlPersonView.getText().toString())) {
			ToastUtil.showShortToast(getString(R.string.hs_trade_control_person_must_self));
			return false;
		}

		if (CommonUtils.isBlank(earningsEditText.getText().toString())) {
			ToastUtil.showShortToast(getString(R.string.hs_trade_profit_person_not_null));
			return false;
		}

		if (CommonUtils.isBlank(recordView.getText().toString().trim())) {
			ToastUtil.showShortToast(getString(R.string.hs_trade_bad_record_not_null));
			return false;
		}
		return true;
	}

	/**
	 * Education and profession codes are not added here; they enter submitParams only when chosen
	 * in the picker.
	 */
	private void collectSubmitParams() {
		submitParams.put("benefit_person", earningsEditText.getText()
				.toString().trim());
		submitParams.put("account_control_person", controlPersonView.getText()
				.toString().trim());
		// Codes from a confirmed record dialog replace the reply's combiNoCrdt; otherwise the
		// original codes are resent.
		submitParams.put("combi_no_crdt",CommonUtils.isBlank(selectedRecordCodes)? combiNoCrdt:selectedRecordCodes);

		submitParams.put("duty", dutyEditText.getText().toString().trim());
		submitParams.put("company_name", companyEditText.getText().toString().trim());
	}	

	/**
	 * 字典表字符串string转map
	 * @param dictionary 字符串
	 * @param index 标志是何种字典表
	 */
	private Map<String, String> parseDictionary(String dictionary, int index) {
		// Each entry must have the form code=name. When two entries share a name, the later code
		// wins in the returned map. index 0, 1 and 2 pick the profession, education and record
		// name map and list to fill.
		String[] codeArrays = dictionary.split(";");
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < codeArrays.length; i++) {
			String[] code = codeArrays[i].split("=");
			map.put(code[1], code[0]);
			if (index == 0){
				professionNames.put(code[0], code[1]);
				professionNameList.add(code[1]);
			}else if(index == 1) {
				educationNames.put(code[0], code[1]);
				educationNameList.add(code[1]);
			}else if (index == 2) {
				recordNames.put(code[0], code[1]);
				badRecordNames.add(code[1]);
			}
		}
		return map;
	}
	/**
	 * 展示选择器
	 * @param title 顶部标题
	 * @param selectContext 将选中的内容控制赋值
	 */
	private void showPicker(final String title, final TextView selectContext) {
		// 条件选择器
		OptionsPickerView pvOptions = new OptionsPickerView.OptionsPickerBuilder(this,
				new OptionsPickerView.OnOptionsSelectListener() {

					@Override
					public void onOptionsSelect(int options1, int options2,int options3, View v) {
						
						// Logs the profession code for the chosen index, guarded against a null
						// list or an index out of range, whichever picker fired.
						LogUtils2.log("OptionsPickerView", "onOptionsSelect: options1=="+options1+"-stringMap---"+(professionNameList != null && options1 < professionNameList.size() ? professionCodes.get(professionNameList.get(options1)) : null)+"---options2=="+options2+"--options3"+options3+"--v"+v);
						// The title string selects the list, and options1 indexes that same list.
						// Education and profession also store their code under xldm or zydm.
						if(title.equals("请选择学历")){
							selectContext.setText(educationNameList.get(options1));
							submitParams.put("xldm", educationCodes.get(educationNameList.get(options1)));
						}else if(title.equals("请选择职业")){
							selectContext.setText(professionNameList.get(options1));
							submitParams.put("zydm", professionCodes.get(professionNameList.get(options1)));
						}
						if(title.equals("实际控制人")){
							selectContext.setText(controlPersonOptions.get(options1));
						}
					}
				}).setTitle(title) // 设置传进来的title
						.build();
		// Only the list matching the title is given to the picker; a null list leaves it without
		// options.
		if(title.equals("请选择学历")){
			if(educationNameList != null){
				pvOptions.setOptions(educationNameList);
			}
		}else if(title.equals("实际控制人")){
			if(controlPersonOptions != null){
				pvOptions.setOptions(controlPersonOptions);
			}
		}else if(title.equals("请选择职业")){
			if(professionNameList != null){
				pvOptions.setOptions(professionNameList);
			}
		}
		
		// 弹出
		pvOptions.show(Gravity.BOTTOM);
	}
	/**--------------------  适配器   --------------------**/
	class RecordAdapter extends SimpleAdapter{


		/**
		 * Rows follow recordData, whose order is the same as badRecordNames, so a position indexes
		 * both.
		 */
		public RecordAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// The checkbox state is set before super.getView. Because convertView is then
				// non-null, super reuses this view and only binds the "record" text.
				convertView = LinearLayout.inflate(getBaseContext(), R.layout.dialog_record_listitem, null);
			}
			CheckBox check = (CheckBox) convertView.findViewById(R.id.X_checkbox);
			// The check state is taken from recordChecked by the row's name, so a recycled row
			// shows the right state.
			if(recordChecked.get(badRecordNames.get(position))){
				check.setChecked(true);
			}else{
				check.setChecked(false);
			}
			return super.getView(position, convertView, parent);
		}
	}

	private class RecordItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A tap toggles the row's checkbox. The name "无" must exist in the record dictionary,
			// since its entry in recordChecked is read here.
			CheckBox check = (CheckBox) view.findViewById(R.id.X_checkbox);
			if(check.isChecked()){
				check.setChecked(false);
			}else{
				LogUtils2.log("TAG", "取消该选项");
				check.setChecked(true);
				if(recordChecked.get("无")){
					recordChecked.put("无", false);
					recordAdapter.notifyDataSetChanged();
				}
			}
			int j = 0;
			// Checking "无" clears every other record and leaves only "无" checked; unchecking it
			// just clears it.
			if(badRecordNames.get(position).equals("无") && check.isChecked()){
				for (int i = 0; i < badRecordNames.size(); i++) {
					recordChecked.put(badRecordNames.get(i),false);
					recordChecked.put("无",true);
				}
				recordAdapter.notifyDataSetChanged();
			}else if(badRecordNames.get(position).equals("无") && !check.isChecked()){
				recordChecked.put(badRecordNames.get(position), false);
				recordAdapter.notifyDataSetChanged();
			}
			// For any other record, recordChecked follows the checkbox. Checking one also clears
			// "无" in the toggle branch above.
			if(!badRecordNames.get(position).equals("无") && !check.isChecked()){
				recordChecked.put(badRecordNames.get(position), false);
				recordAdapter.notifyDataSetChanged();
			}else if(!badRecordNames.get(position).equals("无") && check.isChecked()){
				recordChecked.put(badRecordNames.get(position), true);
				// Counts checked entries from index 1 and stops at the first unchecked one. The
				// list is refreshed only when items 1 through size-1 are all checked.
				for(int i = 1; i < badRecordNames.size();i++){
					Boolean checkValue = recordChecked.get(badRecordNames.get(i));
					if(checkValue){
						j++;
						if(j == badRecordNames.size()-1){
							recordAdapter.notifyDataSetChanged();
						}
					}else{
						break;
					}
				}
			}
		}
	}
}
