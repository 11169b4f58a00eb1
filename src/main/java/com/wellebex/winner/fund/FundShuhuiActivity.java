/*
 * Runs a fund redemption screen: the user picks a fund from a held-shares list or types its code,
 * enters an amount and confirms, and the screen sends a redemption order. On init it wires the
 * views, the mode spinner and the soft keyboard, then calls requestFundInfo, whose reply fills the
 * list through responseHandler and also replaces listPacket, which row taps read to copy a fund
 * code. Code lookups and orders reply through uiHandler into onUiMessage, which branches on the
 * function id. After any order reply the share list is queried again, so the shown holdings follow
 * each redemption.
 */
package com.wellebex.winner.fund;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.fund.FundChargeEntrust;
import com.wellebex.armo.sdk.common.busi.fund.FundInfoQueryRequest;
import com.wellebex.armo.sdk.common.busi.fund.FundShareQueryRequest2;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.winner.trade.biz.query.TradeQueryBusiness;
import com.wellebex.winner.trade.biz.query.view.MenuItem2;
import com.wellebex.winner.trade.biz.query.view.OnItemMenuClickListener;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleListView;
import com.wellebex.winner.trade.biz.query.view.TitleListViewAdapter;
import com.wellebex.winner.trade.factory.TradeBusinessFactory;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FundShuhuiActivity extends AbstractFundActivity {

  private EditText amountEdit;
  private TextView totalShareView;
  private Spinner maxRedeemSpinner;
  /**
   * Set once in onWellebexInitPage from the trade config; it decides whether the max-redeem tab is
   * shown and how onPostEntruest fills exceedflag.
   */
  private boolean maxRedeemEnabled = false;
  private TitleListView titleListView;
  private TitleListViewAdapter listAdapter;
  /**
   * Holds the latest share-list reply; each list response replaces it, so row taps always index
   * into the newest data.
   */
  private FundShareQueryRequest2 listPacket;
  private TradeQueryBusiness queryBusiness;
  private TextView fundNameView5;
  private TextView fundNavView;
  private TextView availableShareLabel;

  private OnItemMenuClickListener itemMenuClickListener = new OnItemMenuClickListener() {
    @Override
    public void onItemMenu(TitleListViewAdapter adp, MenuItem2 menu, int item, int position) {
    }

    @Override
    public void onItem(int position) {
      // Maps the list position to the packet's row index with an offset of two, so tapping
      // position 0 selects row 2 before its fund code is copied into the code field.
      listPacket.setIndex(position + 2);
      fundCodeEdit.setText(listPacket.getFundCode());
    }
  };

  @Override
  protected void clearFundInfo() {
    // The base class clears its own fields first, then the amount and share views owned by this
    // screen.
    super.clearFundInfo();
    amountEdit.setText("");
    totalShareView.setText("");
  }

  @Override
  protected void clearInputs() {
    // Here the order is reversed: this screen's fields are emptied before the base class clears
    // the rest.
    amountEdit.setText("");
    totalShareView.setText("");
    super.clearInputs();
  }

  @Override
  protected void onSetContentView(Context context, ViewGroup holder) {
    View.inflate(context, R.layout.trade_fund_shuhui_activity, getMainLayout());
  }

  @Override
  protected void onWellebexInitPage() {
    super.onWellebexInitPage();
    // Read before the views are wired, because the tab visibility below depends on it.
    maxRedeemEnabled = ConfigManager2.getInstance().getTradeSysConfig().isItemEnabled("");

    TextView priceLabel = (TextView) findViewById(R.id.fund_price_label);
    priceLabel.setText(R.string.shuhuiamount);

    amountEdit = (EditText) findViewById(R.id.balance);
    totalShareView = (TextView) findViewById(R.id.fundtotalshare);
    maxRedeemSpinner = (Spinner) findViewById(R.id.max_redeem_spinner);
    titleListView = (TitleListView) findViewById(R.id.trade_titlelist);

    fundNameView5 = (TextView) findViewById(R.id.fund_name_zszq);
    fundNavView = (TextView) findViewById(R.id.fund_nav_zszq);
    availableShareLabel = (TextView) findViewById(R.id.fund_keyongzijin_label);
    // When this config check is true, the alternate name, NAV and label views get different texts.
    if (CommonUtils.isConfigValueEmptyL()) {
      fundNameView5.setText("");
      fundNavView.setText("");
      availableShareLabel.setText("产品可用数量");
    }

    // The tab is only ever made visible here and never hidden, so its default state comes from the
    // layout.
    if (maxRedeemEnabled) {
      findViewById(R.id.max_reddem_tab).setVisibility(View.VISIBLE);
    }
    // The spinner always gets two entries; onPostEntruest compares the selected entry to choose
    // the exceedflag value.
    String[] reddemModes = new String[2];
    reddemModes[0] = "";
    reddemModes[1] = "";
    ArrayAdapter<String> aa =
        new ArrayAdapter<String>(this, R.layout.spinner_item_mktbuy, reddemModes);
    aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    maxRedeemSpinner.setAdapter(aa);
    // Must run after amountEdit is assigned above, since it registers that field with the custom
    // keyboard.
    checkEtcContract();
    listAdapter = new TitleListViewAdapter(this);
    titleListView.setAdapter(listAdapter);
    titleListView.setOnItemMenuClickListener(itemMenuClickListener);
    // queryBusiness has to exist before requestFundInfo is sent, because responseHandler uses it
    // to build the list rows.
    queryBusiness = TradeBusinessFactory.createQueryBusiness("");
    requestFundInfo();
  }

  private void checkEtcContract() {
    // Builds the custom keyboard for the fund-code and amount fields and hands it the scroll view
    // that holds the form.
    ScrollView scrollView = (ScrollView) findViewById(R.id.sv);
    mSoftKeyBoardForEditTextBuilder = new SoftKeyboardManager(this);
    mSoftKeyBoardForEditTextBuilder.addEditText(fundCodeEdit, 6);
    mSoftKeyBoardForEditTextBuilder.addEditText(amountEdit, 0);
    mSoftKeyBoardForEditTextBuilder.setScrollView(scrollView);
  }

  @Override
  protected void onFundCodeEntered(String fundCode) {
    // The reply comes back through uiHandler and is handled in onUiMessage.
    TradeRequests.sendFundQueryByCode(fundCode, uiHandler);
  }

  @Override
  protected void onFundClick(View view) {
    // Only the OK button is handled; clicks on other views do nothing here.
    if (view.getId() == R.id.fund_ok_button) {

      String code = fundCodeEdit.getText().toString();
      // Only an empty string is rejected; a code made of spaces passes this check.
      if (code.length() == 0) {
        ToastUtil.showToastById(R.string.codeisnull);
        return;
      }

      String amount = amountEdit.getText().toString();
      int errMsgId = 0;
      // Amount rules: blank gives amountisnull, "0.00005" counts as zero, "-0.5" is negative and
      // "abc" fails to parse; "100" passes with errMsgId still 0.
      if (CommonUtils.isBlank(amount)) {
        errMsgId = R.string.amountisnull;
      } else {
        try {
          Double doubleAmount = Double.parseDouble(amount);
          // values within 0.0001 of zero count as zero
          if (doubleAmount > -0.0001 && doubleAmount < 0.0001) {
            errMsgId = R.string.amountiszero;
          } else if (doubleAmount <= -0.0001) {
            errMsgId = R.string.amountisnegative;
          }
        } catch (NumberFormatException e) {
          // A parse failure is logged and reported as an invalid amount, not rethrown.
          LogUtils2.logError("HSEXCEPTION", e.getMessage());
          errMsgId = R.string.amountiserror;
        }
      }
      if (errMsgId != 0) {
        ToastUtil.showToastById(errMsgId);
        return;
      }

      // The keyboard is closed before the confirm dialog opens over the form.
      mSoftKeyBoardForEditTextBuilder.dismiss();
      ArrayList<ListDialogItem> dialogItems = new ArrayList<ListDialogItem>();
      // Both branches add the same four rows: fund name, code, amount and NAV, taken from the
      // views as they are currently shown.
      if (CommonUtils.isConfigValueEmptyL()) {
        dialogItems.add(new ListDialogItem("", fundNameView.getText().toString()));
        dialogItems.add(new ListDialogItem("", code));
        dialogItems.add(new ListDialogItem("", amount));
        dialogItems.add(new ListDialogItem("", navView.getText().toString()));
      } else {
        dialogItems.add(new ListDialogItem("", fundNameView.getText().toString()));
        dialogItems.add(new ListDialogItem("", code));
        dialogItems.add(new ListDialogItem("", amount));
        dialogItems.add(new ListDialogItem("", navView.getText().toString()));
      }
      String title = getResources().getString(R.string.ft_shuhui);
      // showSelectDialog comes from the base class and shows these rows under the redemption
      // title.
      showSelectDialog(title, dialogItems);
    }

  }

  @Override
  protected void onPostEntruest() {
    // This progress dialog is closed in onUiMessage when a network event arrives, whether the
    // order succeeds or fails.
    showProgressDialog();
    Map<String, String> entrustData = new HashMap<String, String>();
    entrustData.put("fund_code", fundCodeEdit.getText().toString());
    entrustData.put("fund_company", fundCompany);
    entrustData.put("amount", amountEdit.getText().toString());
    entrustData.put("charge_type", chargeType);
    // With the max-redeem option off, exceedflag is always "0"; with it on, the spinner selection
    // picks "1" or "0".
    if (!maxRedeemEnabled) {
      entrustData.put("exceedflag", "0");
    } else {
      Object selctedReddemModeObj = maxRedeemSpinner.getSelectedItem();
      String selctedReddemMode = selctedReddemModeObj.toString();
      if (selctedReddemMode.equals("")) {
        entrustData.put("exceedflag", "1");
      } else {
        entrustData.put("exceedflag", "0");
      }
    }
    TradeRequests.sendFundAmount(entrustData, uiHandler);
  }

  @Override
  protected void onUiMessage(Message msg) {
    // Only network events are handled, and the progress dialog is dismissed first for every one of
    // them.
    if (msg.obj instanceof INetworkEvent) {
      dismissProgressDialog();
      INetworkEvent event = (INetworkEvent) msg.obj;
      byte[] message = event.getMessageBody();
      if (NetworkClient.isSuccess(event)) {
        switch (event.getFunctionId()) {

          // Reads enable_shares from the row at index 1, and only after confirming the reply has
          // at least one row; a null value leaves the view unchanged.
          case 7411:
            ColumnIndexBusiness shareBusiness = new ColumnIndexBusiness(event.getMessageBody());
            int count = shareBusiness.getRowCount();
            if (count > 0) {
              shareBusiness.setIndex(1);
              String totalShare = shareBusiness.getString("enable_shares");
              if (totalShare != null)
                totalShareView.setText(totalShare);
            }
            break;

          case 7403:
            FundChargeEntrust entrust = new FundChargeEntrust(message);
            String replyId = entrust.getErrorNo();
            String dialogMsg;
            // A reply counts as successful when its error number is "0" or blank; otherwise the
            // server's error text is shown instead.
            if ("0".equals(replyId) || CommonUtils.isBlank(replyId)) {
              if (CommonUtils.isConfigValueEmptyL()) {
                dialogMsg = getString(R.string.hs_fund_intruc_redeem_commit_id) + entrust.getEntrustNo();
              } else {
                dialogMsg = getString(R.string.hs_fund_redeem_commit_id) + entrust.getEntrustNo();
              }
              // After a successful order the form is emptied and focus returns to the code field,
              // ready for the next redemption.
              amountEdit.setText("");
              fundCodeEdit.setText("");
              fundNameView.setText("");
              navView.setText("");
              fundCodeEdit.requestFocus();
            } else {
              dialogMsg = entrust.getErrorInfo();
            }
            LogUtils2.logDebug("", dialogMsg);
            DialogHelper.showTipDialog(this, dialogMsg);
            // The share list is queried again after every order reply, successful or not.
            requestFundInfo();
            break;

          case 7413:
            // A null body is treated as no such fund, and the method returns before setFundInfo is
            // called.
            if (message == null) {
              ToastUtil.showToastById(R.string.nullsuchfund);
              return;
            }
            setFundInfo(new FundInfoQueryRequest(message));
            break;
        }
      } else {
        // On failure the error text is shown as a toast and logged under the function id.
        ToastUtil.showShortToast(event.getErrorInfo());
        LogUtils2.logDebug(event.getFunctionId() + "", event.getErrorInfo());
      }
    }
  }

  /**
   * Applies the same amount rules as onFundClick and shows the same toasts, but returns false
   * instead of stopping a dialog.
   */
  public boolean checkAmount() {
    String amount = amountEdit.getText().toString();
    int errMsgId = 0;
    if (CommonUtils.isBlank(amount)) {
      errMsgId = R.string.amountisnull;
    } else {
      try {
        Double doubleAmount = Double.parseDouble(amount);
        // values within 0.0001 of zero count as zero
        if (doubleAmount > -0.0001 && doubleAmount < 0.0001) {
          errMsgId = R.string.amountiszero;
        } else if (doubleAmount <= -0.0001) {
          errMsgId = R.string.amountisnegative;
        }
      } catch (NumberFormatException e) {
        LogUtils2.logError("HSEXCEPTION", e.getMessage());
        errMsgId = R.string.amountiserror;
      }
    }
    if (errMsgId != 0) {
      ToastUtil.showToastById(errMsgId);
      return false;
    }
    return true;
  }

  @Override
  protected void onResume() {
    super.onResume();

  }

  private void requestFundInfo() {
    FundShareQueryRequest2 packet;
    // Sends a new empty share query; its reply goes to responseHandler, not uiHandler, so it never
    // passes through onUiMessage.
    packet = new FundShareQueryRequest2();
    TradeRequests.sendDecorated(packet, responseHandler, true);
  }

  private Handler responseHandler = new NetworkEventHandler() {
    @Override
    public void hsHandleMessage(Message msg) {
      // A null message is ignored, which leaves the list and listPacket as they were.
      if (msg == null) {
        return;
      }
      INetworkEvent event = (INetworkEvent) msg.obj;
      // The same reply is parsed twice: once as listPacket for row taps, and once by queryBusiness
      // for the displayed rows.
      listPacket = new FundShareQueryRequest2(event.getMessageBody());
      List<QueryItem> values = queryBusiness.getItems(event);
      // Rows and titles are set on the adapter before fillTitles and notifyDataSetChanged, so the
      // header and rows are redrawn from the same reply.
      listAdapter.setRows(values);
      listAdapter.setTitleData(queryBusiness.getTitle());
      titleListView.fillTitles(listAdapter);
      listAdapter.notifyDataSetChanged();
    }

    @Override
    public void errorResult() {
    }
  };

  @Override
  protected boolean needRiskCheck() {
    return false;
  }
}
