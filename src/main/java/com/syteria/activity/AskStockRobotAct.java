/*
 * Runs the robot chat screen around one list, chatMessages, that ChatAdapter shows. Questions are
 * appended at once as pending messages and sent through DataFactory, whose answers come back
 * through listener classes into showChatMessages, onAskFailed or onSendFailed. Voice input is a
 * press-and-release cycle: startRecord opens the dialog, adds a placeholder message and starts
 * AudioRecordManager, and sendVoice stops it and uploads the file. A search box and a grid of
 * suggested stocks, six at a time, choose the stock that later questions name.
 */
package com.syteria.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.anthonycr.grant.PermissionsManager;
import com.syteria.R;
import com.syteria.adapter.ChatAdapter;
import com.syteria.base.YQBaseActivity;
import com.syteria.bean.RobotChatMessage;
import com.syteria.bean.RobotChatMessageResult;
import com.syteria.bean.SearchStockInfoResult;
import com.syteria.bean.StockInfoBean;
import com.syteria.factory.DataFactory;
import com.syteria.utils.ScreenUtils;
import com.syteria.utils.ToastUtils;
import com.syteria.utils.media.AudioRecordManager;
import com.syteria.utils.media.MediaExtTextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimerTask;

/**
 * Ask the stock robot: typed or spoken questions about a stock, answered in a chat list with text,
 * chart cards and links to the analysis pages. Extras: "stockname" (stock asked about first),
 * "param" (what opened the page), "question" (question sent when the box is left empty).
 */
public class AskStockRobotAct extends YQBaseActivity implements ChatAdapter.Presenter {
    /**
     * Backs ChatAdapter; every change here is followed by notifyDataSetChanged.
     */
    final List<RobotChatMessage> chatMessages = new ArrayList<>();
    /**
     * Kept in the same order as the rows of searchAdapter, so row i of the search list is
     * searchStocks.get(i).
     */
    final List<StockInfoBean> searchStocks = new ArrayList<>();
    /**
     * Suggested stocks cut into groups of at most six; stockGroupIndex picks the one shown.
     */
    final List<List<StockInfoBean>> stockGroups = new ArrayList<>();
    ChatAdapter chatAdapter;
    /**
     * listView and chatListView name the same ListView; likewise the two stock and the two
     * question EditText fields below.
     */
    ListView listView;
    ListView chatListView;
    ListView searchListView;
    EditText stockEditText;
    EditText stockSearchEdit;
    EditText questionEditText;
    EditText messageEdit;
    TextView stockInfoView;
    View footerView;
    Button voiceButton;
    StockGroupListAdapter stockGroupAdapter;
    int stockGroupIndex;
    ArrayAdapter<String> searchAdapter;
    String stockCode;
    String stockName;
    String topic;
    String dot;
    String hintQuestion;
    /**
     * Never null: an absent or empty param extra becomes empty text.
     */
    String requestParam;
    /**
     * The header asks for pageIndex + 1, so while it stays 1 every tap asks for page 2.
     */
    int pageIndex = 1;
    AudioManager audioManager;
    Dialog voiceDialog;
    View recordingView, tooShortView, countdownView, cancelView;
    TextView countdownText;
    MediaExtTextView chronometer;
    CountDownTimer countDownTimer;
    /**
     * The placeholder that startRecord adds; onSendFailed removes it from the list and clears this
     * field.
     */
    RobotChatMessage voiceMessage;
    final int maxRecordSecond = 60;
    final int countdownStartSecond = 50;
    /**
     * Both cleared at the start of every recording.
     */
    boolean isCancel;
    boolean isTimeOver;

    @Override
    protected int getLayoutId() {
        return R.layout.act_ask_stock_robot;
    }

