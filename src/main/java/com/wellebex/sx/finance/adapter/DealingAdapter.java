/*
 * Lists pending finance orders and lets the user withdraw one. Tapping a row's withdraw button
 * asks for confirmation, then sends one of two cancel requests chosen by the record's number. The
 * reply comes back to handler, which shows the returned serial number, and dismissing that dialog
 * marks the row as no longer withdrawable. The tapped row is kept in clickedPosition between the
 * tap and the reply, and items is the caller's own list, not a copy.
 */
package com.wellebex.sx.finance.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade3.AllotRequest;
import com.wellebex.armo.sdk.common.busi.trade.cancel.CancelResult;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.sx.finance.R;
import com.wellebex.sx.finance.model.FinanceRecord;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.List;

public class DealingAdapter extends BaseAdapter{
    private Context context;
    private List<FinanceRecord> items;
    private LayoutInflater inflater = null;
    /**
     * Index of the row whose withdraw button was tapped last; it is read when the reply dialog is
     * dismissed, so it names the most recent tap at that moment.
     */
    private int clickedPosition;
    /**
     * Receives the replies to the cancel requests below, since every request is sent with this
     * handler.
     */
    private Handler handler = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            if (msg.obj instanceof INetworkEvent) {
                INetworkEvent event = (INetworkEvent) msg.obj;
                // A non-zero error number with error text shows that text and stops; a non-zero
                // number with empty text still falls through to the switch.
                if(!event.getErrorNo().equals("0") && !TextUtils.isEmpty(event.getErrorInfo())) {
                    CommonUtils.showMessageDialog(context, event.getErrorInfo());
                    return;
                }
                // Replies with id 10314 are read as CancelResult and replies with 10414 as
                // AllotRequest; either way the serial number is shown, and other ids are ignored.
                switch (event.getFunctionId()) {
                    case 10314:
                        CancelResult cancelResult = new CancelResult(event.getMessageBody());
                        showCancelConfirm(cancelResult.getSerialNo());
                        break;
                    case 10414:
                        AllotRequest result = new AllotRequest(event
                                .getMessageBody());
                        showCancelConfirm(result
                                .getSerialNo());
                        break;
                    default:
                        break;
                }
            }
        }
        @Override
        public void errorResult() {

        }

    };
    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }
    public DealingAdapter(Context context,List<FinanceRecord> items) {
        this.context = context;
        // Stored by reference, so changes the caller makes to this list appear here after
        // notifyDataSetChanged.
        this.items = items;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }
    public FinanceRecord getItemAt(int position) {
        return items.get(position);
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.dealing_listview_item, null);
            holder.busType = (TextView) convertView.findViewById(R.id.trade_bus);
            holder.stockName = (TextView) convertView.findViewById(R.id.trade_stock_name);
            holder.stockName.setSelected(true);
            holder.entrustDate = (TextView) convertView.findViewById(R.id.entrust_date);
            holder.entrustTime = (TextView) convertView.findViewById(R.id.entrust_time);
            holder.entrustMoney = (TextView) convertView.findViewById(R.id.entrust_money);
            holder.entrustMoney.setSelected(true);
            holder.entrustState = (TextView) convertView.findViewById(R.id.entrust_state);
            holder.withdrawButton = (TextView) convertView.findViewById(R.id.withdraw_btn);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FinanceRecord record = items.get(position);
        holder.stockName.setText(record.getValue1());
        // The text size in sp for the name, and below for the amount, comes from
        // CommonUtils.estimateTextWidth applied to the text.
        holder.stockName.setTextSize(TypedValue.COMPLEX_UNIT_SP, CommonUtils.estimateTextWidth(16, 12, record.getValue1()));
        holder.entrustDate.setText(AccountUtils.formatCompactDate(record.getValue18()));
        holder.entrustTime.setText(record.getValue19());
        holder.entrustMoney.setText(record.getValue21());
        holder.entrustMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, CommonUtils.estimateTextWidth(16, 9, record.getValue21()));
        holder.entrustState.setText(record.getValue20());
        holder.busType.setText(record.getValue11());
        // A value12 of "1" marks a withdrawable order with a blue button; any other value, null
        // included, gives the gray button, and the click handler below also ignores it.
        if("1".equals(record.getValue12())){
            holder.withdrawButton.setTextColor(context.getResources().getColor(R.color.common_4a90e2));
            holder.withdrawButton.setBackgroundResource(R.drawable.button_bg_blue_solid);
        }else{
            holder.withdrawButton.setTextColor(context.getResources().getColor(R.color.tab_below_icon));
            holder.withdrawButton.setBackgroundResource(R.drawable.button_bg_gray_solid);
        }
        // The position is stored as text on the button and parsed back on click, so row 3 stores
        // "3".
        holder.withdrawButton.setTag("" + position);
        holder.busType.setTag("" + position);
        holder.withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickedPosition = Integer.parseInt(view.getTag()
                        .toString());
                Log.i("indexPosition", "" + clickedPosition);
                // Reads the record again from items at the clicked position instead of using the
                // one captured at bind time.
                final FinanceRecord record = items.get(clickedPosition);
                final String withdraw = record.getValue12();
                if(!"1".equals(withdraw)) {
                    return;
                }
                DialogHelper.showMessageWithTwoButtons(context,
                        "", "确认要撤单吗", "",
                        new CommonSelectDialog.OnDialogClickListener() {
                            @Override
                            public void onClickListener(CommonSelectDialog com) {
                                com.dismiss();
                            }
                        }, "",
                        new CommonSelectDialog.OnDialogClickListener() {
                            @Override
                            public void onClickListener(CommonSelectDialog com) {
                                final String prodCode = record.getValue2();
                                final String prodtaNo = record.getValue14();
                                final String allotNo = record.getValue13();
                                final String entrust_date = record.getValue15();
                                // Number 0 sends an AllotRequest cancel and 2 calls sendL2; any
                                // other number sends nothing, but the dialog is still dismissed.
                                if(record.getNumber() == 0){
                                    cancelOrder(prodCode, prodtaNo, allotNo, entrust_date);
                                }else if(record.getNumber() == 2){
                                    cancelOrderByNo(prodCode, prodtaNo, allotNo);
                                }
                                com.dismiss();
                            }
                        });
            }
        });
        return convertView;
    }
    class ViewHolder{
        public TextView busType;//业务名称
        public TextView stockName;//产品名称
        public TextView entrustDate;//委托日期
        public TextView entrustTime;//委托时间
        public TextView entrustMoney;//委托金额
        public TextView entrustState;//委托状态
        public TextView withdrawButton;//撤单按钮
    }
    /**
     * Builds the cancel request from the record fields, adds entrust_date as a raw string field
     * and targets sub-system 103, then sends it with the shared handler.
     */
    private void cancelOrder(String prodCode, String prodtaNo, String allotNo, String entrustDate) {
        AllotRequest req = new AllotRequest();
        req.setProdCode(prodCode);
        req.setProdtaNo(prodtaNo);
        req.setAllotNo(allotNo);
        req.insertString("entrust_date", entrustDate);
        req.setSubSystemNo(103);
        TradeRequests.sendDefault(req, handler);
    }
    private void cancelOrderByNo(String prodCode, String allotNo,
                                 String entrustNo) {
        // Passes the whole request to TradeRequests.sendL2, and its reply also reaches handler.
        TradeRequests.sendL2(prodCode, allotNo, entrustNo, handler);
    }
    private void showCancelConfirm(String serialNo) {
        DialogHelper.showMessageWithButton(context, "", "" + serialNo, "",
                new CommonSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog com) {
                        com.dismiss();
                        // Runs only after the user dismisses the serial number dialog, so the row
                        // stays withdrawable until then.
                        markCanceled(clickedPosition);
                    }
                });
    }
    private void markCanceled(int position) {
        // Setting value12 to "0" makes the next bind show the gray button and makes taps on it
        // return early.
        items.get(position).setValue12("0");
        notifyDataSetChanged(); // 刷新本地适配器
    }
    /**
     * Unlike the other adapters, keeps the given list itself and redraws at once.
     */
    public void setItems(List<FinanceRecord> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
