/*
 * Shows one cash-service help answer: the page layout is inflated into the main layout, then on
 * page init the text view is looked up and filled with one of six fixed Chinese texts, chosen by
 * the "question" intent extra. The screen title comes from the "help_title" extra.
 */
package com.wellebex.cash.htzqxjb.activity.htzq;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.cash.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

public class HtzqCashHelpDetailActivity extends AbstractTradeActivity {
	private TextView helpText;
	
	@Override
	protected void onSetContentView(Context context, ViewGroup mainContent) {
		// Inflates into the layout returned by getMainLayout() rather than the mainContent
		// argument.
		View.inflate(context, R.layout.cash_help_detail_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		// The field must be set before initData() runs, since every branch there writes to it.
		helpText = (TextView) findViewById(R.id.help_detail_text);
		initData();
	}

	public void initData() {
		String question = getIntent().getStringExtra("question");
		// Keys "question1" to "question6" each select one fixed text; any other value leaves the
		// text view as the layout defines it.
		if (question.equals("question1")) {
			helpText.setText("现金宝是示例券商头派账户提供的证券保证金货币基金服务。\n每天证券市场收盘后，自动将您股票账户内的剩余闲置资金申购货币基金（示例券商旗下样本货币基金000434），为您赚取更多收益。下一个交易日开盘前资金回到账户，不影响股票交易。您的资金可以白天炒股，收盘后自动做理财，24小时赚钱“不打烊”。\n" +
					"现金宝亮点：\n" +
					"a.\t资金不打烊：开市炒股，盘后自动理财\n" +
					"b.\t每日分红，天天有进账，收益看得见\n" +
					"c.\t无申购费和赎回费，参与退出0成本\n" +
					"d.\t预约可以取现，T日预约，T+1日资金可取\n");
		} else if (question.equals("question2")) {
			helpText.setText("样本货币市场证券投资基金(000434)是由示例券商全资子公司样本基金管理有限公司管理的货币市场证券投资基金，本基金投资于法律法规及监管机构允许投资的金融工具，包括：1、现金；2、期限在1年以内（含1年）的银行存款、债券回购、中央银行票据、同业存 单；3、剩余期限在397 天以内（含397 天）的债券、非金融企业债务融资工具、资产支持证券；4、中国证监会、中国人民银行认可的其他具有良好流动性的货币市场工具。 对于法律法规或监管机构以后允许货币市场基金投资的其他金融工具，基金管理人在履行适当程序后，可以将其纳入投资范围。");
		} else if (question.equals("question3")) {
			helpText.setText("在现金宝管理页面，在预约取现中进行操作。\nT日交易时间预约，仅T+1日可取。T+1日您可通过证银转账将预约的取现额度资金转出至银行卡。\n逾期未取需要重新预约，预约及取现需要在交易时间进行。");
		} else if (question.equals("question4")) {
			// The schedule follows the T+1 rule, e.g. money put in between Monday 15:00 and
			// Tuesday 15:00 earns from Wednesday.
			helpText.setText("T日15点前投入的资金，T+1日开始享受收益；\n新签约客户T+3日享受收益；\n\n资金投入时间:周一15:00--周二15:00\n收益开始日期:周三\n新签约客户:周五\n\n资金投入时间:周二15:00--周三15:00\n收益开始日期:周四\n新签约客户:下周一\n\n资金投入时间:周三15:00--周四15:00\n收益开始日期:周五\n新签约客户:下周二\n\n资金投入时间:周四15:00--周五15:00\n收益开始日期:周一\n新签约客户:下周三\n\n资金投入时间:周五15:00--周一15:00\n收益开始日期:周二\n新签约客户:下周四\n");
		} else if (question.equals("question5")) {
			helpText.setText("您可进入现金宝设置页面，在页面中设置现金宝的开通、关闭状态。T日15点前设置，T+1日生效。\n开通状态：您股票账户内的资金将全部参与现金宝的夜间理财，白天资金实时可用，收盘后自动理财，若取现需提前预约；（T日15点前开通，T+1日开享收益）\n关闭状态：您股票账户内的资金不再参与现金宝理财。（T日15点前关闭，资金T+1日可用可取）");
		} else if (question.equals("question6")) {
			helpText.setText("1．作为现金宝服务的提供者，示例券商是现金宝货币市场基金的基金销售机构，现金宝服务并不是投资者实际投资的现金宝货币市场基金本身。投资者所实际签约的特定现金宝货币市场基金产品的投资风险以及该基金产品的名称，以该基金产品的基金合同等法律文件为准。\n2．因市场剧烈波动或其它原因而出现巨额赎回，导致\"现金宝\"所对应的基金的现金支付出现困难，基金管理人可暂停接受基金投资者的赎回申请。\n3．合作基金公司及示例券商有权保留投资者进行交易所产生的相关电子数据以作为投资者交易的证明。\n4．由于系统故障或投资者的个人原因，导致资金到账迟滞等问题，合作基金公司与示例券商将尽快解决，但不承担赔偿责任。\n5．任何通过本协议身份识别机制验证后提交的申请都将视为投资者本人的意思表示或投资者合法授权的行为，该等行为所引起的法律后果由投资者自行承担。\n");
		}
	}

	@Override
	public CharSequence getCustomeTitle() {
		// Intent.getStringExtra returns null when the extra is absent.
		return getIntent().getStringExtra("help_title");
	}

}