    @Override
    protected void initView() {
        setTitle("问股");
        showTitleBar();
        stockName = getIntent().getStringExtra("stockname");
        requestParam = TextUtils.isEmpty(getIntent().getStringExtra("param")) ? "" : getIntent().getStringExtra("param");
        hintQuestion = getIntent().getStringExtra("question");
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        listView = chatListView = (ListView) findViewById(R.id.lv_robot_chat);
        searchListView = (ListView) findViewById(R.id.lv_robot_search);
        stockEditText = stockSearchEdit = (EditText) findViewById(R.id.et_robot_stock);
        questionEditText = messageEdit = (EditText) findViewById(R.id.et_robot_question);
        stockInfoView = (TextView) findViewById(R.id.tv_robot_stock_info);
        voiceButton = (Button) findViewById(R.id.bt_robot_voice);
        footerView = new TextView(this);
        ((TextView) footerView).setText("按住说话或输入问题，小生为你解答");
        // Added as not selectable, so taps on the footer do not count as list item clicks.
        listView.addFooterView(footerView, null, false);
        TextView header = new TextView(this);
        header.setText("查看更早的消息");
        header.setOnClickListener(v -> loadChatMessages(false, String.valueOf(pageIndex + 1), true, "1", stockName(), requestParam));
        // Header and footer are added before setAdapter, which older Android versions require for
        // header and footer views.
        listView.addHeaderView(header, null, false);
        chatAdapter = new ChatAdapter(this, chatMessages, this);
        listView.setAdapter(chatAdapter);
        searchAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        searchListView.setAdapter(searchAdapter);
        searchListView.setOnItemClickListener(new StockSearchItemClickListener(this));
        stockSearchEdit.addTextChangedListener(new StockSearchTextWatcher(this));
        messageEdit.setOnEditorActionListener(new ChatEditorActionListener(this));
        // The hint shows the question extra only when one was given; the layout's own hint stays
        // otherwise.
        if (!TextUtils.isEmpty(hintQuestion)) {
            messageEdit.setHint(hintQuestion);
        }
        voiceButton.setOnTouchListener(new AskTouchListener(this));
        findViewById(R.id.bt_robot_voice_mode).setOnClickListener(v -> toggleInputMode());
        stockGroupAdapter = new StockGroupListAdapter(this);
        GridView groupView = (GridView) findViewById(R.id.gv_robot_stock_group);
        groupView.setAdapter(stockGroupAdapter);
        groupView.setOnItemClickListener((parent, view, position, id) -> askAbout(stockGroupAdapter.getItem(position)));
        findViewById(R.id.tv_robot_change_group).setOnClickListener(new StockListRotateClickListener(this));
        loadStockGroups();
        // Storage permission is asked for on opening; what follows is up to
        // AskStockRobotGrantCallback.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new AskStockRobotGrantCallback(this));
    }

    private String stockName() {
        // Gives requests empty text instead of null when no stock was passed or chosen.
        return stockName == null ? "" : stockName;
    }

    /** One page of the chat: page "1" refreshes, a later page brings older messages. */
    final void loadChatMessages(boolean showDialog, String page, boolean loadMore, String type, String stock, String param) {
        // Page numbers are passed as text, and the loadMore flag is given to
        // RobotChatResultCallback rather than used here.
        DataFactory.getInstance().fetchChat(showDialog, this, page, type, stock, param, new RobotChatResultCallback(this, loadMore));
    }

    final void showChatMessages(List<RobotChatMessage> messages, boolean loadMore, RobotChatMessageResult result) {
        // An older page goes in front without moving the selection; a refresh replaces the list
        // and scrolls to its end.
        if (loadMore) {
            chatMessages.addAll(0, messages);
        } else {
            chatMessages.clear();
            chatMessages.addAll(messages);
        }
        chatAdapter.notifyDataSetChanged();
        if (!loadMore) {
            listView.setSelection(chatAdapter.getCount());
        }
    }

    /** Sends a question; it shows at once as "sending" and is replaced by the server's answer. */
    final void sendQuestion(String question) {
        // The box is cleared and the question appended with code "-1", the code startRecord also
        // gives its pending voice message, then the list jumps to the end before the request goes
        // out with the current stock and dot.
        messageEdit.setText("");
        chatMessages.add(new RobotChatMessage("me", "-1", question, now()));
        chatAdapter.notifyDataSetChanged();
        listView.setSelection(chatAdapter.getCount());
        DataFactory.getInstance().askRobot(false, this, question, stockName(), dot, new ChatMessageListener(this, question));
    }

    @Override
    public void sendText(boolean resend, String text) {
        sendQuestion(text);
    }

