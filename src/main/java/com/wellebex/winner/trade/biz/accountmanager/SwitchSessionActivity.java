/*
 * Activity that lists the user's trade accounts and lets them switch to one, log in to one, or add
 * or bind another. `loadAccountList` merges accounts saved in preferences under "account_his_list"
 * with the session manager's live sessions into `accountList`, which `AccountAdapter` renders.
 * Tapping a row opens a confirm dialog that either makes a matching session current and saves it
 * to preferences, or routes to page "1-21-1" with the account prefilled. The add and bind buttons
 * open a bottom picker of product types whose choice routes to a login page. `refreshMobileMap`
 * fires one async phone lookup per session, and the replies fill `mobileMap` on the UI thread and
 * refresh the adapter so logged-in rows can show a masked phone.
 */
package com.wellebex.winner.trade.biz.accountmanager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellebex.common.base.BaseView;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.PickerItem;
import com.wellebex.common.model.ProductType;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.network.UrlHelper;
import com.wellebex.common.router.ViewRouter;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.storage.PreferenceHelper;
import com.wellebex.common.widget.HeaderTypeName;
import com.wellebex.statistic.HsStatisticManager;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.pickerview.CustomListener;
import com.wellebex.widget.pickerview.OptionsPickerView;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.home.NewTradeHomeView;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwitchSessionActivity extends AbstractTradeActivity {

	/**
	 * Row position last tapped in the list; the dialog's confirm handler reads it back after the
	 * user answers.
	 */
	protected int selectedIndex = 0;
	/**
	 * Created in onWellebexInitPage; the network callbacks check it for null before asking it to
	 * refresh.
	 */
	protected AccountAdapter accountAdapter;
	/**
	 * Rebuilt from scratch by each loadAccountList call; the adapter reads it directly rather than
	 * holding its own copy.
	 */
	protected ArrayList<PickerItem> accountList;
	/**
	 * -1 means no trade type chosen; set from an item key of 1, 3, 4 or 6 before it is put on a
	 * login intent.
	 */
	protected int tradeType = -1;

	/**
	 * Tag that ties the header's edit button to the check in onHeaderClick.
	 */
	private final String messageEditTag = "message_edit";

	private RelativeLayout bindAccountBtn;

	private String appType;
	/**
	 * Request code for the page opened from the header; onActivityResult compares the result
	 * against it.
	 */
	private int requestCode = 1;

	@Override
	protected void onSetContentView(Context context, ViewGroup container) {
		// Inflates into getMainLayout() rather than into the container argument.
		View.inflate(context, R.layout.account_manager_activity,
				getMainLayout());
	}

	@Override
	protected void createTitleView() {
		super.createTitleView();
		HeaderTypeName typeName = new HeaderTypeName(messageEditTag,
				R.drawable.message_edit);
		mHeaderView
				.setButtons(1, typeName);
	}

	@Override
	public void onHeaderClick(String tag) {
		super.onHeaderClick(tag);
		if (messageEditTag.equals(tag)) {
			// Opened for a result so that onActivityResult can reload the account list when that
			// page returns.
			ActivityNavigator.startPageForResult(this, "1-21-14-1", requestCode);
		}
	}

	@Override
	public CharSequence getCustomeTitle() {
		return "账号管理";
	}

	// Shows the bind-account button when the server reports a set password and the active mode is 1
	private void applyFontScale() {
		// When account binding is off, the request is skipped and the bind button keeps whatever
		// visibility the layout gives it.
		if (!ConfigManager2.getInstance().getPreferences().getBoolean("need_account_bind")) {
			return;
		}
		String mobile = ConfigManager2.getInstance().getLocalStorage().getValue("user_telephone");
		String access_token = ConfigManager2.getInstance().getLocalStorage().getValue("access_token");
		String client_id = ConfigManager2.getInstance().getLocalStorage().getValue("client_id");

		Map<String, String> params = new HashMap<>();
		params.put("client_id", client_id);
		params.put("mobile_tel", mobile);
		params.put("service_version", "1.0.0.9");

		// Asynchronous GET; a failure is ignored, so the button stays hidden.
		HttpClient2.getWithQuery(UrlHelper.buildUcUrl("/client/pwd/isset"), params,
				new ErrorHandlingCallback() {
					@Override
					public void onFailure(Call call, IOException e) {
					}

					@Override
					public void onResponse(Call call, Response response) throws IOException {
						if (response.isSuccessful()) {
							Gson gson = new Gson();
							// Gson fills only the status field; any other fields in the reply are
							// dropped.
							LoginResponse loginResponse = gson.fromJson(response.body().string(), LoginResponse.class);
							if ("1".equals(loginResponse.status)) {
								if (ConfigManager2.getInstance().getPreferences().getInt("user_active_mode") == 1) {
									// The view change is posted to the UI thread, because views
									// may only be touched there.
									runOnUiThread(new Runnable() {
										public void run() {
											bindAccountBtn.setVisibility(View.VISIBLE);
										}
									});
								}
							}
						}
						// The superclass handler runs after every response, whether or not it
						// succeeded.
						super.onResponse(call, response);
					}
				}
		);
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();

		// Runs first so that accountList exists before the adapter is created and attached further
		// down.
		loadAccountList();

		LinearLayout messageEditLayout = (LinearLayout) findViewById(R.id.message_bottom_layout);

		ListView listView = (ListView) findViewById(R.id.lv);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				selectedIndex = position;
				// The confirm text is filled with the tapped account's type name and its code.
				String message = String.format(
						getString(R.string.hs_trade_is_change_account),
						accountList.get(position).getText(),
						accountList.get(position).getCode());
				DialogHelper.showSelectDialog(SwitchSessionActivity.this, "提示", message,
						"取消", new CommonSelectDialog.OnDialogClickListener() {

							@Override
							public void onClickListener(CommonSelectDialog picker) {
								picker.dismiss();
							}
						}, "确定", new CommonSelectDialog.OnDialogClickListener() {

							@Override
							public void onClickListener(CommonSelectDialog picker) {
								// The item is read through selectedIndex, which still holds the
								// tapped position.
								PickerItem item = accountAdapter
										.getAccount(selectedIndex);
								// Selected means loadAccountList found a live session for this
								// account, so the app can switch to it without logging in again.
								if (item.isSelected()) {
									List<ClientSession> list = ConfigManager2
											.getInstance().getSessionManager().getSessions();
									if (list != null && list.size() > 0) {
										int index = 0;
										for (int i = 0, size = list.size(); i < size; i++) {
											ClientSession session = list.get(i);
											// A session matches when its type value equals the
											// item key, and its account content or its fund
											// account equals the item code.
											if (String.valueOf(list.get(i).getAccountTypeValue().getType())
													.equals(item.getKey())
													&& (session.getAccountContent()
													.equals(item.getCode()) || session
													.getFundAccount().equals(
															item.getCode()))) {
												ConfigManager2
														.getInstance()
														.getSessionManager()
														.setCurrentSession(session);
												PreferenceHelper preferences = PreferenceHelper
														.getInstance(getApplicationContext());
												// The four preference writes run in one database
												// transaction, inside a lock on the helper, so they
												// are saved together.
												synchronized (preferences) {
													preferences
															.getDatabase()
															.beginTransaction();
													String key = item.getKey();
													List<ProductType> productTypes = ConfigManager2
															.getInstance()
															.getSessionManager()
															.getTradeTypes();
													// The key is turned from a type value into that
													// type's position in the list of trade types. For
													// example, types [1, 3, 4] with key "3" give key
													// "1". If no type matches, the key stays as the type
													// value.
													for (int j = 0; j < productTypes
															.size(); j++) {
														if (key.equals(String
																.valueOf(productTypes
																		.get(j)
																		.getType()))) {
															key = String.valueOf(j);
															break;
														}
													}
													// The remember, account and acctype entries are
													// suffixed with that position, and tradetype stores
													// the position itself.
													preferences.putValue("remember"
															+ key, "true", null);
													preferences.putValue(
															"account" + key,
															item.getCode(), null);
													preferences.putValue(
															"acctype" + key,
															item.getSubtitle(),
															null);
													preferences.putValue("tradetype",
															String.valueOf(key),
															null);
													preferences
															.getDatabase()
															.setTransactionSuccessful();
													preferences.getDatabase()
															.endTransaction();
												}

												// Maps the trade type to a home tab: 1 gives 0, 3
												// gives 1 and 4 gives 2, and any other type leaves
												// 0.
												if (item.getKey().equals("1")) {
													index = 0;
												} else if (item.getKey()
														.equals("3")) {
													index = 1;
												} else if (item.getKey()
														.equals("4")) {
													index = 2;
												}
												
												BaseView baseView = ViewRouter
														.getInstance()
														.getCachedView("trade");
												// Index 2 never selects a tab, so choosing a type-4
												// account leaves the cached trade view's tab as it
												// was.
												if (baseView instanceof NewTradeHomeView && index !=2){
													((NewTradeHomeView) baseView).selectTab(index);
												}
												
												break;
											}
										}
										
									}
									// When the caller passed a callbackCode, its own intent is
									// returned as an OK result.
									if (getIntent().hasExtra("callbackCode")) {
										setResult(RESULT_OK, getIntent());
									}
								} else {
									// Without a live session, the user goes to the login page with
									// the account, its subtitle and the trade key prefilled.
									Intent intent = new Intent();
									intent.putExtra("login_account", item.getCode());
									intent.putExtra("login_account_type",
											item.getSubtitle());
									intent.putExtra("login_trade_type", item.getKey());
									if (item.getKey().equals("1")) {
										tradeType = 1;
									} else if (item.getKey().equals("3")) {
										tradeType = 3;
									} else if (item.getKey().equals("4")) {
										tradeType = 4;
									} else if (item.getKey().equals("6")) {
										tradeType = 6;
									}
									if (tradeType!=-1) {
										intent.putExtra("tradeType", tradeType);
									}
									// Marks this login as a switch from this screen, and passes on
									// any callbackCode the caller gave.
									intent.putExtra("my_info_switch_account", true);
									if (getIntent().hasExtra("callbackCode")) {
										intent.putExtra("callbackCode", getIntent().getIntExtra("callbackCode", -1));
									}
									ActivityRouter.startPage(SwitchSessionActivity.this,
											"1-21-1", intent);
								}
								// In both branches the dialog is dismissed and this activity
								// closes.
								picker.dismiss();
								finish();
							}
						});
			}
		});

		RelativeLayout addAccountBtn = (RelativeLayout) findViewById(R.id.add_account_btn);
		bindAccountBtn = (RelativeLayout) findViewById(R.id.bind_account_btn);

	    // The add and bind buttons open the same picker and differ only in isBindClick, which is
	    // read later in the non-unified branch.
	    addAccountBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pickerView.show(Gravity.BOTTOM);
				isBindClick=false;
			}
		});

		bindAccountBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pickerView.show(Gravity.BOTTOM);
				isBindClick=true;
			}
		});

		applyFontScale();

		// One picker option per trade type: the key is the type value as text and the label is the
		// type name. The picker's options1 indexes this list.
		accountModels = new ArrayList<>();
		List<ProductType> productTypes = ConfigManager2.getInstance()
				.getSessionManager()
				.getTradeTypes();
		for (ProductType type : productTypes) {
			accountModels.add(new PickerItem(String.valueOf(type
					.getType()), type.getName()));
		}

		pickerView = new OptionsPickerView.OptionsPickerBuilder(this, new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3, View v) {
				// Reuses the intent this activity was launched with, when there is one, so its
				// extras travel onward.
				Intent intent = getIntent() != null ? getIntent() : new Intent();
				// The picker key is parsed back to a number; the comparisons below unbox it.
				Integer tradeType = Integer.valueOf(accountModels.get(options1).getKey());

				// Unified login goes through the login pages named "1-21-1" and "1-21-14" and an
				// app type, rather than straight to the account login.
				if (ConfigManager2.getInstance().getLocalStorage().needUnifiedLogin()) {
					intent.putExtra("tradeType", tradeType);
					intent.putExtra("next_activity_id", "1-21-1");
					intent.putExtra("bind_activity_id", "1-21-14");
					// Only types 1, 3 and 4 set appType; any other type reuses the field's earlier
					// value, which refreshMobileMap also writes.
					if (tradeType == 1) {
						appType = "113";
					} else if (tradeType == 3) {
						appType = "114";
					} else if (tradeType == 4) {
						appType = "116";
					}
					intent.putExtra("app_type", appType);
					if (!ConfigManager2.getInstance().getPreferences().getBoolean("need_account_bind")) {
						intent.putExtra("is_only_login", true);
					}
					// When the active mode is 1, page "1-875" opens without the prepared intent.
					if (ConfigManager2.getInstance().getPreferences().getInt("user_active_mode") == 1) {
						ActivityNavigator.startPage(v.getContext(), "1-875");
					} else {
						ActivityRouter.startPage(v.getContext(), "1-3", intent);
					}
				} else {
					// These extras go onto the same launching intent that startPage receives
					// below, and the picker then closes this activity.
					intent.putExtra("tradeType", tradeType);
					intent.putExtra("isAccountEnable", true);
					intent.putExtra("isBindClick",isBindClick);
					if (true==isBindClick) {
						intent.putExtra("bindTitle", "绑定资金账号");
					}
					ActivityRouter.startPage(SwitchSessionActivity.this, "1-21-1", getIntent());
					finish();
				}
			}

		}).setLayoutRes(R.layout.pickerview_layout, new CustomListener() {
			@Override
			public void customLayout(View v) {
				// With this custom layout, the finish view calls returnData, which fires
				// onOptionsSelect. Cancel closes the picker and clears the bind flag.
				final TextView finishView = (TextView) v.findViewById(R.id.tv_finish);//完成
				TextView cancelView = (TextView) v.findViewById(R.id.iv_cancel);
				finishView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pickerView.returnData(finishView);
					}
				});
				cancelView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pickerView.dismiss();
						isBindClick=false;
					}
				});
			}

		}).setOutSideCancelable(true).build();
		pickerView.setPicker(accountModels);


		accountAdapter = new AccountAdapter(this);
		listView.setAdapter(accountAdapter);
		// Starts the phone lookups once the adapter is attached, so their replies can refresh the
		// list.
		refreshMobileMap();
	}

	private OptionsPickerView pickerView;
	private boolean isBindClick;
	private List<PickerItem> accountModels;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The list reloads only when the result code is 1, the same value as this.requestCode.
		if (resultCode == 1) {
			if (resultCode == this.requestCode) {
				loadAccountList();
				accountAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Gson target for the password-set check; a status of "1" means a password has been set.
	 */
	static class LoginResponse {
		public String status;
	}

	/**
	 * For each session, picks an app type from the session's type (1 gives "113", 3 gives "114", 4
	 * gives "116") and starts an async lookup. Any other type keeps the previous appType. The log
	 * runs before the reply, so it shows the map's earlier value.
	 */
	private void refreshMobileMap() {
		List<ClientSession> list = ConfigManager2.getInstance().getSessionManager().getSessions();
		for (int i = 0; i < list.size(); i++) {
			String accountCode = list.get(i).getAccountContent();
			int accountTypeValue = list.get(i).getAccountTypeValue().getType();
			if (accountTypeValue == 1) {
				appType = "113";
			} else if (accountTypeValue == 3) {
				appType = "114";
			} else if (accountTypeValue == 4) {
				appType = "116";
			}
			queryFundAccountPhone(accountCode, appType);
			LogUtils2.debug("loginAccountMobile1:" + i, "" + mobileMap.get(accountCode));
			mobileMap.put(accountCode, mobileMap.get(accountCode));
		}
	}

	/**
	 * Maps an account code to its bound phone. Query callbacks write it on the UI thread, and
	 * getView reads it.
	 */
	HashMap<String, String> mobileMap = new HashMap<>();

	private void queryFundAccountPhone(final String fundAccout, String appType) {
		Map<String, String> params = new HashMap<>();
		params.put("client_id", ConfigManager2.getInstance().getLocalStorage().getValue("client_id"));
		params.put("app_type", appType);
		params.put("fund_account", fundAccout);
		// The account type sent is always "1", whatever the session's own type is.
		params.put("account_type", "1");

		HttpClient2.getWithQuery(UrlHelper.buildUcUrl("/clienttrans/getByFundAccount"),
				params, new ErrorHandlingCallback() {
					@Override
					public void onFailure(Call call, IOException e) {
					}

					@Override
					public void onResponse(Call call, Response response) throws IOException {
						if (response.isSuccessful()) {
							String result = response.body().string();
							JSONArray jsonArray;
							try {
								jsonArray = new JSONArray(result);
								// An empty array leaves the map as it is and skips the refresh.
								if (jsonArray.length() > 0) {
									String lastTel = null;
									// The last non-empty mobile_tel wins; for entries A, empty, B
									// the stored phone is B.
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject json = jsonArray.getJSONObject(i);
										// A missing mobile_tel throws JSONException, which skips
										// the map update and the refresh.
										String mobileTel = json.getString("mobile_tel");
										if (!CommonUtils.isEmpty(mobileTel)) {
											lastTel = mobileTel;
										}
									}
									final String foundTel = lastTel;
									// The map is updated on the UI thread, the same thread getView
									// reads it from, and the refresh follows.
									runOnUiThread(new Runnable() {
										public void run() {
											if (foundTel != null) {
												mobileMap.put(fundAccout, foundTel);
											}
											mobileMap.put(fundAccout, mobileMap.get(fundAccout));
											if (accountAdapter != null) {
												accountAdapter.notifyDataSetChanged();
											}
										}
									});
								}
							} catch (JSONException e) {
								LogUtils2.error("HSEXCEPTION", e.getMessage());
							}
						}
						super.onResponse(call, response);
					}
				});
		mobileMap.put(fundAccout, mobileMap.get(fundAccout));
	}

	/**
	 * List adapter over accountList that shows each account's type name and formatted code, plus a
	 * marker and a masked phone for logged-in rows.
	 */
	public class AccountAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;

		private AccountAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return accountList.size();
		}

		@Override
		public Object getItem(int position) {
			return getAccount(position);
		}

		public PickerItem getAccount(int position) {
			return accountList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			// A new row view is inflated only when there is none to reuse; its child views are
			// cached in a ViewHolder on the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.account_manager_item, null);
				holder.accountTypeTv = (TextView) view
						.findViewById(R.id.account_type_tv);
				holder.bindPhoneNumber = (LinearLayout) view.findViewById(R.id.or_bind_phone);
				holder.accountContentTv = (TextView) view
						.findViewById(R.id.account_content_tv);
				holder.bindImage = (ImageView) view.findViewById(R.id.or_bind);
				holder.bindPhone = (TextView) view.findViewById(R.id.bind_phone_number);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			holder.accountTypeTv.setText(accountList.get(position).getText());

			holder.accountContentTv.setText(CommonUtils.formatAccount(accountList
					.get(position).getCode()));
			// Both are reset on every bind, because a reused row may still show the state of an
			// earlier account.
			holder.bindImage.setVisibility(View.INVISIBLE);
			holder.bindPhoneNumber.setVisibility(View.GONE);
			List<ClientSession> sessions = ConfigManager2.getInstance().getSessionManager().getSessions();
			ClientSession loginAccount = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
			// With no current session, rows show only the type and code.
			if (loginAccount == null) {
				return view;
			}
			String accountCode = loginAccount.getAccountContent();
			// Only selected rows, meaning those with a live session, can show the marker or the
			// phone.
			if (true == accountList.get(position).isSelected()) {
				// The test does not use i, so the marker shows when sessions exist and the current
				// session's account equals this row's code.
				for (int i = 0; i < sessions.size(); i++) {
					if (accountCode.equals(accountList.get(position).getCode())) {
						holder.bindImage.setVisibility(View.VISIBLE);
						break;
					}
				}
				// Each pass does the same work, so a phone shows when the map is not empty and
				// holds a non-empty value for this code. The mask keeps the first three and last
				// four of eleven digits: "12345678901" becomes "123****8901".
				for (int i = 0; i < mobileMap.size(); i++) {
					holder.bindPhone.setText(mobileMap.get(accountList.get(position).getCode()));
					String bindPhone = mobileMap.get(accountList.get(position).getCode());
					if (!CommonUtils.isEmpty(bindPhone)) {
						holder.bindPhone.setText(bindPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
						holder.bindPhoneNumber.setVisibility(View.VISIBLE);
					}
				}
			}
			return view;
		}
	}


	/**
	 * Builds a set of "accountContent,type" keys from the live sessions, used to mark saved
	 * accounts as logged in.
	 */
	private void loadAccountList() {
		List<ClientSession> list = ConfigManager2.getInstance().getSessionManager().getSessions();
		HashMap<String, Boolean> map = new HashMap<String, Boolean>();
		if (list.size() > 0) {
			for (ClientSession session : list) {
				map.put(session.getAccountContent() + ","
						+ session.getAccountTypeValue().getType(), true);

			}
		}

		PreferenceHelper preferences = PreferenceHelper.getInstance(this);
		HashMap<String, Boolean> temp = new HashMap<String, Boolean>();
		accountList = new ArrayList<PickerItem>();
		if (preferences != null) {
			// Saved entries are separated by '|', and each entry holds code, type and subtitle
			// separated by commas. An entry with fewer than three fields throws
			// ArrayIndexOutOfBoundsException.
			String tmp = preferences.getValue("account_his_list");
			if (!CommonUtils.isEmpty(tmp)) {
				String[] account = tmp.split("\\|");
				for (int i = 0; i < account.length; i++) {
					String[] items = account[i].split(",");
					// Duplicates are dropped by code and type, and the first saved entry wins.
					if (!temp.containsKey(items[0] + "," + items[1])) {
						temp.put(items[0] + "," + items[1], true);
						PickerItem item = new PickerItem(items[0], items[1],
								AccountUtils.getTradeTypeName(items[1]), false);
						item.setSubtitle(items[2]);

						if (map.containsKey(items[0] + "," + items[1])) {
							item.setSelected(true);
						}

						accountList.add(item);
					}
				}
			}

		}

		// Sessions missing from the saved list are added as selected, unless their fund account or
		// account content is already saved with the same type.
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				ClientSession session = list.get(i);

				String es = session.getFundAccount();
				String as = session.getAccountContent();
				String type = session.getAccountTypeValue().getType() + "";
				if (!temp.containsKey(es + "," + type)
						&& !temp.containsKey(as + "," + type)) {
					PickerItem item = new PickerItem(session.getAccountContent(),
							String.valueOf(session.getAccountTypeValue().getType()),
							AccountUtils.getTradeTypeName(String.valueOf(session
									.getAccountTypeValue().getType())), true);
					// The subtitle comes from the session's account, where saved entries use their
					// third field.
					item.setSubtitle(session.getAccount());
					accountList.add(item);
				}
			}
		}


	}

	static class ViewHolder {
		public TextView accountTypeTv;
		public LinearLayout bindPhoneNumber;
		public TextView accountContentTv;
		public ImageView bindImage;
		public TextView bindPhone;
	}

	/**
	 * Dialog-button handler with the same switch-or-login logic as the list's confirm action. It
	 * does not set a result or pass on callbackCode.
	 */
	protected DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				PickerItem item = accountAdapter.getAccount(selectedIndex);
				if (item.isSelected()) {
					List<ClientSession> list = ConfigManager2
							.getInstance().getSessionManager().getSessions();
					if (list != null && list.size() > 0) {
						int index = 0;
						for (int i = 0, size = list.size(); i < size; i++) {
							ClientSession session = list.get(i);
							if (String.valueOf(list.get(i).getAccountTypeValue().getType())
									.equals(item.getKey())
									&& (session.getAccountContent()
									.equals(item.getCode()) || session
									.getFundAccount().equals(
											item.getCode()))) {
								ConfigManager2
										.getInstance()
										.getSessionManager()
										.setCurrentSession(session);
								PreferenceHelper preferences = PreferenceHelper
										.getInstance(getApplicationContext());
								synchronized (preferences) {
									preferences
											.getDatabase()
											.beginTransaction();
									String key = item.getKey();
									List<ProductType> productTypes = ConfigManager2
											.getInstance()
											.getSessionManager()
											.getTradeTypes();
									for (int j = 0; j < productTypes
											.size(); j++) {
										if (key.equals(String
												.valueOf(productTypes
														.get(j)
														.getType()))) {
											key = String.valueOf(j);
											break;
										}
									}
									preferences.putValue("remember"
											+ key, "true", null);
									preferences.putValue(
											"account" + key,
											item.getCode(), null);
									preferences.putValue(
											"acctype" + key,
											item.getSubtitle(),
											null);
									preferences.putValue("tradetype",
											String.valueOf(key),
											null);

									preferences
											.getDatabase()
											.setTransactionSuccessful();
									preferences.getDatabase()
											.endTransaction();
								}
								// finish() only schedules the close, so the tab selection below
								// still runs.
								finish();

								if (item.getKey().equals("1")) {
									index = 0;
								} else if (item.getKey()
										.equals("3")) {
									index = 1;
								} else if (item.getKey()
										.equals("4")) {
									index = 2;
								}
								
								BaseView baseView = ViewRouter
										.getInstance()
										.getCachedView("trade");
								if (baseView instanceof NewTradeHomeView && index !=2){
									((NewTradeHomeView) baseView).selectTab(index);
								}
									
								
								break;
							}
						}
						
					}
				} else {
					Intent intent = new Intent();
					intent.putExtra("login_account", item.getCode());
					intent.putExtra("login_account_type",
							item.getSubtitle());
					intent.putExtra("login_trade_type", item.getKey());
					if (item.getKey().equals("1")) {
						tradeType = 1;
					} else if (item.getKey().equals("3")) {
						tradeType = 3;
					} else if (item.getKey().equals("4")) {
						tradeType = 4;
					} else if (item.getKey().equals("6")) {
						tradeType = 6;
					}
					if (tradeType!=-1) {
						intent.putExtra("tradeType", tradeType);
					}
					intent.putExtra("my_info_switch_account", true);
					ActivityRouter.startPage(SwitchSessionActivity.this,
							"1-21-1", intent);
				}
				dialog.dismiss();
				finish();
			} else if (which == DialogInterface.BUTTON_NEGATIVE) {
				dialog.dismiss();
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Page-view statistics for "1-21-10" start here and end in onPause.
		HsStatisticManager.getInstance().onPageStart(this, "1-21-10");
	}

	@Override
	protected void onPause() {
		super.onPause();
		HsStatisticManager.getInstance().onPageEnd(this, "1-21-10");
	}

}
