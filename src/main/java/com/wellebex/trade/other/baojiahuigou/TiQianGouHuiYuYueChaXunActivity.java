/*
 * A list page whose rows each get a "预约" button for booking an early buy-back. Tapping a button
 * moves lastResponse's cursor to that row, reads the row's status flag from EntrustStatusCache and
 * shows a confirmation dialog. A "0" flag gets a plain confirm dialog that sends the booking with
 * no date; any other flag gets a dialog with a date field whose yyyyMMdd text is sent as the
 * booking date. A reply with function id 7705 shows a success toast and reruns the list query. The
 * cursor must be set before the flag or any row field is read, because every later read comes from
 * the current row.
 */
package com.wellebex.trade.other.baojiahuigou;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.h.transfer.PreOrderRequest;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.baojiahuigou.cache.EntrustStatusCache;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.base.AbstractTradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.Calendar;

/**
 * 提前购回 预约查询
 * 
 */
public class TiQianGouHuiYuYueChaXunActivity extends AbstractTradeListActivity {
	/** 记录选中项 */
	private int selectedPosition;
	/** 预约日期 */
	private EditText dateInput;
	/** 列表按钮点击监听 */
	private android.view.View.OnClickListener clickListener;

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		// The base list page is configured from these fields, so they are set after
		// super.onWellebexInitPage().
		functionId = 28351;
		useButtonView = true;
		groupKey = "1-21-11-3";
	}

	@Override
	protected void onSetContentView(Context context, ViewGroup group) {
		View.inflate(context, R.layout.trade_bjhg_tiqiangouhui_activity, getMainLayout());
	}

	@Override
	protected boolean requestData() {
		// 发送查询请求
		TradeRequests.sendDecorated(new BizDataPacket(103, functionId), networkHandler, true);
		return true;
	}

	@Override
	public View.OnClickListener getListener() {
		// One listener is built lazily and shared by every row's button; the row is told apart
		// only by the view's tag.
		if (clickListener == null) {
			clickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 记录当前的选中项
					selectedPosition = (Integer) v.getTag();
					// Each button's tag must hold the row position as an Integer for this cast to
					// work. Moving the cursor here makes getStatusFlag and submitAppoint read the
					// tapped row.
					lastResponse.setIndex(selectedPosition);
					/**
					 * 点击后弹出框，选择是否预约
					 * 
					 */
					getTotalCount();
				}
			};
		}
		return clickListener;
	}

	/**
	 * Chooses the confirmation dialog from the row's status flag and sends the booking once the
	 * user confirms.
	 */
	private void getTotalCount() {
		/**
		 * 预约状态
		 */
		String statusFlag = getStatusFlag();
		// Only "0" skips the date. Any other value takes the date path, including the "1" the
		// cache returns when it holds nothing.
		if ("0".equals(statusFlag)) {
			DialogHelper.showSelectDialogTwoButtons(this, "提前预约", getString(R.string.hs_tother_is_pre_treatment), "取消", new CommonSelectDialog.OnDialogClickListener() {
				@Override
				public void onClickListener(CommonSelectDialog dialog) {
					dialog.dismiss();
				}
			}, "确定", new CommonSelectDialog.OnDialogClickListener() {
				@Override
				public void onClickListener(CommonSelectDialog dialog) {
					dialog.dismiss();
					// 发送预约命令
					submitAppoint("0", null);
				}
			});

		} else {
			// The date is read when the confirm button is clicked, so it is the last date picked,
			// or the prefilled one.
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提前预约").setMessage(getString(R.string.hs_tother_is_pre_treatment)).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// 发送预约命令
					submitAppoint("0", dateInput.getText().toString());
				}
			}).setNegativeButton("取消", null).setIcon(android.R.drawable.ic_menu_agenda);

			// This container exists only to hold the label and the date field built by
			// addDateField.
			LinearLayout layout = new LinearLayout(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
			lp.setMargins(5, 5, 5, 5);
			layout.setLayoutParams(lp);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);

			// addDateField replaces the dateInput field each time this dialog is built, so the
			// confirm handler reads the field in the dialog now showing.
			addDateField(layout);

			builder.setView(layout);
			builder.show();
		}

	}

	/**
	 * 预约日期选择框
	 */
	private void addDateField(LinearLayout layout) {
		TextView textView = new TextView(this);
		textView.setText("请选择预约时间:");
		textView.setPadding(20, 10, 10, 10);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		textView.setTextColor(Color.rgb(0xf8, 0xf8, 0xf8));
		layout.addView(textView);

		dateInput = new EditText(this);
		// With TYPE_NULL the field takes no keyboard input, so its text changes only through the
		// date picker.
		dateInput.setInputType(InputType.TYPE_NULL);
		dateInput.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		Calendar calendar = Calendar.getInstance();
		// The field is prefilled with today's date, formatted by AccountUtils.
		dateInput.setText(AccountUtils.formatDate(calendar));
		dateInput.setPadding(20, 10, 20, 10);
		dateInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				String date = dateInput.getText().toString();
				// Only an 8-character text is split, as a 4-digit year, a 2-digit month and a
				// 2-digit day; otherwise the picker opens on today. The month has 1 subtracted
				// because Calendar months start at 0. The 2012 and 1 are passed to ParseUtils as
				// fallbacks for each part.
				if (date.length() == 8) {
					year = ParseUtils.parseInt(date.substring(0, 4), 2012);
					month = ParseUtils.parseInt(date.substring(4, 6), 1) - 1;
					day = ParseUtils.parseInt(date.substring(6), 1);
				}
				DatePickerDialog dateDialog = new DatePickerDialog(TiQianGouHuiYuYueChaXunActivity.this, createDateSetListener(), year, month, day);
				dateDialog.show();
			}
		});

		layout.addView(dateInput);
	}

	/**
	 * 选中日期后以 yyyyMMdd 格式写入预约日期
	 */
	private DatePickerDialog.OnDateSetListener createDateSetListener() {
		return new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// The arithmetic pads the month and day to two digits. For example, monthOfYear 2
				// and dayOfMonth 5 add 300 + 5 = 305, so the last four digits read 0305.
				String date = String.valueOf(year * 10000 + (monthOfYear + 1) * 100 + dayOfMonth);
				dateInput.setText(date);
			}
		};
	}

	/**
	 * 预约状态
	 */
	private String getStatusFlag() {
		// The lookup key is the contract id of the row under the cursor.
		return EntrustStatusCache.getPrimaryStatus(lastResponse.getContractId());
	}

	/**
	 * effimachron may be null (the "0" flag path); then no booking date is set on the request.
	 */
	private void submitAppoint(String operateType, String effimachron) {
		showProgressDialog();

		PreOrderRequest preOrder = new PreOrderRequest();
		preOrder.setSerialNo(lastResponse.getString("serial_no")); // 委托序号
		String entrust_date = lastResponse.getString("entrust_date"); // 委托日期
		// If the entry date is empty, init_date is used instead.
		if (CommonUtils.isEmpty(entrust_date)) {
			entrust_date = lastResponse.getString("init_date");
		}

		if (!CommonUtils.isEmpty(entrust_date)) {
			// Dashes are removed, so a yyyy-MM-dd value is sent as yyyyMMdd.
			entrust_date = entrust_date.replace("-", "");
		}
		preOrder.setEntrustDate(entrust_date);
		preOrder.setExchangeType(lastResponse.getString("exchange_type")); // 交易市场
		preOrder.setStockAccount(lastResponse.getString("stock_account")); // 证券账号
		preOrder.setOperateType(operateType); // 操作类型
		if (!CommonUtils.isEmptyString(effimachron)) {
			preOrder.setPreDate(effimachron); // 预约时间
		}

		// The reply comes back through networkHandler to onDataReceived.
		TradeRequests.send(preOrder, networkHandler);

	}

	@Override
	protected void onDataReceived(byte[] data, int functionId) {
		// Only function id 7705 is handled here; it is taken as the booking reply, and the list is
		// requeried so the rows show their new state.
		if (7705 == functionId) {
			ToastUtil.showShortToast(getString(R.string.hs_tother_appoint_commit_sus));
			// 重新查询列表
			requestData();
		}

	}

	@Override
	public String getButtonName() {
		return "预约";
	}

}
