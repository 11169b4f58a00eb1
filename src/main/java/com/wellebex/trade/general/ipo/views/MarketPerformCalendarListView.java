/*
 * Shows a table of recently listed new shares and their performance, reusing the list page it
 * extends for the title list, the adapter field and the network listener. loadData requests the
 * performance query starting 90 days back. handleResponse turns each returned entry into a row of
 * styled cells and keeps the raw array, so a tapped row can be mapped back to its code. Tapping a
 * row sends a stock lookup whose answer arrives in messageHandler, which opens the stock page for
 * the first match. initViews computes today's date before any response arrives, since
 * handleResponse compares each listing date with it.
 */
package com.wellebex.trade.general.ipo.views;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.macs.StockInfoPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.json.JSONArray;
import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.center.HttpManager;
import com.wellebex.common.network.center.HttpResponse2;
import com.wellebex.common.network.center.PagedResponse;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.storage.UserPrefs;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.biz.query.view.CellStyle;
import com.wellebex.winner.trade.biz.query.view.OnItemMenuClickListener;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleColumns;
import com.wellebex.winner.trade.biz.query.view.TitleListViewAdapter;
import com.wellebex.winner.trade.biz.query.view.MenuItem2;
import com.wellebex.winner.trade.constants.FragmentTags;
import com.wellebex.winner.trade.factory.TradeRequests;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MarketPerformCalendarListView extends IPOTodayCalendarListView {

    private String todayDate;
    /**
     * Raw entries from the latest response, in the same order as the adapter rows, so a row index
     * selects its source entry.
     */
    private JSONArray performItems;

    /**
     * Receives the reply to the lookup sent from a row tap. Only function id 200 is handled; other
     * messages and a null payload are ignored.
     */
    private NetworkEventHandler messageHandler = new NetworkEventHandler() {

        @Override
        public void hsHandleMessage(Message msg) {
            if (msg.obj == null)
                return;

            if (msg.obj instanceof INetworkEvent) {
                INetworkEvent netEvent = (INetworkEvent) msg.obj;

                if (netEvent.getFunctionId() == 200) {
                    final StockInfoPacket macsPacket = new StockInfoPacket(netEvent.getMessageBody());
                    // A reply with no row means the code was not found, so a short toast is shown
                    // and nothing opens.
                    if (macsPacket.getRowCount() == 0) {
                        ToastUtil.showShortToast(context.getString(R.string.hs_tg_no_this_code));
                        return;
                    }

                    if (macsPacket.getRowCount() >= 1) {

                        if(macsPacket.getRowCount() > 0){
                            // Only the first matching row is used, even when the reply holds
                            // several.
                            macsPacket.setIndex(0);

                            final CodeInfo codeInfo = new CodeInfo(macsPacket.getString("stock_code"), (int) macsPacket.getStockType());
                            final Stock stock = new Stock(codeInfo);
                            // Navigation runs through the view's own post so it happens on the UI
                            // thread. The shared stock list in ConfigManager2 is cleared before
                            // the page opens, and the fragment tag setting is written as 1.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    ConfigManager2.getInstance().setStockList((List) null);
                                    Intent intent = new Intent();
                                    intent.putExtra("stock_key", stock);

                                    ActivityNavigator.startPageWithIntent(getContext(), "", intent);
                                    UserPrefs.putSetting(getContext(), FragmentTags.fragmentTag, 1);
                                }
                            });
                            return;
                        }

                    }
                }
            }
        }

        @Override
        public void errorResult() {
        }
    };

    public MarketPerformCalendarListView(Context context) {
        super(context);
    }

    @Override
    protected void handleResponse(HttpResponse2 response) {
        PagedResponse pagedResponse = new PagedResponse(response);
        // Each response replaces the whole row list rather than appending to it.
        items = new ArrayList<>();
        JSONObject json = pagedResponse.getJson();
        try {
            performItems = json.getJSONArray("data");
            for (int i = 0; i < performItems.length(); i++) {
                JSONObject item = performItems.getJSONObject(i);
                QueryItem data = new QueryItem();
                data.setCell0(new CellStyle(item.getString("secu_abbr"), getResources().getColor(R.color.common_454545)));
                String code = item.getString("secu_code");
                if (null != code && code.endsWith("")) {
                    code = ("" + code).substring(0, code.length() - 2);
                }else if(null != code && code.endsWith("")){
                    code = ("" + code).substring(0, code.length() - 2);
                }
                data.setCell1(new CellStyle(code, getResources().getColor(R.color.common_999999)));
                data.setCell2(new CellStyle(item.getString("each_sign_profit"), getResources().getColor(R.color.common_f24957)));
                data.setCell3((CellStyle) null);
                // The open-flag cell is kept only when open_flag is the string "2"; for any other
                // value cell 5 stays empty.
                CellStyle openFlag = new CellStyle("", getResources().getColor(R.color.common_999999));
                String flag = item.getString("open_flag");
                if (!"2".equals(flag)) {
                    openFlag = null;
                }
                data.setCell5(openFlag);
                String listDate = item.getString("list_date");
                CellStyle listConNum;
                // A share listed today shows an empty open-count cell and no open-flag cell.
                // endsWith compares the listing date with the tail of today's yyyy-MM-dd text, so
                // an equal full date matches.
                if (null != todayDate && todayDate.endsWith(listDate)) {
                    listConNum = new CellStyle("", getResources().getColor(R.color.common_454545));
                    data.setCell5(null);
                } else {
                    listConNum = new CellStyle(item.getString("continu_open_num") + "", getResources().getColor(R.color.common_454545));
                }
                data.setCell4(listConNum);
                data.setCell6(new CellStyle(listDate, getResources().getColor(R.color.common_454545)));
                data.setCell7(null);
                items.add(data);
            }
            // Rows are handed over here, but the refresh is deferred through messageHandler's
            // queue instead of running inline.
            adapter.setRows(items);
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });

        } catch (JSONException e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
    }

    @Override
    protected void loadData() {
        PagedResponse response = new PagedResponse("info/v3/new_share_performance");
        SimpleDateFormat sdf = new SimpleDateFormat("", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        // The start date is 90 days before the device's current date, and up to 100 entries are
        // requested.
        calendar.add(Calendar.DAY_OF_MONTH, -90);
        response.setStartDate(sdf.format(new Date(calendar.getTimeInMillis())));
        response.setPageCount("100");
        HttpManager.getInstance().send(response, networkListener);
    }

    @Override
    protected void initViews() {
        // Today is taken from the server time saved in preferences, falling back to the device
        // clock in milliseconds when none is stored. A stored value that is not a number throws
        // here.
        String time = UserPrefs.getInstance(context).getString("sp_macs_server_time", String.valueOf(System.currentTimeMillis()));
        Date date = new Date(Long.valueOf(time));
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        todayDate = sdf2.format(date);
        adapter = new TitleListViewAdapter(getContext());
        adapter.setMenuListener(new OnItemMenuClickListener() {
            @Override
            public void onItem(int index) {
                try {
                    // The tapped index comes from the adapter row, which lines up with
                    // performItems. The last three characters are dropped before the lookup; for
                    // example, a nine-character code is sent as its first six. Any failure is
                    // logged and nothing is sent.
                    String secuCode = performItems.getJSONObject(index).getString("secu_code");
                    secuCode = secuCode.substring(0, secuCode.length() - 3);
                    TradeRequests.sendMacs(messageHandler, 0, secuCode);
                } catch (Exception e) {
                    LogUtils2.error("HSEXCEPTION",e.getMessage());;
                }
            }

            @Override
            public void onItemMenu(TitleListViewAdapter titleListViewAdapter, MenuItem2 menuItem2, int position, int index) {

            }
        });
        // The column headers come from the parent page.
        adapter.setTitleData(new TitleColumns(headers));
        titleList.setAdapter(adapter);
    }

}
