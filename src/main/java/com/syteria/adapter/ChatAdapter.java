/*
 * Builds every chat row from scratch. getView makes a ChatViewHolder and aligns it by sender. For
 * the user's own type "0" messages, it sets a resend tap on the text; for other messages with an
 * ext part, it calls bindCard, which turns the type string into one button or into addChart. Each
 * load method stores its callback's hash on the row's text tag before calling DataFactory, and
 * hands the holder to that callback. tabSelections is the state shared across rows: it maps a list
 * position to the chart tab chosen there, and addChart reads it to check that tab again.
 */
package com.syteria.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syteria.bean.KlineBean;
import com.syteria.bean.RobotChatMessage;
import com.syteria.factory.DataFactory;
import com.syteria.utils.ScreenUtils;
import com.syteria.views.MsgBracheInfoView;
import com.syteria.views.MsgBracheStockInfoView;
import com.syteria.views.MsgResistanceStockView;

import java.util.ArrayList;
import java.util.List;

/**
 * Robot chat list. A row shows a message's time and text; the user's own messages are on the right
 * with a sending mark, the robot's on the left. The robot's cards (type in the message) add a button
 * to a page (web, fundamentals, technical replay, robo-trader, add to my stocks) or a chart with four
 * period tabs (k-line "10", resistance "11", support "12", support and resistance lines "13").
 */
public class ChatAdapter extends BaseAdapter {

    /** What the chat page does for a row: send a text again, send a picture again. */
    public interface Presenter {
        /**
         * When resend is true, text that was already in the chat is being sent again, not new
         * input.
         */
        void sendText(boolean resend, String text);

        /**
         * The picture is named by its url.
         */
        void sendImage(String url);
    }

    final Context context;
    final List<RobotChatMessage> items;
    final Presenter presenter;
    final List<KlineBean> kLineData = new ArrayList<>();
    /**
     * Keys are list positions and values are tab numbers 1 to 4. A position with no entry reads as
     * 1, the first tab.
     */
    final SparseIntArray tabSelections = new SparseIntArray();
    int selectedTab = 1;

    public ChatAdapter(Context context, List<RobotChatMessage> items, Presenter presenter) {
        this.context = context;
        this.items = items;
        this.presenter = presenter;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so no recycled row can keep a button or chart from another
        // message. The cost is that every row is rebuilt on each scroll.
        ChatViewHolder holder = new ChatViewHolder(context);
        RobotChatMessage message = items.get(position);
        // Only the sender "me" counts as the user; any other value, null included, is drawn as the
        // robot on the left.
        boolean mine = "me".equals(message.getWho());
        holder.root.setGravity(mine ? Gravity.END : Gravity.START);
        holder.timeView.setText(message.getTime());
        holder.contentText.setText(message.getContent());
        // The sending bar shows only on the user's own type "-1" messages; every other row hides
        // it with GONE, so it takes no space.
        holder.sendingView.setVisibility(mine && "-1".equals(message.getType()) ? View.VISIBLE : View.GONE);
        // On the user's own type "0" messages, a tap on the text sends again. With an ext part,
        // the whole message is resent; without one, only its text.
        if (mine && "0".equals(message.getType())) {
            holder.contentText.setOnClickListener(message.getExt() != null
                    ? new ResendMessageClickListener(this, position, holder, message)
                    : new ResendTextClickListener(this, position, holder, message.getContent()));
        } else if (message.getExt() != null) {
            // Cards are built only when ext is present; a robot message without ext stays plain
            // text.
            bindCard(holder, message, position);
        }
        return holder.root;
    }

    private void bindCard(ChatViewHolder holder, RobotChatMessage message, int position) {
        // String.valueOf turns a null type into "null", which falls to default instead of making
        // the switch throw.
        String type = String.valueOf(message.getType());
        switch (type) {
            case "2":
                holder.addButton("查看图片", new OpenMsgImgDetailClickListener(this, message.getExt().getUrl()));
                break;
            case "3":
                holder.addButton("查看详情", new OpenWebClickListener(this, message));
                break;
            case "4":
                holder.addButton("基本面解读", new OpenFundamentalsClickListener(this, message));
                break;
            case "5":
                holder.addButton("技术面演绎", new OpenTechnicalAnimClickListener(this, message));
                break;
            case "6":
                holder.addButton("机器人操盘", new OpenRobotTraderClickListener(this, message));
                break;
            case "7":
                holder.addButton("添加自选", new OpenAddMyStockClickListener(this));
                break;
            case "8":
                holder.addButton("相关新闻", new OpenWebNewsClickListener(this, message));
                break;
            case "9":
                holder.addButton("相关公告", new OpenWebNoticeClickListener(this, message));
                break;
            case "10":
            case "11":
            case "12":
            case "13":
                // The mode counts from 1: "10" gives 1, "11" gives 2, "12" gives 3 and "13" gives
                // 4.
                holder.addChart(this, message, Integer.parseInt(type) - 9, position);
                break;
            default:
                // Any other type gets a details button, but only when its ext carries a non-empty
                // url.
                if (!TextUtils.isEmpty(message.getExt().getUrl())) {
                    holder.addButton("查看详情", new OpenWebDetailClickListener(this, message));
                }
        }
    }

