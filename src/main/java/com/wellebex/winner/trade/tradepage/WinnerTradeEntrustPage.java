/*
 * Hosts an order-entry form whose behavior comes from a pluggable ITradeEntrust, built by
 * reflection in initData2 from the "page_class_name" intent extra and consulted by most methods
 * with a null check. onWellebexInitPage builds the main view, from the plug-in or a default, and
 * wires both buttons. It then runs initEntrustData, which sends the optional list query and
 * creates the eligibility service, and finally initKeyboard. Query replies come back through
 * networkHandler to handleTradeResult and updateListView, which fill four header slots and the
 * ListView; tapping a row copies one column of that row into the code field. Pressing submit runs
 * validation, then needConfirm, then a confirm dialog, then doSubmit, and the submit itself is
 * handed to the plug-in's onSubmit.
 */
package com.wellebex.winner.trade.tradepage;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.INewSoftKeyboard;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.keyboard.MySoftKeyBoard;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.adapter.InfoListAdapter;
import com.wellebex.winner.trade.biz.adequacy.ContinueEntruest;
import com.wellebex.winner.trade.biz.adequacy.MatchResult;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessFactory;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessSerevice;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.ITradeEntrust;
import com.wellebex.winner.trade.inter.ITradeEntrustEx;
import com.wellebex.winner.trade.inter.ITradeEntrustOTC;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 交易统一页面解决方案(委托) 通过插拔式的子类解决具体实现
 *
 */
public class WinnerTradeEntrustPage extends AbstractTradePage {
    /**
     * 委托的主界面
     */
	protected TradeEntrustMainView entrustMainView;
    /**
     * 查询列表的titles
     */
    private TextView[] titleViews;
    /**
     * listview 显示查询的结果
     */
    private ListView tradeListView;
    /**
     * 实现特有业务的分离 子类通过这个进行委托的操作
     */
    protected ITradeEntrust tradeEntrust;
    /**
     * 当前选择日期的编辑项
     */
    private Label dateLabel;
    /**
	 *  查询的结果
	 */
	protected ColumnIndexBusiness listTradeQuery;
	/**
	 * 要展示的列表的列顺序，从0开始
	 * 即表示应该从返回的ColumnIndexBusiness中取第几列数据展示到界面上
	 */
	private List<Integer> displayColumnIndexes;
    /**
     * 判断是否是EX
     */
    private ITradeEntrustEx entrustEx;
    /**
     * 适当性检查的服务
     */
    protected StockEligPrincipleProcessSerevice eligProcessService;
    protected MatchResult matchResult;