    @Override
    public void sendImage(String url) {
        // Shown only locally: an image message has code "2", empty text and the url in its Ext,
        // and nothing is sent.
        RobotChatMessage message = new RobotChatMessage("me", "2", "", now());
        RobotChatMessage.Ext ext = new RobotChatMessage.Ext();
        ext.setUrl(url);
        message.setExt(ext);
        chatMessages.add(message);
        chatAdapter.notifyDataSetChanged();
    }

    /** A question that could not be answered stays in the list, marked failed; a tap sends it again. */
    final void onAskFailed(String question, String code) {
        // The failed question is appended as a new entry carrying the code it failed with.
        chatMessages.add(new RobotChatMessage("me", code, question, now()));
        chatAdapter.notifyDataSetChanged();
        ToastUtils.instance.show("发送失败，点击消息重新发送");
    }

    final void onSendFailed(String code) {
        if (voiceDialog != null) {
            voiceDialog.dismiss();
        }
        // remove returns false when the placeholder is already gone, so the list is only redrawn
        // when something changed; clearing voiceMessage makes a repeated call leave the list
        // alone.
        if (voiceMessage != null && chatMessages.remove(voiceMessage)) {
            chatAdapter.notifyDataSetChanged();
        }
        voiceMessage = null;
    }

    final void showSearchResults(List<StockInfoBean> stocks) {
        searchStocks.clear();
        searchStocks.addAll(stocks);
        searchAdapter.clear();
        for (StockInfoBean stock : stocks) {
            // Rows read name(code), for example name(600000).
            searchAdapter.add(stock.getName() + "(" + stock.getCode() + ")");
        }
        // The search list shows, and the chat list hides, only while the search box has focus and
        // there are results; otherwise the chat list returns.
        boolean show = stockSearchEdit.hasFocus() && !stocks.isEmpty();
        searchListView.setVisibility(show ? View.VISIBLE : View.GONE);
        chatListView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /** After a stock is picked from the search: it becomes the stock asked about, and is asked about. */
    final void onStockSelected() {
        stockInfoView.setText(stockSearchEdit.getText());
        // Sends stockName as it stands, so it must be set before this call; the info view shows
        // the search box text, which need not be the same name.
        sendQuestion(stockName);
    }

    private void askAbout(StockInfoBean stock) {
        // The chosen name becomes the stock of later questions and the search box hint, and is
        // itself sent as the question.
        stockName = stock.getName();
        stockSearchEdit.setHint(stockName);
        sendQuestion(stock.getName());
    }

    private void loadStockGroups() {
        DataFactory.getInstance().searchStock(false, this, "", new com.syteria.network.ResponseListener<SearchStockInfoResult>() {
            @Override
            public void onSuccess(SearchStockInfoResult result) {
                if (result.isSucc()) {
                    stockGroups.clear();
                    // Cut into groups of six as subList views: 14 stocks give 0–5, 6–11 and 12–13.
                    // An unsuccessful answer or a network error leaves the old groups shown.
                    for (int i = 0; i < result.getResult().size(); i += 6) {
                        stockGroups.add(result.getResult().subList(i, Math.min(i + 6, result.getResult().size())));
                    }
                    if (!stockGroups.isEmpty()) {
                        stockGroupAdapter.setData(stockGroups.get(stockGroupIndex));
                    }
                }
            }

            @Override
            public void onError(com.android.volley.VolleyError error) {
            }
        });
    }

    private void toggleInputMode() {
        // Switching to text is immediate; switching to voice waits for the permission request, and
        // PermissionRequestCallback decides what happens next.
        if (voiceButton.getVisibility() == View.VISIBLE) {
            voiceButton.setVisibility(View.GONE);
            messageEdit.setVisibility(View.VISIBLE);
        } else {
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionRequestCallback(this));
        }
    }

    /** Both permissions granted: the question box becomes the press-to-talk button. */
    final void startVoiceInput() {
        messageEdit.setVisibility(View.GONE);
        voiceButton.setVisibility(View.VISIBLE);
    }