    /** K-line of a period with the stock's tip. */
    void loadKLine(String code, String period, ChatViewHolder holder, String title) {
        // The title is padded with one space on each side before the callback gets it.
        ResistanceResultCallback callback = new ResistanceResultCallback(this, holder, " " + title + " ");
        // The tag records which request this row made last; a newer load on the same row
        // overwrites it.
        holder.contentText.setTag(callback.hashCode());
        // loadKLine and loadResistance send the same request except for the fourth argument and
        // the callback type. Passing false shows no dialog for chart loads.
        DataFactory.getInstance().getResistance(false, context, code, period, "1", callback);
    }

    void loadResistance(RobotChatMessage message, String code, String period, ChatViewHolder holder, String title) {
        RobotResistanceResultCallback callback = new RobotResistanceResultCallback(this, holder, message, title);
        holder.contentText.setTag(callback.hashCode());
        DataFactory.getInstance().getResistance(false, context, code, period, "2", callback);
    }

    void loadSupport(RobotChatMessage message, String code, String period, ChatViewHolder holder, String title) {
        // loadSupport and loadSrLine both fetch the sr-line data for the period. They differ only
        // in the callback that receives it.
        SrLineResultCallback callback = new SrLineResultCallback(this, holder, message, title);
        holder.contentText.setTag(callback.hashCode());
        DataFactory.getInstance().getSrLine(false, context, code, period, callback);
    }

    void loadSrLine(RobotChatMessage message, String code, String period, ChatViewHolder holder, String title) {
        SrLineTriangleCallback callback = new SrLineTriangleCallback(this, holder, message, title);
        holder.contentText.setTag(callback.hashCode());
        DataFactory.getInstance().getSrLine(false, context, code, period, callback);
    }

    /** Views of one chat row. */
    public static class ChatViewHolder {
        final LinearLayout root;
        final TextView timeView;
        final TextView contentText;
        final ProgressBar sendingView;
        /**
         * Set by addChart only, so these stay null on rows without a chart.
         */
        RadioGroup radioGroup;
        RadioButton radioOne, radioTwo, radioThree, radioFour;
        MsgBracheStockInfoView kLineView;
        MsgBracheInfoView srLabelView;
        MsgResistanceStockView srView;

        /**
         * Time, text and sending bar always come first, in that order; buttons and charts are
         * added below them.
         */
        ChatViewHolder(Context context) {
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            timeView = new TextView(context);
            contentText = new TextView(context);
            sendingView = new ProgressBar(context);
            root.addView(timeView);
            root.addView(contentText);
            root.addView(sendingView);
        }

        void addButton(String text, View.OnClickListener listener) {
            Button button = new Button(root.getContext());
            button.setText(text);
            button.setOnClickListener(listener);
            root.addView(button);
        }

        /** Period tabs item0..item3 over a chart; the tab last chosen for this row is checked again. */
        void addChart(ChatAdapter adapter, RobotChatMessage message, int mode, int position) {
            Context context = root.getContext();
            radioGroup = new RadioGroup(context);
            radioGroup.setOrientation(RadioGroup.HORIZONTAL);
            // The group carries its message, so code that holds only the group can reach the
            // message.
            radioGroup.setTag(message);
            RadioButton[] radios = new RadioButton[4];
            String[] periods = {message.getExt().getItem0(), message.getExt().getItem1(), message.getExt().getItem2(), message.getExt().getItem3()};
            for (int i = 0; i < 4; i++) {
                radios[i] = new RadioButton(context);
                // RadioGroup tracks the checked button by id. Without distinct ids, checking one
                // tab would not uncheck the others.
                radios[i].setId(View.generateViewId());
                radios[i].setText(periods[i]);
                radioGroup.addView(radios[i]);
            }
            radioOne = radios[0];
            radioTwo = radios[1];
            radioThree = radios[2];
            radioFour = radios[3];
            // The resistance view gets the full 160dp, and the two views under it get a quarter
            // each, 40dp.
            int height = ScreenUtils.dip2px(context, 160);
            kLineView = new MsgBracheStockInfoView(context);
            srLabelView = new MsgBracheInfoView(context);
            srView = new MsgResistanceStockView(context);
            root.addView(radioGroup);
            root.addView(srView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            root.addView(kLineView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height / 4));
            root.addView(srLabelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height / 4));
            // The listener is set before the tab is checked, so the check below fires it and the
            // chosen tab's chart loads at once.
            radioGroup.setOnCheckedChangeListener(new ChatTabCheckListener(adapter, this, message, mode, position));
            // The stored tab number is clamped and turned into an index. Stored 3 checks
            // radios[2]; nothing stored gives 1, so radios[0]; a stray 7 gives radios[3].
            radios[Math.max(0, Math.min(3, adapter.tabSelections.get(position, 1) - 1))].setChecked(true);
        }

        /**
         * Text color comes before background here; resetRadio takes them the other way round. An
         * empty background falls back to "#e93030", but the text color has no fallback, and
         * Color.parseColor throws on an unparsable string.
         */
        void highlightRadio(RadioButton radio, String textColor, String backgroundColor) {
            radio.setTextColor(Color.parseColor(textColor));
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor(TextUtils.isEmpty(backgroundColor) ? "#e93030" : backgroundColor));
            radio.setBackground(background);
        }

        /**
         * Both colors must parse, because there is no fallback. The background is a flat color,
         * which replaces the drawable that highlightRadio set.
         */
        void resetRadio(RadioButton radio, String backgroundColor, String textColor) {
            radio.setTextColor(Color.parseColor(textColor));
            radio.setBackgroundColor(Color.parseColor(backgroundColor));
        }
    }
}
