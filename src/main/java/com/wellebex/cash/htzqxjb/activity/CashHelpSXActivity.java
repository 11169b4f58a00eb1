/*
 * Shows a fixed help page of numbered question-and-answer entries about a cash product. Questions
 * and answers sit in two static arrays matched by index. The content hook inflates the page layout
 * into the base class's main layout. Page init then finds the list container by id, so it relies
 * on that layout already being present, and adds one inflated item row per question.
 */
package com.wellebex.cash.htzqxjb.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.cash.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

/**
 * 现金宝帮助
 */

public class CashHelpSXActivity extends AbstractTradeActivity {
    /**
     * The loop runs over this array's length, so answers must have at least as many entries or
     * init throws ArrayIndexOutOfBoundsException.
     */
    private static String[] questions = {"购买规则", "收益规则", "取现规则", "资金保留额度设置", "主要投资范围？", "如何开通现金宝？", "购买现金宝后是否影响买卖股票和理财产品？", "是否收取费用？", "现金宝多久分红一次？分红收益大概什么时候到账？", "如何取消现金宝？"};
    private static String signRules = "签约时间8:00---15:00、起购金额1元、追加金额1元、最低保留额度500元；\n交易日16：00后，炒股闲置资金自动转入现金宝享受收益，交易时间段内可随时用于股票交易；";
    private static String dividendRules = "首次参与现金宝:基金账户确认后，T日参与，T+1日有收益；\n非首次参与现金宝：红利每日下发；";
    private static String withdrawRules = "自动取现：T日预约赎回，T+1日自动转入银行卡；取现额度以本人持仓为限；允许交易时间为交易日8:00—15:00；\n普通取现：T日预约赎回，T+1日到账可取；取现额度以本人持仓为限；允许交易时间为交易日8:00—15:00；";
    private static String reserveRules = "保留额度的定义：便于客户小额取款；\n系统默认保留额度：500元；\n保留额度设置调整时间：交易日8:00-15：00；";
    private static String investScope = "本基金投资于法律法规及监管机构允许投资的金融工具，具体如下：\n1、现金；\n2、通知存款；\n3、短期融资券；\n4、一年以内（含一年）的银行定期存款、大额存单；\n5、剩余期限在 397 天以内（含 397 天）的债券；\n6、期限在一年以内（含一年）的中央银行票据；\n7、期限在一年以内（含一年）的债券回购；\n8、剩余期限在 397 天以内（含 397 天）的中期票据；\n9、剩余期限在 397 天以内（含 397 天）的资产支持证券；\n10、中国证监会、中国人民银行认可的其他具有良好流动性的货币市场工具。";
    private static String openAccountNote = "首先开通3K理财账户，再做现金宝账户登记；";
    private static String effectNote = "不影响；";
    private static String feeNote = "不收费；";
    private static String dailyDividendNote = "现金宝每日分红，晚上清算完以后客户账户就会记录分红流水；";
    private static String cancelNote = "现金宝账户注销。";

    /**
     * Order must match questions, since entry i here is shown under question i.
     */
    private static String[] answers = {signRules, dividendRules, withdrawRules, reserveRules, investScope, openAccountNote, effectNote, feeNote, dailyDividendNote, cancelNote};

    @Override
    protected void onSetContentView(Context context, ViewGroup viewGroup) {
        View.inflate(context, R.layout.cash_help_sx_activity, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();

        LinearLayout listLayout = (LinearLayout) findViewById(R.id.cash_help_list);
        // Clearing first keeps a repeated init from appending a second copy of every row.
        listLayout.removeAllViews();

        LinearLayout layouts[] = new LinearLayout[questions.length];
        TextView questionLabels[] = new TextView[questions.length];
        TextView answerLabels[] = new TextView[questions.length];

        for (int i = 0; i < layouts.length; i++) {
            // With a null parent the item's root layout params are not applied, so addView gives
            // the row default params.
            layouts[i] = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.cash_help_sx_item_layout, null);
            questionLabels[i] = (TextView) layouts[i].findViewById(R.id.cash_help_item_question);
            // Numbering is one-based: i = 0 gives "1、购买规则".
            questionLabels[i].setText((i + 1) + "、" + questions[i]);

            answerLabels[i] = (TextView) layouts[i].findViewById(R.id.cash_help_item_answer);
            answerLabels[i].setText(answers[i]);

            listLayout.addView(layouts[i]);
        }
    }

    @Override
    public CharSequence getCustomeTitle() {
        return "帮助";
    }
}
