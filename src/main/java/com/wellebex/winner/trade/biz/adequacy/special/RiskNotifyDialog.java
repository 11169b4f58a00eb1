/*
 * Shows a risk-notice and suitability-confirmation popup for a product and routes the user's
 * confirmation to a listener. initViews reads the product type from the intent and wires the
 * buttons, and initData relies on that type already being set. For TYPE_TIANTIAN, initData fills
 * fixed values and shows them at once; for other types it sends a 431 query, and onNetworkEvent
 * passes the reply to fillDataFromResponse, which fills the shared data object and shows it on the
 * UI thread. showDetail renders the header and results and starts a countdown that enables the
 * confirm button. Pressing confirm first sends a summary report through onClose, then picks a
 * listener outcome and dismisses.
 */
package com.wellebex.winner.trade.biz.adequacy.special;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.lock.ProtectViewCountTimer;
import com.wellebex.winner.trade.utils.AccountUtils;

/**
 *  风险告知及适当性确认弹窗
 */
public class RiskNotifyDialog extends BaseAdequacyPopup {

    /** 产品类型 **/
    private int productType;

    /** 数据对象 **/
    private STAdequacyData data;

    /** 详情文本 **/
    private TextView detailTextView;

    /** 转发 **/
    private View forwardView;

    /** 确定按钮 **/
    private Button confirmBtn;

    /**
     * The intent is read back later through getIntentData for the product type, fund code, fund
     * name and fund company.
     */
    public RiskNotifyDialog(AbstractTradeActivity activity, Intent intent) {
        super(activity, intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adequacy_risk_notify_activity;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A missing extra falls back to TYPE_FUND. The type then picks the header template, the
        // disclosure text and the tag that onClose puts on its report.
        productType = getIntentData().getIntExtra("sta_product_type", STAHelperData.TYPE_FUND);
        confirmBtn = (Button) findView(R.id.confirm_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onClose runs before the branch, so the report is sent on every confirm path. It
                // reads data, so it depends on initData having created it.
                onClose();

                // When the overall result is not matched, only the data goes to the listener under
                // the first callback key. Product type and company are not included.
                if (!AdequacyHelper.isMatched(data.getTotalResult())) {
                    Intent intent = new Intent();
                    intent.putExtra("stadequacy_data", data);
                    if (listener != null) {
                        listener.onCallback("1-21-4-27-6", intent);
                    }
                    dismiss();
                } else {
                    // The overall result is matched here. onSucceed fires only when level, kind
                    // and time limit are also matched. Otherwise the second key carries data, type
                    // and company. Example: the total is "匹配" but the kind is "不匹配", so the else
                    // branch runs.
                    if (AdequacyHelper.isMatched(data.getLevelResult())
                            && AdequacyHelper.isMatched(data.getKindResult())
                            && AdequacyHelper.isMatched(data.getTimeLimitResult())) {

                        if (listener != null) {
                            listener.onSucceed();
                        }
                        dismiss();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("stadequacy_data", data);
                        intent.putExtra("sta_product_type", productType);
                        intent.putExtra("fund_company", getIntentData().getStringExtra("fund_company"));
                        if (listener != null) {
                            listener.onCallback("1-21-4-27-7", intent);
                        }
                        dismiss();
                    }
                }
            }
        });

        // Unlike the other views found here, the forward view is checked for null, so the layout
        // may leave it out.
        forwardView = findView(R.id.forward_tv);