    /** Finger down on the talk button: the recording starts and shows as a "sending" voice message. */
    final void startRecord() {
        isCancel = false;
        isTimeOver = false;
        // The dialog and its views are built once and reused; each press resets it to the
        // recording view.
        if (voiceDialog == null) {
            voiceDialog = new Dialog(this);
            voiceDialog.setContentView(R.layout.dialog_robot_voice);
            recordingView = voiceDialog.findViewById(R.id.ll_voice_recording);
            tooShortView = voiceDialog.findViewById(R.id.tv_voice_too_short);
            countdownView = voiceDialog.findViewById(R.id.ll_voice_countdown);
            countdownText = (TextView) voiceDialog.findViewById(R.id.tv_voice_countdown);
            cancelView = voiceDialog.findViewById(R.id.tv_voice_cancel);
            chronometer = (MediaExtTextView) voiceDialog.findViewById(R.id.tv_voice_chronometer);
        }
        recordingView.setVisibility(View.VISIBLE);
        tooShortView.setVisibility(View.GONE);
        countdownView.setVisibility(View.GONE);
        cancelView.setVisibility(View.GONE);
        voiceDialog.show();
        voiceButton.setText("松开 结束");
        voiceButton.setBackgroundResource(R.drawable.voice_bt_bg);
        voiceMessage = new RobotChatMessage("me", "-1", "[语音]", now());
        chatMessages.add(voiceMessage);
        chatAdapter.notifyDataSetChanged();
        // If the recorder cannot start, only a toast is shown; the dialog and the placeholder
        // message stay.
        if (!AudioRecordManager.getInstance(null).start()) {
            ToastUtils.instance.show("无法录音");
        }
        chronometer.setOnMyChronometerTickListener(null);
        chronometer.start();
    }

    /** Sends the recording; the answer replaces the "sending" voice message. */
    final void sendVoice() {
        // The recorder is stopped before its file path is read; with no path the placeholder is
        // removed through onSendFailed and nothing is uploaded.
        AudioRecordManager.getInstance(null).stop();
        if (voiceDialog != null) {
            voiceDialog.dismiss();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        String path = AudioRecordManager.getInstance(null).getFilePath();
        if (path == null) {
            onSendFailed("0");
            return;
        }
        DataFactory.getInstance().uploadVoice(new File(path), stockName(), dot, new ChatResponseListener(this));
    }

    /** The finger has slid above the talk button by more than 50dp. */
    final boolean isSlideUp(int x, int y) {
        // Only y is compared, against the negative of 50dp in pixels: if dip2px gives 150, y =
        // -160 counts as slid up and y = -100 does not.
        return y < -ScreenUtils.dip2px(this, 50);
    }

    private static String now() {
        // A new formatter on each call, with a 24-hour yyyy-MM-dd HH:mm:ss pattern, so timestamps
        // sort as text.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    @Override
    protected void onDestroy() {
        // Stops the recorder, the timer and the dialog before super, so none outlives the activity
        // and no dialog window is leaked.
        AudioRecordManager.getInstance(null).stop();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (voiceDialog != null) {
            voiceDialog.dismiss();
        }
        super.onDestroy();
    }

    /** Hides the "too short" tip shown after a short press. */
    class HideTipTask extends TimerTask {
        @Override
        public void run() {
            // A TimerTask runs on the timer's thread, so the dismissal is posted to the UI thread.
            runOnUiThread(() -> {
                if (voiceDialog != null) {
                    voiceDialog.dismiss();
                }
            });
        }
    }

    /** Suggested stocks, shown six at a time. */
    static class StockGroupListAdapter extends ArrayAdapter<StockInfoBean> {
        StockGroupListAdapter(Context context) {
            super(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        }

        /**
         * ArrayAdapter notifies the grid on clear and addAll by default, so no extra notify is
         * needed.
         */
        void setData(List<StockInfoBean> stocks) {
            clear();
            addAll(stocks);
        }

        @Override
        public View getView(int position, View convertView, android.view.ViewGroup parent) {
            // simple_list_item_1 is a single TextView, so the cast holds; the text is then set to
            // the stock's name instead of its toString.
            TextView view = (TextView) super.getView(position, convertView, parent);
            view.setText(getItem(position).getName());
            return view;
        }
    }
}
