/*
 * Shows the score passed in the "total" extra and picks a layout from it. A score of 80 or more
 * gives the match layout with a next step link; below 80 gives the mismatch layout with retest and
 * help links. Each outcome closes the page with an OK result whose "cb9_questionnaire_result"
 * extra is 1 for next step, 2 for retest, or 3 for leaving through the confirm dialog. Both the
 * back key and the header back button open that dialog.
 */
package com.wellebex.otc.sx;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.common.utils.format.BigDecimalFormat;
import com.wellebex.otc.R;
import com.wellebex.otc.aip.dialog.DialogHelper;
import com.wellebex.otc.aip.activity.PlainTextHelpActivity;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

/**
 * 
 * 合格投资者测评结果
 */
public class CB9QuestionnaireMatchActivity extends AbstractTradeActivity
{
	
	@Override
	protected void onSetContentView(Context context, ViewGroup container)
	{
		
		String totalScore = getIntent().getStringExtra("total");
		
		// 得分 结果
		totalScore = BigDecimalFormat.formatDecimalString(totalScore, 0);
	
		String scoreTV = getResources().getString(R.string.t_cb9_score, totalScore);
		
		SpannableStringBuilder spannableStringBuilder= new SpannableStringBuilder(scoreTV);
		// The coloured span covers the totalScore.length() characters just before the text's last
		// character, so it fits a resource string ending in the score plus one character. With
		// score "85" in a 10 character text, start is 7 and end is 9.
		int start = scoreTV.length() - 1 - totalScore.length();
		int end  = scoreTV.length() - 1;
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.p_bottom_btn));
		spannableStringBuilder.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// 80 is the cutoff between the match and mismatch layouts.
		if (Integer.valueOf(totalScore) >= 80)
		{
			// 匹配
			View.inflate(context, R.layout.cb9questionnaire_match_layout, getMainLayout());
			
			TextView scoreTV_Id = (TextView)findViewById(R.id.score_tv);
			scoreTV_Id.setText(spannableStringBuilder);
			
			// Both layouts have score_tv, but only the links present in the inflated layout get
			// the shared listener.
			findViewById(R.id.next_step_tv).setOnClickListener(clickListener);
		}
		else
		{
			// 不匹配
			View.inflate(context, R.layout.cb9questionnaire_mismatch_layout, getMainLayout());
			
			TextView scoreTV_Id = (TextView)findViewById(R.id.score_tv);
			scoreTV_Id.setText(spannableStringBuilder);
			
			findViewById(R.id.retest_tv).setOnClickListener(clickListener);
			findViewById(R.id.hele_tv).setOnClickListener(clickListener);
		}
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			// Each branch matches one of the link ids registered in onSetContentView.
			if (view.getId() == R.id.next_step_tv)
			{
				// 下一步
				finishWithResult(1);
			}
			else if(view.getId() == R.id.retest_tv)
			{
				// 重测
				finishWithResult(2);
			}
			else if(view.getId() == R.id.hele_tv)
			{
				// 帮助
				Intent intent = new Intent(CB9QuestionnaireMatchActivity.this, PlainTextHelpActivity.class);
				intent.putExtra("title", "OTC开户问卷帮助说明");
				intent.putExtra("help_activity_context", ConfigManager2.getInstance().getPreferences().getString("appropriate_investor_confirm"));
				intent.putExtra("isHtml", true);
				startActivity(intent);
			}
		}
	};
	
	/**
	 * 带结果码关闭页面
	 * @param result 结果码
	 */
	private void finishWithResult(int result)
	{
		// The result code is always RESULT_OK, so the caller tells outcomes apart by this extra.
		final Intent intent = new Intent();
		intent.putExtra("cb9_questionnaire_result", result);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void onHeaderClick(String buttonId)
	{
		// Header back opens the confirm dialog instead of closing at once. Every other button goes
		// to the base class.
		if (buttonId.equals("head_btn_back"))
		{
			applyFontScale();
		}
		else
		{
			super.onHeaderClick(buttonId);
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key is consumed, so the page closes only through the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			applyFontScale();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 用户离开该界面时，弹出确认提示
	 */
	private void applyFontScale()
	{
		// Confirming dismisses the dialog and returns result 3. Cancelling only dismisses it and
		// leaves the page open.
		DialogHelper.showConfirm(this, "温馨提示", getString(R.string.hs_otc_exit_not_save_result), new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				finishWithResult(3);
			}
		}, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
	}
	@Override
	public CharSequence getCustomeTitle()
	{
		return "合格投资者测评结果";
	}

}
