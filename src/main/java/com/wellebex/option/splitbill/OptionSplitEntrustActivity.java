/*
 * Confirms a split option order and submits every split quantity in one batch request. On page
 * init, loadEntrustObject reads a serialized OptionSplitEntrustObject from the intent, keeps its
 * list of quantities and binds that list to SplitAmountAdapter. The adapter draws one row per
 * quantity, with the same code, direction, price and account on each row. The submit listener
 * turns the same object and list into one batch string and sends it with networkHandler as the
 * callback. The handler counts rejected rows in the reply, shows a result dialog that closes the
 * page, and re-enables the submit button.
 */
package com.wellebex.option.splitbill;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.option.R;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DetailListBuilder;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.ArrayList;

public class OptionSplitEntrustActivity extends AbstractTradeActivity {
    /**
     * Read from the intent in loadEntrustObject. It stays null if the extra is absent, and then
     * submit does nothing.
     */
    private OptionSplitEntrustObject entrustObject;
    /**
     * Quantities of the child orders. The adapter and the submit listener both read this same
     * list.
     */
    private ArrayList<Integer> splitAmounts;
    private ListView listView;
    private TextView submitButton;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DetailListBuilder.runAnimation(view, 2, false);
            int id = view.getId();
            if (id == R.id.cancel_btn) {
                finish();
            } else if (id == R.id.submit_btn) {
                // Both are null when the intent carried no usable object or list, so the tap is
                // ignored instead of sending an empty batch.
                if (entrustObject == null || splitAmounts == null) {
                    return;
                }
                // Disabled before sending so repeated taps cannot submit the batch twice.
                // networkHandler turns it back on after a handled reply or in errorResult.
                setSubmitEnabled(false);
                // Function id 28731 must match the id checked in networkHandler, otherwise the
                // reply is ignored and the button stays disabled.
                BizDataPacket bizDataPacket = new BizDataPacket(18, 28731);
                // Fields placed before the quantity, identical for every child order.
                String commonInfo = entrustObject.getExchangeType() + ","
                        + entrustObject.getOptionAccount() + ","
                        + entrustObject.getOptionCode();
                // Fields placed after the quantity. The trailing "0;" closes each record, so
                // records are separated by semicolons.
                String commonInfo2 = entrustObject.getEntrustPrice() + ","
                        + entrustObject.getEntrustBs() + ","
                        + entrustObject.getEntrustOc() + ","
                        + entrustObject.getCoveredFlag() + ","
                        + entrustObject.getEntrustProp() + ","
                        + "0;";

                StringBuilder sb = new StringBuilder();
                // One record per quantity. For example, amounts [10, 5] give
                // "ex,acct,code,10,price,bs,oc,flag,prop,0;ex,acct,code,5,price,bs,oc,flag,prop,0;".
                for (int ea :
                        splitAmounts) {
                    sb.append(commonInfo + "," + ea + "," + commonInfo2);
                }
                bizDataPacket.insertString("batch_entrust_info_head", "0");
                bizDataPacket.insertString("batch_entrust_info", sb.toString());
                TradeRequests.sendDefault(bizDataPacket, networkHandler);
            }
        }
    };

    @Override
    protected void onSetContentView(Context context, ViewGroup viewGroup) {
        View.inflate(context, R.layout.option_split_entrust_activity,getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        listView = (ListView) findViewById(R.id.list);

        TextView cancelButton = (TextView) findViewById(R.id.cancel_btn);
        submitButton = (TextView) findViewById(R.id.submit_btn);
        cancelButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);

        LayoutInflater inflater = LayoutInflater.from(this);
        // The header row is inflated from the item layout and gets no data from the adapter.
        listView.addHeaderView(inflater.inflate(R.layout.option_split_entrust_item, null));

        loadEntrustObject();
    }

    /**
     * Reads the order passed by the caller. Without it the list stays empty and splitAmounts stays
     * null.
     */
    private void loadEntrustObject() {
        entrustObject = (OptionSplitEntrustObject) getIntent()
                .getSerializableExtra("option_split_entrust_object");
        if (entrustObject == null) {
            return;
        }

        splitAmounts = entrustObject.getSplitAmountList();
        // No adapter is set when the object carries no quantity list.
        if (splitAmounts != null) {
            SplitAmountAdapter adapter = new SplitAmountAdapter(this, splitAmounts);
            listView.setAdapter(adapter);
        }

    }

    /**
     * Receives replies to the batch request. Only messages with function id 28731 are handled, and
     * the button is re-enabled after each of them.
     */
    private Handler networkHandler = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message message) {
            INetworkEvent iNetworkEvent = (INetworkEvent) message.obj;
            if (iNetworkEvent.getFunctionId() == 28731) {
                if (isSuccess(iNetworkEvent)) {
                    BizDataPacket bizDataPacket = new BizDataPacket(iNetworkEvent.getMessageBody());
                    // Resets the cursor so the moveNext loop visits every returned row, starting
                    // from the first.
                    bizDataPacket.beforeFirst();
                    String msg = getString(R.string.hs_top_commend);
                    String errMsg = "";
                    int errNums = 0;
                    int errVol = 0;
                    // A non-numeric entrust_no or entrust_amount throws out of the loop. The
                    // message then becomes the generic trade error and the partial counts are not
                    // reported.
                    try {
                        while (bizDataPacket.moveNext()) {
                            int entrust_no = Integer.valueOf(bizDataPacket
                                    .getString("entrust_no"));
                            // A negative entrust_no marks a rejected child order. Its quantity is
                            // added to errVol, and only the first non-blank error text is kept.
                            if (entrust_no < 0) {
                                errNums++;
                                errVol += Integer.valueOf(bizDataPacket
                                        .getString("entrust_amount"));
                                if (CommonUtils.isBlank(errMsg)) {
                                    errMsg = bizDataPacket.getString("error_result");
                                }
                            }
                        }
                    } catch (Exception e) {
                        msg = getString(R.string.hs_top_trade_err);
                    }
                    // The summary replaces the message only when msg still equals this literal and
                    // at least one row was rejected. It holds the total row count, rejected count,
                    // rejected quantity and first error; for example, 3 rows with one rejected
                    // order of 5 give 3, 1, 5.
                    if (msg.equals("委托成功") && errNums > 0) {
                        msg = String.format(
                                getString(R.string.hs_top_commend_nums),
                                bizDataPacket.getRowCount(), errNums, errVol,
                                errMsg);
                    }

                    // Dismissing the dialog also finishes the activity, whatever the outcome.
                    DialogHelper.showMessageWithListener(OptionSplitEntrustActivity.this, msg, new CommonSelectDialog.OnDialogClickListener() {
                        @Override
                        public void onClickListener(CommonSelectDialog dialog) {
                            OptionSplitEntrustActivity.this.finish();
                            dialog.dismiss();
                        }
                    });

                } else {
                    // Falls back to the generic trade error when the server gave no error text.
                    String msg = iNetworkEvent.getErrorInfo();
                    if (CommonUtils.isBlank(msg)) {
                        msg = getString(R.string.hs_top_trade_err);
                    }
                    showError(msg);
                }
                setSubmitEnabled(true);
            }
        }

        // Only re-enables the button; no message is shown here.
        @Override
        public void errorResult() {
            setSubmitEnabled(true);
        }

        @Override
        public void disConnectError(INetworkEvent event) {
            super.disConnectError(event);
            showError(getString(R.string.hs_top_trade_err));
        }

        private void showError(@NonNull String msg) {
            DialogHelper.showMessage(OptionSplitEntrustActivity.this, msg);
        }
    };


    /**
     * Changes clickability, background opacity and label together, so the button looks disabled
     * while a request is outstanding. The color stays the same; only alpha changes, 0xff versus
     * 0x33.
     */
    private void setSubmitEnabled(boolean can) {
        submitButton.setClickable(can);
        submitButton.setBackgroundColor(can ? 0xff1a65a0 : 0x331a65a0);
        submitButton.setText(can ? "确认" : "正在委托...");
    }


    @Override
    public CharSequence getCustomeTitle() {
        return "委托拆单确认";
    }


    /**
     * Draws one row per split quantity. Code, direction, price and account come from the outer
     * entrustObject and are the same on every row.
     */
    class SplitAmountAdapter extends BaseAdapter {
        private ArrayList<Integer> splitAmounts;
        private Context context;

        public SplitAmountAdapter(Context context, ArrayList<Integer> splitAmounts) {
            this.splitAmounts = splitAmounts;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows.
            return splitAmounts == null ? 0 : splitAmounts.size();
        }

        @Override
        public Object getItem(int position) {
            return splitAmounts == null ? null : splitAmounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EntrustItemHolder holder;
            // The shared fields are bound only when a view is first inflated, because they never
            // differ between rows. Recycled views keep them.
            if (convertView == null) {
                holder = new EntrustItemHolder();
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.option_split_entrust_item, null);

                holder.codeText = (TextView) convertView.findViewById(R.id.code_tv);
                holder.propText = (TextView) convertView.findViewById(R.id.prop_tv);
                holder.priceText = (TextView) convertView.findViewById(R.id.price_tv);
                holder.amountText = (TextView) convertView.findViewById(R.id.amount_tv);
                holder.accountText = (TextView) convertView.findViewById(R.id.account_tv);

                holder.codeText.setText(entrustObject.getOptionCode());
                holder.propText.setText(entrustObject.getEntrustBsOcName());
                holder.priceText.setText(entrustObject.getEntrustPrice());
                holder.accountText.setText(entrustObject.getOptionAccount());

                convertView.setTag(holder);
            } else {
                holder = (EntrustItemHolder) convertView.getTag();
            }

            // The quantity is set on every call because a recycled view still shows the previous
            // row's amount.
            holder.amountText.setText("" + String.valueOf(splitAmounts.get(position)));

            return convertView;
        }

        /**
         * Caches the row's text views so recycled rows skip findViewById.
         */
        class EntrustItemHolder {
            TextView codeText;
            TextView propText;
            TextView priceText;
            TextView amountText;
            TextView accountText;
        }
    }

}