    /**
     * 委托查询的监听 需要指定list查询的唯一键值/证券代码
     */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Taps before any result has arrived are ignored, because there is no row data to
            // read.
            if (listTradeQuery == null) return;
            // Moving the result cursor to the tapped position makes the following getString read
            // that row.
            listTradeQuery.setIndex(position);
            // The key comes from the plug-in's getListParam, or is "stock_code" when no plug-in is
            // loaded; a null key copies nothing into the form.
            String code = getListParamName();
            if (code == null) return;
            String value = listTradeQuery.getString(code);
            WinnerTradeEntrustPage.this.setCode(value);
        }
    };
    /**
     * 网络请求返回的handler
     */
    private Handler networkHandler = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            // Only queryList passes this handler, so every INetworkEvent that arrives here is
            // treated as a list query reply; other messages are skipped.
            if (msg != null && msg.obj != null && msg.obj instanceof INetworkEvent) {
                INetworkEvent event = INetworkEvent.class.cast(msg.obj);
                  handleTradeResult(event);
                }
            }

        @Override
        public void errorResult() {
        }
    };
    /**
     * 统一的按钮事件监听 具体还是需要子类去处理
     */
    private android.view.View.OnClickListener submitClickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            // The main button is disabled for two seconds first, so a quick double tap cannot open
            // two confirm dialogs; confirmation follows only if the form validates.
            if (id == R.id.trade_submit) {
                protectedView(view);
                if (entrustMainView.checkInput()) {
                    checkAndConfirm();
                }
            } else if (id == R.id.trade_submit_ex) {
                onSubmitEx();
            }
        }
    };
    /**
     * 确认Dialog的监听事件
     */
    protected OnDialogClickListener confirmDialogListener = new OnDialogClickListener() {

        @Override
        public void onClickListener(ListDialog dialog) {
            // The dialog is dismissed before doSubmit, which shows the progress dialog.
            dialog.dismiss();
            doSubmit();
        }
    };

    /**
     * 委托的View中触发的View监听事件
     */
    private TradeEntrustMainView.OnEntrustViewActionListener entrustViewActionListener = new TradeEntrustMainView.OnEntrustViewActionListener() {

        @Override
        public void onAction(Action action) {
            handleEntrustAction(action);
        }
    };

    /**
     * 子类只需要通过onCreateEntrustMain或者onCreateEntrustViews来创建自己的界面
     */
    @Override
    protected void onWellebexInitPage() {
        // The main view must exist before the rest of the setup, because initEntrustData may write
        // the code field and initKeyboard reads the view's edit fields.
        super.onWellebexInitPage();
        entrustMainView = createEntrustMainView();
        // This fallback keeps entrustMainView non-null even if an override of
        // createEntrustMainView returns null.
        if (entrustMainView == null) {
            entrustMainView = new TradeEntrustMainView(this);
        }
        entrustMainView.setOnEntrustViewActionListener(entrustViewActionListener);
        LinearLayout mainView = (LinearLayout) findViewById(R.id.trade_entrust_main);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mainView.addView(entrustMainView, params);

        findViewById(R.id.trade_submit).setOnClickListener(submitClickListener);
        findViewById(R.id.trade_submit_ex).setOnClickListener(submitClickListener);
        initEntrustData();
        initKeyboard();
    }

    /**
     * 初始化数据 包括簿记列表查询、传入的证券代码和适当性检查
     */
    protected void initEntrustData() {
        // The list query is sent first; its reply arrives later through networkHandler.
        listQuery();
        Intent intent = getIntent();
        String fundCode = intent.getStringExtra("fund_code");
        String entrustType = intent.getStringExtra("prod_status");
        // When both extras are present, the code is prefilled and the plug-in receives QUERY_CODE
        // as if the user had entered it. Only the presence of "prod_status" is checked, not its
        // value.
        if (entrustType != null && fundCode != null) {
            setValue(Label.code, fundCode);
            handleEntrustAction(Action.QUERY_CODE);
        }
        // The eligibility service continues an order through goEntruest, which here runs
        // canEntrust; cancelling does nothing.
        eligProcessService = StockEligPrincipleProcessFactory.create(this, new ContinueEntruest() {
            @Override
            public void goEntruest() {
                canEntrust();
            }

            @Override
            public void cancleElig() {
            }
        });
    }

    /**
     * 初始化键盘
     */
    protected void initKeyboard() {
        ScrollView scrollView = (ScrollView) findViewById(R.id.trade_entrust_main_scroll);
        // isNewKeyboard returns false in this class, so the MySoftKeyBoard branch runs unless a
        // subclass overrides it.
        if (isNewKeyboard()) {
            mSoftKeyBoardForEditTextBuilder = new SoftKeyboardManager(getActivity());
            mSoftKeyBoardForEditTextBuilder.setScrollView(scrollView);
            // Each entry map holds the EditText under "edit" and its keyboard type under "type";
            // entries with a missing or disabled EditText get no keyboard.
            List<Map<String, Object>> entries = entrustMainView.getEditEntries();
            if (entries != null && entries.size() > 0) {
                for (Map<String, Object> entry : entries) {
                    EditText edit = (EditText) entry.get("edit");
                    int type = (Integer) entry.get("type");
                    if (edit != null && edit.isEnabled()) {
                        mSoftKeyBoardForEditTextBuilder.addEditText(edit, type);
                    }
                }
            }
        } else {
            // In the legacy path the same filtering applies: every enabled EditText from
            // getEditTexts is attached to one shared keyboard.
            oldSoftKeyBoardForEditText = new MySoftKeyBoard(this, 0);
            oldSoftKeyBoardForEditText.init(scrollView);
            List<EditText> edits = entrustMainView.getEditTexts();
            if (edits != null && edits.size() > 0) {
                for (int i = 0; i < edits.size(); ++i) {
                    if (edits.get(i) != null && edits.get(i).isEnabled()) {
                        oldSoftKeyBoardForEditText.addEditViewListener(edits.get(i));
                    }
                }
            }
        }
    }

    /**
     * 可以从这里获得整个委托界面
     *
     * @return
     */
    public TradeEntrustMainView getEntrustMainView() {
        return entrustMainView;
    }

    protected int getLayoutId() {
        return R.layout.winner_trade_entrust_activity;
    }

    /**
     * 查询簿记列表
     */
    public void listQuery() {
        // The plug-in decides whether a list exists. A null packet hides the list area and sends
        // nothing, and a layout without trade_list_layout skips both steps.
        BizDataPacket packet = getListQuery();
        View listView = findViewById(R.id.trade_list_layout);
        if (listView == null) {
            return;
        }
        if (packet == null) {
            listView.setVisibility(View.GONE);
            return;
        }

        listView.setVisibility(View.VISIBLE);
        // There are four header slots and each shows up to two column titles, which is why
        // updateListView keeps at most eight columns.
        titleViews = new TextView[4];
        titleViews[0] = (TextView) findViewById(R.id.trade_list_title1);
        titleViews[1] = (TextView) findViewById(R.id.trade_list_title2);
        titleViews[2] = (TextView) findViewById(R.id.trade_list_title3);
        titleViews[3] = (TextView) findViewById(R.id.trade_list_title4);
        tradeListView = (ListView) findViewById(R.id.trade_list);
        tradeListView.setOnItemClickListener(onItemClickListener);
        queryList(packet);
    }

    /**
     * 执行查询簿记列表
     * @param packet
     */
    protected void queryList(BizDataPacket packet) {
        TradeRequests.sendDecorated(packet, networkHandler, true);
    }

    /**
     * 初始化子业务 页面类必须实现ITradeEntrust
     */
    @Override
    protected void initData2() {
        // The plug-in class must implement ITradeEntrust and have a public constructor taking this
        // page. If construction fails, the error is only logged and tradeEntrust keeps its
        // previous value.
        Class<ITradeEntrust> classTarget = ITradeEntrust.class;
        Class<?> classFrom = TradePageClassResolver.loadPageClass(getIntent().getStringExtra("page_class_name"));
        if (classTarget.isAssignableFrom(classFrom)) {
            try {
                Constructor<?> constructor = classFrom.getConstructor(WinnerTradeEntrustPage.class);
                tradeEntrust = (ITradeEntrust) constructor.newInstance(this);
            } catch (Exception e) {
                LogUtils2.error("HSEXCEPTION", e.getMessage());
            }
        }
        // The Ex extension is optional; when the plug-in implements it, it takes over network
        // error handling.
        if (tradeEntrust != null && tradeEntrust instanceof ITradeEntrustEx) {
            try {
                entrustEx = (ITradeEntrustEx) tradeEntrust;
            } catch (Exception e) {
                LogUtils2.error("HSEXCEPTION", e.getMessage());
            }
        }
    }

    /**
     * 获得当前簿记列表查询的结果
     * @return
     */
    public ColumnIndexBusiness getListTradeQuery() {
        return listTradeQuery;
    }

    /**
     * 设置证券代码
     *
     * @param code
     */
    protected void setCode(String code) {
        setValue(Label.code, code);
    }

    /**
     * 获得簿记查询中的key字段
     * @return
     */
    protected String getListParamName() {
        return tradeEntrust != null ? tradeEntrust.getListParam() : "stock_code";
    }

    /**
     * 处理所有的事件 统一派发下去 不需要再子类中继续派发和处理事件
     *
     * @param event
     */
    @Override
    protected void handleNetworkEvent(INetworkEvent event) {
        // With no plug-in loaded, network events routed here are dropped.
        if (tradeEntrust != null) {
            tradeEntrust.handleEvent(event);
        }
    }

    @Override
    protected boolean handleNetworkError(INetworkEvent event) {
        // The Ex plug-in's answer replaces the base error handling completely; super is not called
        // in that case.
        if (entrustEx != null) {
            return entrustEx.handleErrorEvent(event);
        }
        return super.handleNetworkError(event);
    }

    /**
     * 请求完数据处理数据
     *
     * @param event
     */
    private void handleTradeResult(INetworkEvent event) {
        // OTC plug-ins may reshape the raw result before it is displayed, and whatever they
        // return, including null, becomes the list data. Other plug-ins have the message body
        // shown as it is.
        if (tradeEntrust instanceof ITradeEntrustOTC) {
            ITradeEntrustOTC tradeEntrustOTC = (ITradeEntrustOTC) tradeEntrust;
            ColumnIndexBusiness listQuery = tradeEntrustOTC.handleTradeQuery(new ColumnIndexBusiness(event.getMessageBody()));
            updateListView(listQuery);
        }
        else {
            updateListView(new ColumnIndexBusiness(event.getMessageBody()));
        }
    }

    /**
     * 根据返回的结果,填充簿记列表
     *
     * @param listQuery
     */
    private void updateListView(ColumnIndexBusiness listQuery) {
        // The result is stored before any check, so row taps read the newest reply even if it is
        // not displayed.
        listTradeQuery = listQuery;
        // The index list is reused and cleared on every reply, so it only ever holds the columns
        // of the current result.
        if (displayColumnIndexes == null) {
            displayColumnIndexes = new ArrayList<Integer>(8);
        } else {
            displayColumnIndexes.clear();
        }
        if (listQuery != null) {
            // A negative column count is reported as a result without titles, and the old adapter
            // stays in place.
            if (listQuery.getColumnCount() < 0) {
                ToastUtil.showShortToast(getString(R.string.hs_trade_no_title));
                return;
            }
            // getFilledRow2Columns gives candidate column indexes. Each column's title comes from
            // the result's second row, and columns without a title are skipped.
            int[] fixColumns = listQuery.getFilledRow2Columns();
            if (fixColumns != null ) {
                //获得展示的列的索引
                List<String> list = new ArrayList<String>(8);
                for (int j = 0; j < fixColumns.length; j++) {
                    String title = listQuery.getSecondRowValue(fixColumns[j]);
                    if (title != null) {
                        list.add(title.trim());
                        //记录下要显示的列的索引
                        displayColumnIndexes.add(fixColumns[j]);
                        // Collection stops at eight titled columns, which fills the four slots at
                        // two titles each.
                        if (list.size() >= 8) {
                            break;
                        }
                    }
                }
                //设置titile
                int size = list.size();
                // Titles are paired: slot i/2 shows title i and title i+1 joined by "/" and a
                // newline. For example, with five titles A to E, slot 0 gets "A/\nB", slot 1 gets
                // "C/\nD" and slot 2 gets "E" alone.
                for (int i = 0; i < size; i += 2) {
                    //获得列标题
                    String title = list.get(i);
                    if (i + 1 < size) {
                        title = title + "/\n" + list.get(i + 1);
                    }
                    titleViews[i / 2].setVisibility(View.VISIBLE);
                    titleViews[i / 2].setText(title);
                }
                //隐藏无用的列标题
                for (int i = (list.size() + 1) / 2; i < titleViews.length; i++) {
                    // Slots from (size+1)/2 onward are hidden. With five titles only slot 3 is
                    // hidden; with zero titles all four are hidden.
                    titleViews[i].setVisibility(View.GONE);
                }
            } else {
                //未返回要显示的列
                ToastUtil.showToastById(R.string.hs_trade_info_return_err);
            }
            //更新列表
            InfoListAdapter adapter = new InfoListAdapter(this);
            // A new adapter is set on every non-null reply, even after the error toast, when
            // displayColumnIndexes is empty.
            tradeListView.setAdapter(adapter);
            adapter.setEightColumns(listQuery, displayColumnIndexes);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获得委托的View 子类可覆写此方法或者onCreateEntrustMain方法生成自己的View
     *
     * @return
     */
    protected TradeEntrustMainView createEntrustMainView() {
        // The plug-in may supply the whole view, otherwise a default one is used. Any extra views
        // from onCreateEntrustViews are appended at full width and content height.
        TradeEntrustMainView entrustMainView = tradeEntrust != null ? tradeEntrust.onCreateEntrustMain() : null;
        if (entrustMainView == null) {
            entrustMainView = new TradeEntrustMainView(this);
        }
        View addView = createEntrustViews();
        if (addView != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            entrustMainView.addView(addView, params);
        }
        return entrustMainView;
    }

    /**
     * 添加一些TextView 或者EditText
     *
     * @return
     */
    private View createEntrustViews() {
        if (tradeEntrust != null) {
            return tradeEntrust.onCreateEntrustViews();
        }
        return null;
    }

    /**
     * 需要确认时弹出确认窗口
     */
    protected void checkAndConfirm() {
        // When needConfirm returns false this method does nothing, so overriding needConfirm alone
        // does not submit the order.
        if (needConfirm()) {
            showConfirmDialog();
        }
    }

    /**
     * 弹出窗口
     */
    protected void showConfirmDialog() {
        ArrayList<ListDialogItem> confirmMsg = getConfirmMsgs();
        // If the plug-in gives no confirm items, a plain two-button question is shown instead of
        // the list. Both dialog paths end in doSubmit on confirm.
        if (confirmMsg == null || confirmMsg.size() <= 0) {
            DialogHelper.showSelectDialogTwoButtons(this, getCustomeTitle().toString(), getString(R.string.hs_trade_is_commend), "取消", null, "确认",
                    new CommonSelectDialog.OnDialogClickListener() {

                        @Override
                        public void onClickListener(CommonSelectDialog dialog) {
                            dialog.dismiss();
                            doSubmit();
                        }
                    });
            return;
        }
        // In the list dialog, cancel only dismisses it, while confirm goes through
        // confirmDialogListener.
        DialogHelper
                .showListDialog(getCustomeTitle().toString(), new OnDialogClickListener() {

                    @Override
                    public void onClickListener(ListDialog dialog) {
                        dialog.dismiss();
                    }
                }, confirmDialogListener, this, confirmMsg, "")
                .create()
                .show();
    }

    /**
     * 检查是否签订ETC的协议
     *
     * @return
     */
    protected boolean checkEtcContractPassed() {
        // With no plug-in loaded, the contract counts as not signed.
        if (tradeEntrust == null) {
            return false;
        }
        return tradeEntrust.checkEtcContract();
    }

    /**
     * 执行提交
     */
    protected void doSubmit() {
        if (tradeEntrust != null) {
            // Without a plug-in nothing happens, not even the progress dialog.
            showProgressDialog();
            tradeEntrust.onSubmit();
        }
    }

    /**
     * 处理条件单按钮的点击
     */
    public void onSubmitEx() {
        entrustMainView.updateEditorState();
    }

    /**
     * 当界面发生改变时 进行调用
     *
     * @param action 改变类型
     */
    protected void handleEntrustAction(Action action) {
        if (tradeEntrust != null) {
            tradeEntrust.onEntrustViewAction(action);
        }
    }

    /**
     * 设置买卖按钮的样式
     * @param type 买卖类型
     * @param text 显示信息
     */
    public void setSubmitButtonStyle(int type, String text) {
        Button submitBtn = (Button) findViewById(R.id.trade_submit);
        // Type 0 selects the buy background; any other value selects sell.
        int drawableId = type == 0 ? R.drawable.btn_buy : R.drawable.btn_sell;
        submitBtn.setBackgroundResource(drawableId);
        submitBtn.setText(text);
        submitBtn.setTextColor(getResources().getColor(R.color.common_white));
    }

    /**
     * 设置买卖按钮的text
     *
     * @param charSequence
     */
    public final void setSubmitText(CharSequence charSequence) {
        Button button = (Button) findViewById(R.id.trade_submit);
        button.setText(charSequence);
    }

    /**
     * 设置条件单按钮的text
     *
     * @param charSequence
     */
    public final void setSubmitExText(CharSequence charSequence) {
        Button button = (Button) findViewById(R.id.trade_submit_ex);
        button.setText(charSequence);
    }

    /**
     * 隐藏买卖按钮
     */
    public final void hideSubmit() {
        findViewById(R.id.trade_submit).setVisibility(View.GONE);
    }
   
    /**
     * 		隐藏条件单按钮
     *
     */
    public final void hideSubmitEx() {
        findViewById(R.id.trade_submit_ex).setVisibility(View.GONE);
    }

    /**
     * 		显示条件单按钮
     *
     */
    public final void showSubmitEx() {
        findViewById(R.id.trade_submit_ex).setVisibility(View.VISIBLE);
    }
    /**
     * 	获得委托界面的对应EditText的值
     *
     * @param editId
     * @return
     */
    public final String getValue(Label editId) {
        return entrustMainView.getValue(editId);
    }

    /**
     * 		获得编辑项的标题项
     *
     */
    private String getLabelText(Label id) {
        return entrustMainView.getLabelText(id);
    }

    /**
     * 获得委托界面的Spinner
     *
     * @param spinnerId
     * @return
     */
    public final Spinner getSpinner(Label spinnerId) {
        return entrustMainView.findSpinner(spinnerId);
    }
    /**
     * 获得对应的Button
     *
     * @param id
     * @return
     */
    public Button getButton(Label id) {
        return entrustMainView.findButton(id);
    }

    /**
     * 获得对应的TableRow
     *
     * @param id
     * @return
     */
    protected final TableRow getTableRow(Label id) {

        return entrustMainView.findTableRow(id);
    }

    /**
     * 获得对应的LinearLayout
     *
     * @param id
     * @return
     */
    public final LinearLayout getLinearLayout(Label id) {

        return entrustMainView.findLinearLayout(id);
    }
    /**
     * 获得对应的CheckBox
     *
     * @param id
     * @return
     */
    public final CheckBox getCheckBox(Label id) {

        return entrustMainView.findCheckBox(id);
    }
    /**
     * 获得对应id的TextView
     *
     * @param id
     * @return
     */
    public final TextView getView(Label id) {

        return entrustMainView.findTextView(id);
    }

    /**
     * 获得Spinner的值
     *
     * @param spinnerId
     * @return
     */
    public final String getSpinnerValue(Label spinnerId) {
        // Returns null when the label has no spinner.
        if (entrustMainView.findSpinner(spinnerId) == null) {
            return null;
        }
        return entrustMainView.findSpinner(spinnerId).getSelectedItem().toString();
    }

    /**
     * 获得Spinner的选中位置
     *
     * @param spinnerId
     * @return
     */
    public final String getSpinnerSelection(Label spinnerId) {
        // The position is returned as text, for example "2" for the third item.
        return String.valueOf(entrustMainView.findSpinner(spinnerId).getSelectedItemPosition());
    }

    /**
     * 获得RadioGroup
     *
     * @param id
     * @return
     */
    public final RadioGroup getRadioGroup(final Label id) {
        return entrustMainView.findRadioGroup(id);
    }

    /**
     * 手动设置选中的Spinner中的item
     *
     * @param spinnerId
     * @param position
     */
    public final void setSpinnerSelection(final Label spinnerId, final int position) {
        // The selection is posted to the UI thread, so callers on other threads can use this
        // method.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                entrustMainView.findSpinner(spinnerId).setSelection(position);
            }
        });
    }

    /**
     * 设置Spinner的adapter
     *
     * @param spinnerId
     * @param adapter
     */
    public final void setSpinnerAdapter(Label spinnerId, SpinnerAdapter adapter) {
        entrustMainView.setSpinner(spinnerId, adapter);
    }

    /**
     * 设置文本内容
     *
     * @param editId
     * @param value
     */
    public final void setValue(final Label editId, final String value) {
        // The write is posted to the UI thread, so plug-ins can call this method from any thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                entrustMainView.setValue(editId, value);
            }
        });
    }

    /**
     * 提供确认窗口的信息
     *
     * @return
     */
    protected ArrayList<ListDialogItem> getConfirmMsgs() {
        return tradeEntrust != null ? tradeEntrust.getEntrustConfirmMsg() : null;
    }

    /**
     * 	提供好确认窗口的信息
     *
     */
    public final ArrayList<ListDialogItem> getEntrustConfirmMsg(final Label... idSets) {
        ArrayList<ListDialogItem> list = null;
        if (idSets != null) {
            list = new ArrayList<ListDialogItem>();
            for (Label id : idSets) {
                String key = getLabelText(id);
                if (!TextUtils.isEmpty(key)) {
                    // Returns null only for a null array. Labels with empty title text are left
                    // out, and each label that is kept is paired with its spinner's selected text
                    // or, if it has no spinner, its edit value.
                    String value = getSpinner(id) != null ? getSpinnerValue(id) : getValue(id);
                    ListDialogItem item = new ListDialogItem(key, value);
                    list.add(item);
                }
            }
        }
        return list;
    }
    /**
     * 获得簿记列表的数据包 如果返回为null 则不进行查询
     *
     * @return
     */
    protected BizDataPacket getListQuery() {
        // A null packet means this page has no list, and listQuery hides the list area.
        return tradeEntrust != null ? tradeEntrust.onListQuery() : null;
    }

    /**
     * 显示日期选择窗口，选中后写入对应的编辑项
     * @param dateType
     */
    public void showDateDialog(Label dateType) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String value = getValue(dateType);
        // The picker defaults to today. An 8-digit value is read as four digits of year, two of
        // month (1-based, turned into the picker's 0-based month) and two of day. Parts that fail
        // to parse fall back to the given defaults.
        if (value.length() == 8) {
            year = ParseUtils.parseInt(value.substring(0, 4), 2012);
            month = ParseUtils.parseInt(value.substring(4, 6), 1) - 1;
            day = ParseUtils.parseInt(value.substring(6), 1);
        }
        // The target label is kept in a field because the listener does not receive it. A second
        // dialog opened before the first closes sends both results to the later label.
        dateLabel = dateType;
        DatePickerDialog dialog = new DatePickerDialog(this, createDateSetListener(),
                year, month, day);
        dialog.show();
    }

    // 创建日期选择监听器
    private DatePickerDialog.OnDateSetListener createDateSetListener() {
        return new android.app.DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The result is written as a yyyyMMdd number: year*10000 + (month+1)*100 + day.
                // For example, month index 2 and day 5 add 305, so the text ends in "0305".
                setValue(dateLabel, String.valueOf(year * 10000 + (month + 1) * 100 + day));
            }
        };
    }

    public void setTradeEntrust(ITradeEntrust tradeEntrust) {
        this.tradeEntrust = tradeEntrust;
    }

    /**
     * 快速点击2次后弹出两次窗口,保护第一次点击之后的空闲时间
     */
    public final void protectedView(final View view) {
        // The view is disabled now and re-enabled two seconds later on the page handler, so taps
        // in between are ignored.
        view.setEnabled(false);
        Handler handler = getHandler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        };
        handler.postDelayed(runnable, 2000);
    }

    /**
     * @return 返回是否可以进行委托
     */
    protected boolean canEntrust() {
        // Returns true in this class; the eligibility callback is where it is evaluated.
        return true;
    }

    /**
     * 是否需要对委托进行确认 复写此方法实现不进行弹出确认窗口
     *
     * @return
     */
    protected boolean needConfirm() {
        return true;
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup root) {
        // The layout is inflated into getMainLayout, so overriding getLayoutId swaps the page
        // layout.
        View.inflate(context, getLayoutId(),  getMainLayout());
    }

    public INewSoftKeyboard getMySoftKeyBoard()
    {
        // initKeyboard assigns this field only in its new-keyboard branch.
        return mSoftKeyBoardForEditTextBuilder;
    }

    /**
     * 是否使用新的键盘
     *
     * @return
     */
    public boolean isNewKeyboard() {
        return false;
    }

}