        if (forwardView != null) {
            forwardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // detailTextView is assigned only in showDetail. A tap before the data has
                    // been shown therefore does nothing.
                    if (data == null || detailTextView == null) {
                        return;
                    }
                    // The link hides itself, and the short header is replaced by the full text
                    // from buildRiskText: the header, the type-specific disclosure and the fixed
                    // confirmation paragraphs.
                    forwardView.setVisibility(View.GONE);

                    String content = buildRiskText(productType == STAHelperData.TYPE_TIANTIAN, data);
                    detailTextView.setText(Html.fromHtml(content));
                }
            });
        }
    }

    @Override
    protected void onClose() {
        // Builds a single-line summary of the match for the risk-remind request. A non-blank code
        // selects [201]/[202] whatever the product type. A blank code falls back to a tag chosen
        // by product type, and other types such as TYPE_FUND with a blank code get no tag prefix
        // at all.
        StringBuffer stringBuffer = new StringBuffer();

        if (!CommonUtils.isBlank(data.getCode())) {
            if (AdequacyHelper.isMatched(data.getTotalResult())) {
                stringBuffer.append("[201]");
                stringBuffer.append("投资者风险告知和适当性匹配结果确认书，");
            } else {
                stringBuffer.append("[202]");
                stringBuffer.append("投资者风险告知和适当性匹配结果确认书，");
            }
        }else if (STAHelperData.TYPE_TIANTIAN == productType) {

            if (AdequacyHelper.isMatched(data.getTotalResult())) {
                stringBuffer.append("[401]");
                stringBuffer.append("投资者风险告知和适当性匹配结果确认书，");
            } else {
                stringBuffer.append("[402]");
                stringBuffer.append("投资者风险告知和适当性匹配结果确认书，");
            }
        }else if (STAHelperData.TYPE_XINJINBAO == productType) {
            if (AdequacyHelper.isMatched(data.getTotalResult())) {
                stringBuffer.append("[403]");
                stringBuffer.append("投资者风险告知和适当性匹配结果确认书，");
            } else {
                stringBuffer.append("[404]");
                stringBuffer.append("投资者风险告知和适当性匹配结果确认书，");
            }
        } else if (STAHelperData.TYPE_XIANJINBAO == productType) {
            if (AdequacyHelper.isMatched(data.getTotalResult())) {
                stringBuffer.append("[415]");
                stringBuffer.append("投资者风险告知和适当性匹配结果确认书，");
            } else {
                stringBuffer.append("[416]");
                stringBuffer.append("投资者风险告知和适当性匹配结果确认书，");
            }
        }

        // The total result text follows the prefix. An unmatched total is followed by the failing
        // items in full-width parentheses.
        stringBuffer.append(data.getTotalResult());
        if (!AdequacyHelper.isMatched(data.getTotalResult())) {
            stringBuffer.append(":（");
            // Every unmatched item is listed, in this order: risk level, then time limit, then
            // investment kind.
            if (!AdequacyHelper.isMatched(data.getLevelResult())) {
                stringBuffer.append("风险等级、");
            }
            if (!AdequacyHelper.isMatched(data.getTimeLimitResult())) {
                stringBuffer.append("投资期限、");
            }
            if (!AdequacyHelper.isMatched(data.getKindResult())) {
                stringBuffer.append("投资品种、");
            }
            // Drops a trailing "、". With one item appended this removes its trailing "、", e.g.
            // ":（风险等级、" becomes ":（风险等级" before "）" is added.
            if (stringBuffer.charAt(stringBuffer.length() - 1) == '、') {
                stringBuffer.delete(stringBuffer.length() - 1, stringBuffer.length());
            }
            stringBuffer.append("）");
        }

        // Six label/value pairs follow. A matched fund with code set gives
        // "[201]投资者风险告知和适当性匹配结果确认书，匹配:客户等级:A，产品等级:B，…" with the remaining pairs after it.
        stringBuffer.append(":客户等级:");
        stringBuffer.append(data.getUserLevel());
        stringBuffer.append("，产品等级:");
        stringBuffer.append(data.getProductLevel());
        stringBuffer.append("，产品期限:");
        stringBuffer.append(data.getProductTimeLimit());
        stringBuffer.append("，客户投资期限:");
        stringBuffer.append(data.getUserTimeLimit());
        stringBuffer.append("，客户投资品种:");
        stringBuffer.append(data.getUserKind());
        stringBuffer.append("，产品类型:");
        stringBuffer.append(data.getProductKind());


        // TYPE_TIANTIAN sets the code to "", so it takes the plain request. Queried products carry
        // the fund_code extra, so they use the exchange variant unless that extra is blank.
        if (CommonUtils.isBlank(data.getCode())) {
            TradeRequests.sendRiskRemind(stringBuffer.toString(), networkListener);
        } else {
            TradeRequests.sendRiskRemindExchange(stringBuffer.toString(),
                    getIntentData().getStringExtra("fund_company"),
                    data.getCode(), networkListener);
        }
    }

    /**
     * Wraps text in a grey font tag that Html.fromHtml renders. setHtmlText uses it for the label
     * prefixes.
     */
    private String wrapInColor(String text) {
        return "<font color='#666666'>"+ text + "</font>";
    }

    @Override
    protected void initData() {
        // data is created fresh on every call. The name and account come from the current session
        // when there is one, and fillUserInfo shows them either way.
        data = new STAdequacyData();
        final ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (clientSession != null) {
            data.setUserName(clientSession.getUserInfo().get("client_name"));
            data.setAccount(clientSession.getUserInfo().get("fund_account"));
        }
        fillUserInfo(data);

        // For TYPE_TIANTIAN, level, time limit and total are fixed to "匹配". Only the kind result
        // depends on the account: it is matched when en_invest_kind contains "1". Example: with
        // "23" the kind is "不匹配" but the total stays "匹配", so confirm takes the second callback
        // path.
        if (productType == STAHelperData.TYPE_TIANTIAN) {
            data.setCode("");
            data.setProductName("天天利财");
            data.setLevelResult("匹配");
            data.setProductLevel("低风险");
            data.setUserLevel(getUserAccount().getUserInfo().get("corp_risklevel_name"));
            // Without business info, the kind result and the user kind and term stay unset and
            // show as whatever the data object holds by default.
            TradeBusiness business = getUserAccount().getBizInfo();
            if (business != null) {
                String enType = business.getString("en_invest_kind");
                if (!TextUtils.isEmpty(enType) && enType.contains("1")) {
                    data.setKindResult("匹配");
                } else {
                    data.setKindResult("不匹配");
                }

                data.setUserKind(AccountUtils.formatInvestKind(enType));
                data.setUserTimeLimit(AccountUtils.formatInvestTerm(business.getString("en_invest_term")));
            }
            data.setProductKind("固定收益类及其衍生品");
            data.setTimeLimitResult("匹配");
            data.setProductTimeLimit("1年内");
            data.setTotalResult("匹配");
            // The explanation uses the same AdequacyHelper lookup that fillDataFromResponse
            // applies to its computed flag.
            data.setTotalResultExplain(AdequacyHelper.getMatchDescription("1"));
            showDetail(data);
        } else {
            // 功能号431：查询产品适当性信息
            TradeBusiness business = new TradeBusiness(431);
            business.insertString("fund_code", getIntentData().getStringExtra("fund_code"));
            business.insertString("fund_company", getIntentData().getStringExtra("fund_company"));
            // The reply arrives in onNetworkEvent. Until then no detail is shown and the countdown
            // has not started.
            TradeRequests.sendDefault(business, networkListener);
        }
    }


    @Override
    protected void onNetworkEvent(INetworkEvent event) {
        // Only the 431 reply is handled. Any other function id reaching this listener is ignored.
        switch (event.getFunctionId()) {
            case 431:
                TradeBusiness riskBusiness = new TradeBusiness(event.getMessageBody());
                fillDataFromResponse(riskBusiness);
                break;
        }
    }

    /**
     * 用查询结果填充适当性数据，并在界面线程展示详情
     * @param business
     */
    private void fillDataFromResponse(TradeBusiness business) {
        // The code comes from the intent, not the reply. The product name falls back to the
        // fund_name extra when the reply's prod_name is empty.
        data.setCode(getIntentData().getStringExtra("fund_code"));
        if (!TextUtils.isEmpty(business.getString("prod_name"))) {
            data.setProductName(business.getString("prod_name"));
        } else {
            data.setProductName(getIntentData().getStringExtra("fund_name"));
        }
        // Each sub-result flag is turned into display text by AdequacyHelper.getMatchResultText,
        // the same text that isMatched later tests in onClose and in the confirm handler.
        data.setLevelResult(AdequacyHelper.getMatchResultText(business.getString("elig_risk_flag")));
        data.setProductLevel(business.getString("prodrisk_level_name"));
        data.setUserLevel(CommonUtils.getRiskLevelName(business.getString("corp_risk_level")));
        data.setKindResult(AdequacyHelper.getMatchResultText(business.getString("elig_investkind_flag")));
        data.setProductKind(business.getString("finance_type_name"));
        data.setUserKind(AccountUtils.formatInvestKind(business.getString("en_invest_kind")));
        data.setTimeLimitResult(AdequacyHelper.getMatchResultText(business.getString("elig_term_flag")));
        data.setProductTimeLimit(AccountUtils.formatProductTerm(business.getString("prod_term")));
        data.setUserTimeLimit(AccountUtils.formatInvestTerm(business.getString("en_invest_term")));
        // The total comes from computeTotalResult rather than straight from enable_flag, so
        // missing product data can force an unmatched result.
        String enableflag = computeTotalResult(business);
        data.setTotalResult(AdequacyHelper.getMatchResultText(enableflag));
        data.setTotalResultExplain(AdequacyHelper.getMatchDescription(enableflag));
        // showDetail changes views, so it is posted with runOnUi, as the method's own note
        // requires.
        runOnUi(new Runnable() {
            @Override
            public void run() {
                showDetail(data);
            }
        });
    }

    /**
     * Treats null, empty and whitespace-only strings alike. Example: "  " trims to "" and counts
     * as blank.
     */
    private boolean isBlankText(String text) {
        if (TextUtils.isEmpty(text)) return true;
        if (TextUtils.isEmpty(text.trim())) return true;
        return false;
    }

    /**
     * 产品风险等级、投资品种、产品期限任一为空时返回"0"；
     * 客户风险等级为空、"0"或"6"且产品风险等级不为"5"时返回"0"；
     * 其余情况返回enable_flag
     */
    private String computeTotalResult(TradeBusiness businessResult) {
        // This checks the code field prodrisk_level, not the displayed prodrisk_level_name.
        // Example: prod_term blank gives "0" whatever enable_flag says.
        if (isBlankText(businessResult.getString("prodrisk_level")) ||
                isBlankText(businessResult.getString("finance_type_name")) ||
                isBlankText(businessResult.getString("prod_term"))) {
            return "0";
        }

        String corpRiskLevel = businessResult.getString("corp_risk_level");
        // Example: corp_risk_level "0" with prodrisk_level "3" gives "0". corp_risk_level "6" with
        // prodrisk_level "5" falls through to enable_flag.
        if (isBlankText(corpRiskLevel) || corpRiskLevel.equals("0") || corpRiskLevel.equals("6")) {
            String prodRiskLevelName = businessResult.getString("prodrisk_level");
            if (!TextUtils.isEmpty(prodRiskLevelName) && !prodRiskLevelName.equals("5")) {
                return "0";
            }
        }
        return businessResult.getString("enable_flag");
    }

    /**
     * 展示用户信息
     */
    private void fillUserInfo(STAdequacyData data) {
        setTextById(R.id.user_name_tv, data.getUserName());
        setTextById(R.id.account_tv, data.getAccount());
    }

    /**
     * 展示详情
     */
    private void showDetail(STAdequacyData data) {
        // Assigning detailTextView here is what enables the forward link's handler. At first only
        // the header is shown.
        detailTextView = (TextView) findView(R.id.risk_notify_detail_tv);
        String content = buildProductHeader(productType == STAHelperData.TYPE_TIANTIAN, data);
        detailTextView.setText(Html.fromHtml(content));
        showResults(data);
        // Every call starts a new countdown. For queried products that happens once, when the 431
        // reply arrives.
        initWindow();
    }

    private void initWindow() {
        // The value is split on "|", and the part after "=" in the second segment gives the
        // seconds. Example: "a|b=15" gives 15, so the timer runs 15000 ms. A missing segment or a
        // parse error leaves the default of 10.
        String count = ConfigManager2.getInstance().getPreferences().getString("eligbility_protocol_company_and_freezetime");
        int cout = 10;
        if (!TextUtils.isEmpty(count)) {
            // 配置以“|”分段，第二段“=”后的值为倒计时秒数，默认10秒
            try {
                String[] strs = count.split("\\|");
                if (strs.length > 1) {
                    cout = Integer.valueOf(strs[1].split("=")[1]);
                }
            } catch (Exception e) {

            }
        }
        // The timer gets the confirm button, the total in milliseconds, a 1000 ms tick and a label
        // format with a %s slot. Its finish callback enables the button.
        new ProtectViewCountTimer(confirmBtn, true
                , cout * 1000, 1000L
                , new ProtectViewCountTimer.CountTimerFinishCallback() {
            @Override
            public void onSuccess() {
                confirmBtn.setEnabled(true);
            }
        }, "我已阅读并确认（%sS）").start();
    }
    /**
     * The TYPE_TIANTIAN template has one %s, for the name. The others have two, for name and code,
     * and the argument count here must match getNoticeTemplate. Both values are shown in red.
     */
    private String buildProductHeader(boolean isTiantian, STAdequacyData data) {
        if(isTiantian) {
            return String.format(getNoticeTemplate(isTiantian), "<font color='#F24957'>" + data.getProductName() + "</font>");
        }else {
            return String.format(getNoticeTemplate(isTiantian), "<font color='#F24957'>" + data.getProductName() + "</font>"
                    , "<font color='#F24957'>" + data.getCode() + "</font>");
        }
    }
    /**
     * Combines the header, the disclosure for the current productType and the fixed statements.
     * The forward link is the only caller.
     */
    private String buildRiskText(boolean isTiantian, STAdequacyData data) {
        StringBuilder sb = new StringBuilder();
        sb.append(buildProductHeader(isTiantian,data));
        sb.append(getRiskDisclosure(productType));
        sb.append("<br/><br/>");
        sb.append("本公司就上述风险信息与适当性匹配结果与您/贵机构进行确认，并建议您/贵机构审慎考察该产品或服务的特征及风险，进行充分风险评估，自行做出投资决定。本公司履行投资者适当性职责不能取代您/贵机构的投资判断，不会降低金融产品或金融服务的固有风险，也不会影响您/贵机构依法承担相应的投资风险、履约责任以及费用。");
        sb.append("<br/><br/>");
        sb.append("本人/本机构知悉产品的上述风险信息，认可上述适当性匹配意见，本人/本机构投资该项产品或接受该项服务的决定，系本人/本机构独立、自主、真实的意思表示。");
        sb.append("<br/>");
        sb.append("贵机构履行投资者适当性职责不能取代本人/本机构的投资判断，不会降低金融产品或金融服务的固有风险，也不会影响本人/本机构依法承担相应的投资风险、履约责任以及费用。");
        return sb.toString();
    }

    /**
     * 展示结果
     */
    private void showResults(STAdequacyData data) {
        // Result and level fields are plain text. Kind and term fields go through setHtmlText with
        // a grey label prefix.
        this.setTextById(R.id.level_result_tv, data.getLevelResult());
        this.setTextById(R.id.product_level_tv, data.getProductLevel());
        this.setTextById(R.id.user_level_tv, data.getUserLevel());
        this.setTextById(R.id.kind_result_tv, data.getKindResult());
        this.setHtmlText(R.id.product_kind_tv, "该产品或服务所属的投资品种为：", data.getProductKind());
        this.setHtmlText(R.id.user_kind_tv, "您/贵机构目标投资品种为 ：", data.getUserKind());
        this.setTextById(R.id.time_limit_result_tv, data.getTimeLimitResult());
        this.setHtmlText(R.id.product_time_limit_tv, "该产品或服务的投资期限为：", data.getProductTimeLimit());
        this.setHtmlText(R.id.user_time_limit_tv, "您/贵机构目标投资期限为 ：", data.getUserTimeLimit());
        this.setTextById(R.id.total_result_tv, data.getTotalResult());
        this.setTextById(R.id.total_result_explain_tv, data.getTotalResultExplain());
    }

    private void setHtmlText(int idInt, String prefix, String suffix) {
        TextView textView = (TextView) findView(idInt);
        // The prefix is grey and the value follows it uncoloured, both parsed as one HTML string.
        textView.setText(Html.fromHtml(wrapInColor(prefix) + suffix));
    }

    /**
     * 获取风险揭示书
     */
    private String getRiskDisclosure(int productType) {
        // TYPE_XIANJINBAO and TYPE_FUND_A share one text. A type matching no branch returns an
        // empty string, and the full text is then just header plus statements.
        StringBuilder sb = new StringBuilder();
        if(productType == STAHelperData.TYPE_FUND) {
            sb.append("（一）该产品可能直接导致本金亏损的事项；");
            sb.append("<br/>");
            sb.append("包括但不限于市场风险、利率风险、信用风险、经济周期风险、流动性风险、汇率风险、购买力风险、策略风险、投资风险、再投资风险、证券价格风险、收益率曲线风险、衍生品风险、国家/地区市场风险、法律和政治风险、基金公司经营风险、交易对手风险、管理风险、运作风险、技术风险、合规与道德风险、不可抗力风险、低于投资级别/未获评级投资之风险、信贷风险、对冲风险、类别货币风险、人民币货币风险、货币对冲类别风险、从资本拨款作出分派之风险、大宗交易风险、境外上市公司经营风险、证券借贷/正回购/逆回购风险及其他风险等，均可能直接导致本金亏损。具体详见产品招募说明书。");
            sb.append("<br/>");
            sb.append("（二）该产品不存在可能直接导致超过原始本金损失的事项；");
            sb.append("<br/>");
            sb.append("（三）该产品不存在因我公司业务或者财产状况变化可能导致本金或者原始本金亏损的事项；");
            sb.append("<br/>");
            sb.append("（四）该产品不存在因我公司业务或者财产状况变化可能影响客户判断的重要事由；");
            sb.append("<br/>");
            sb.append("（五）该产品限制您/贵机构权利行使期限包括（产品封闭期、巨额赎回等相关约定）；该产品可解除合同期限包括（赎回开放日、终止日、募集失败等相关约定）。");
            sb.append("<br/>");
            sb.append("上述列举的具体风险并不能穷尽产品的所有风险，以上列举的具体风险只是作为例证而不表明本机构对未来市场趋势的观点。投资有风险，选择需谨慎。请您仔细阅读本产品招募说明书及风险提示内容，充分了解投资风险，根据自身的风险承受能力谨慎购买。");
            sb.append("<br/>");
        }else if (productType == STAHelperData.TYPE_XINJINBAO) {
            sb.append("（一）该产品可能直接导致本金亏损的事项：");
            sb.append("<br/>");
            sb.append("市场风险、政策风险、利率风险、经济周期风险、流动性风险、信用风险、再投资风险、其他风险，均可能直接导致委托本金亏损，具体详见产品合同。");
            sb.append("<br/>");
            sb.append("（二）该产品不存在可能直接导致超过原始本金亏损的事项。");
            sb.append("<br/>");
            sb.append("（三）该产品不存在因我公司业务或者财产状况变化可能导致本金或者原始本金亏损的事项。");
            sb.append("<br/>");
            sb.append("（四）该产品不存在因我公司业务或者财产状况变化可能影响客户判断的重要事由。");
            sb.append("<br/>");
            sb.append("（五）该产品限制您/贵机构权利行使期限包括：巨额赎回等相关约定。");
            sb.append("该产品在以下情形下可解除合同：1、基金份额持有人大会决定终止的；2、基金管理人、基金托管人职责终止，在6个月内没有新基金管理人、新基金托管人承接的；3、《基金合同》约定的其他情形；4、相关法律法规和中国证监会规定的其他情况。");
            sb.append("<br/>");
        } else if (productType == STAHelperData.TYPE_XIANJINBAO || productType == STAHelperData.TYPE_FUND_A) {
            sb.append("（一）该产品可能直接导致本金亏损的事项：");
            sb.append("<br/>");
            sb.append("包括但不限于市场风险、政策风险、经济周期风险、利率风险、上市公司经营风险、购买力风险、流动性风险、管理风险、信用风险、策略风险、上市交易的风险、操作风险、技术风险及其他风险等，均可能直接导致本金亏损。具体详见产品说明书、集合计划资产管理合同、风险揭示书及管理人相关公告。");
            sb.append("<br/>");
            sb.append("（二）该产品可能直接导致超过原始本金损失的事项：");
            sb.append("<br/>");
            sb.append("原始本金与本金的区分不适用于此资产管理类产品，本产品可能导致本金亏损的事项请参见前述（一）款所列事项。");
            sb.append("<br/>");
            sb.append("（三）因经营机构的业务或者财产状况变化，可能导致本金亏损的事项：");
            sb.append("<br/>");
            sb.append("因我公司财产状况恶化触发破产情形，可能导致您无法按时取回本金及收益。");
            sb.append("<br/>");
            sb.append("（四）因经营机构的业务或者财产状况变化，影响客户判断的重要事由：");
            sb.append("<br/>");
            sb.append("因我公司财产状况恶化触发破产情形，可能影响您的判断。");
            sb.append("<br/>");
            sb.append("（五）该产品影响您/贵机构权利行使的情形包括：产品封闭期、巨额赎回、募集失败、单个委托人的大额退出、申购赎回日安排、管理人单方面终止集合计划等相关约定，请详见集合计划资产管理合同。");
            sb.append("<br/>");
            sb.append("上述列举的具体风险并不能穷尽产品的所有风险，以上列举的具体风险只是作为例证而不表明本机构对未来市场趋势的观点。投资有风险，选择需谨慎。请您仔细阅读产品说明书、集合计划资产管理合同、风险揭示书及管理人相关公告内容，充分了解投资风险，根据自身的风险承受能力谨慎购买。");
            sb.append("<br/>");
        } else if (productType == STAHelperData.TYPE_TIANTIAN) {

            sb.append("（一）该产品可能直接导致本金亏损的事项");
            sb.append("<br/>");
            sb.append("1.政策风险：本产品仅针对当前有效的法律法规和政策设计；如国家宏观政策以及相关法律法规及相关政策发生变化，则其将由可能影响产品的投资、兑付等行为的正常进行，进而导致本产品的本金及收益降低甚至为0。");
            sb.append("<br/>");
            sb.append("2.信用风险：本产品可能存在因我公司原因导致证券或资金划付失败，因质押物价值波动、折算率调整、司法冻结或扣划等导致质押物不能足额担保所有报价回购债务，以及我公司被暂停或终止报价回购权限、进入风险处置或破产程序等。");
            sb.append("<br/>");
            sb.append("3.市场风险：本产品基础资产价值受未来市场的不确定影响可能出现波动，从而导致客户收益波动、收益为零甚至本金全部损失的风险。");
            sb.append("<br/>");
            sb.append("4.流动性风险：若依据各期产品对应的约定客户不享有提前终止权，则客户应准备持有产品直至产品到期日，在此之前则无法取用产品本金及收益。");
            sb.append("<br/>");
            sb.append("5.操作风险：因我公司原因交易不能按期达成、因通讯失效而不能及时送达相关信息，以及因客户原因没有及时了解相关通知信息等，因此影响客户收益，甚至造成本金损失。");
            sb.append("<br/>");
            sb.append("6.因火灾、地震、瘟疫、社会动乱、特殊天气等不能预见、避免或克服的不可抗力情形，可能带来的不可抗力风险。");
            sb.append("<br/>");

            sb.append("（二）该产品不存在可能直接导致超过原始本金亏损的事项");
            sb.append("<br/>");

            sb.append("（三）该产品存在因经营机构的业务或者财产状况变化，可能导致本金或者原始本金亏损的事项，如出现公司流动性短缺、无法及时获得充足资金，或在存续期间本公司发生解散、破产、无力清偿到期债务、资产被查封、冻结或强制执行等将按照破产法规定的破产清算程序处置本公司财产情形，在产品到期时，可能存在无法及时、全额支付而导致您的本金损失的风险，或因为按照一般债权人顺序对您进行补偿，在最不利情况下，导致您的本金损失。");
            sb.append("<br/>");

            sb.append("（四）该产品不存在因经营机构的业务或者财产状况变化，影响客户判断的重要事由；");
            sb.append("<br/>");

            sb.append("（五）该产品限制您/贵机构权利行使期限的事项以及该产品可解除合同期限的事项包括：");
            sb.append("<br/>");
            sb.append("1.对于大额提前购回或大额不再续做委托，若您/贵机构未按约定进行提前预约,我公司有权拒绝您/贵机构的申请；");
            sb.append("<br/>");
            sb.append("2.封闭期条款：该产品的每一期产品均会标明是否可提前购回，对于不可提前购回的产品，您/贵机构在到期购回日前不得进行购回交易；");
            sb.append("<br/>");
            sb.append("其他未尽事项以《示例金融机构质押式报价回购交易客户协议》为准。");
            sb.append("<br/>");

            sb.append("上述列举的具体风险并不能穷尽产品的所有风险，以上列举的具体风险只是作为例证而不表明本机构对未来市场趋势的观点。投资有风险，选择需谨慎。请您仔细阅读《示例金融机构质押式报价回购交易客户协议》及风险提示内容，充分了解投资风险，根据自身的风险承受能力谨慎购买。");
            sb.append("<br/>");


        } else if (productType == STAHelperData.TYPE_FUND_n) {
            sb.append("（一）该产品可能直接导致本金亏损的事项；");
            sb.append("<br/>");
            sb.append("包括但不限于市场风险、管理风险、流动性风险、信用风险、提前终止风险、政策风险、经济周期风险、利率风险、技术风险、操作风险、管理人存续经营管理风险、不可抗力因素导致的风险及其他风险等，从而可能对委托财产和收益产生影响。具体详见产品合同。");
            sb.append("<br/>");
            sb.append("（二）该产品不存在可直接导致超过原始本金损失的事项。");
            sb.append("<br/>");
            sb.append("（三）该产品不存在因我公司业务或者财产状况变化可能导致本金或者原始本金亏损的事项。");
            sb.append("<br/>");
            sb.append("（四）该产品不存在因我公司业务或者财产状况变化可能影响客户判断的重要事由。");
            sb.append("<br/>");
            sb.append("（五）该产品限制您/贵机构权利行使期限包括产品封闭期、巨额赎回等相关约定、由于市场或投资标的流动性不足和其他不可抗因素导致本产品投资标的无法及时变现从而导致本产品到期时现金资产不能满足本产品收益分配、清算要求而存在延期的风险；该产品可解除合同期限包括赎回开放日、终止日、募集失败等相关约定。");
            sb.append("<br/>");
            sb.append("上述列举的具体风险并不能穷尽产品的所有风险，以上列举的具体风险只是作为例证而不表明本机构对未来市场趋势的观点。投资有风险，选择需谨慎。请您仔细阅读相关产品说明、风险揭示书等内容，充分了解投资风险，根据自身的风险承受能力谨慎购买。");
        }
        return sb.toString();
    }

    /**
     * 不同类型，模板不一样
     */
    private String getNoticeTemplate(boolean isTianTian) {
        // The %s slots are filled by buildProductHeader. The code slot is added only for products
        // other than TYPE_TIANTIAN.
        String userNotice = "尊敬的投资者:<br/>您/贵机构拟投资的金融产品或服务的名称为：%s";
        String productNotice = "，在您/贵机构确认购买该产品前，请特别关注以下内容：<br/>";

        if(isTianTian) {
            return userNotice + productNotice;
        }
        String codeNotice = "，代码：%s";
        return userNotice + codeNotice + productNotice;
    }

    @Override
    public CharSequence getTitle() {
        // Fixed title, the same for every product type.
        return "风险告知及匹配确认";
    }
}
