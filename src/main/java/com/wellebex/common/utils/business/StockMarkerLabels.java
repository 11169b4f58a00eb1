/*
 * Turns a stock's long special-marker bit field and its code type into small badges:
 * text-and-colour badges on three TextViews, drawable icons on three plain Views, or a single type
 * tag on one TextView. applyMarkerLabels and applyMarkerIcons first hide all three slots, then
 * test the marker predicates in a fixed order, so later matches either overwrite or fill slots
 * that earlier ones left. When a badge background is a GradientDrawable, only its fill colour is
 * changed; any other background is replaced by a plain colour resource. getChangeColorRes
 * separately picks a skin colour by comparing a value with a baseline.
 */
package com.wellebex.common.utils.business;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.wellebex.common.R;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.skin_module.SkinManager;

/**
 * 股票标记处理工具类
 */
public class StockMarkerLabels { 

	/**
	 * 判断是否是（通）股票
	 * @param specialMarker
	 * @return
	 */
	public static boolean isMarkedSpecial(long specialMarker) {
		// For example, a marker of 0x10 passes through the E bit, and 0x01000000 passes through
		// the G nibble.
		return isMarkerTypeG(specialMarker) || isMarkerFlagE(specialMarker);//通股票
	}
	
	/**
	 * 标记股票打标签
	 * @param codeInfo
	 * @param context
	 * @param flagFirst    第一个标记位
	 * @param flagSecond   第二个标记位
	 * @param flagThird    第三个标记位
	 */
	public static void applyMarkerLabels(Stock codeInfo, Context context, 
			TextView flagFirst, TextView flagSecond, TextView flagThird) {
		// All three slots are hidden first so badges from an earlier call on the same views do not
		// linger; a null stock leaves them all hidden.
		flagFirst.setVisibility(View.GONE);
		flagSecond.setVisibility(View.GONE);
		flagThird.setVisibility(View.GONE);
		
		if (null == codeInfo) {
			return;
		}

		// When isBondCode is true, only the HK badges below are applied and every marker check is
		// skipped, so the third slot stays hidden.
		if (CommonUtils.isBondCode(codeInfo)) {
			applyHkLabels(codeInfo, context, flagFirst, flagSecond);
			return;
		}

		// B 标记标签
		if (isMarkerTypeB(codeInfo.getSpecialMarker())) {
			// B and C compare the same masked bits against different values, so at most one of
			// them matches and the third slot gets either "Q" or "O".
			flagThird.setVisibility(View.VISIBLE);
			flagThird.setText("Q");

			// Recolouring an existing GradientDrawable keeps its shape and only changes the fill;
			// other backgrounds are replaced by a flat colour resource.
			Drawable drawableType = flagThird.getBackground();
			if (drawableType instanceof GradientDrawable) {
				GradientDrawable drawableG = (GradientDrawable) drawableType;
				drawableG.setColor(context.getResources().getColor(R.color.common_f99708));
			} else {
				flagThird.setBackgroundResource(R.color.common_f99708);
			}
		}
		// C 标记标签
		if (isMarkerTypeC(codeInfo.getSpecialMarker())) {
			flagThird.setVisibility(View.VISIBLE);
			flagThird.setText("O");

			Drawable drawableType = flagThird.getBackground();
			if (drawableType instanceof GradientDrawable) {
				GradientDrawable drawableG = (GradientDrawable) drawableType;
				drawableG.setColor(context.getResources().getColor(R.color.common_f99708));
			} else {
				flagThird.setBackgroundResource(R.color.common_f99708);
			}
		}

		// isFull records whether J, A, L or D has taken the first slot, and it decides whether the
		// 通 badge goes to the first or the second slot.
		boolean isFull = false;

		// J 标记标签
		if (isMarkerTypeJ(codeInfo.getSpecialMarker())) {
			// J requires the marker to equal one exact value that fails A's and K's masks, so J
			// never shares its two slots with those badges.
			flagFirst.setVisibility(View.VISIBLE);
			Drawable drawableHk = flagFirst.getBackground();
			if (drawableHk instanceof GradientDrawable) {
				GradientDrawable drawableG = (GradientDrawable) drawableHk;
				drawableG.setColor(context.getResources().getColor(R.color.common_7157FD));
			} else {
				flagFirst.setBackgroundResource(R.color.common_7157FD);
			}
			flagFirst.setText("UK");

			flagSecond.setVisibility(View.VISIBLE);
			Drawable drawableKevy = flagSecond.getBackground();
			if (drawableKevy instanceof GradientDrawable) {
				GradientDrawable drawableG = (GradientDrawable) drawableKevy;
				drawableG.setColor(context.getResources().getColor(R.color.common_3985f3));
			} else {
				flagSecond.setBackgroundResource(R.color.common_3985f3);
			}
			flagSecond.setText("CDR");

			isFull = true;
		}

		// A 标记标签
		if (hasMarkerTypeA(codeInfo.getSpecialMarker())) {
			flagFirst.setVisibility(View.VISIBLE);
			Drawable drawableHk = flagFirst.getBackground();
			if (drawableHk instanceof GradientDrawable) {
				GradientDrawable drawableG = (GradientDrawable) drawableHk;
				drawableG.setColor(context.getResources().getColor(R.color.common_7157FD));
			} else {
				flagFirst.setBackgroundResource(R.color.common_7157FD);
			}
			flagFirst.setText("科");

			flagSecond.setVisibility(View.VISIBLE);
			Drawable drawableKevy = flagSecond.getBackground();
			if (drawableKevy instanceof GradientDrawable) {
				GradientDrawable drawableG = (GradientDrawable) drawableKevy;
				drawableG.setColor(context.getResources().getColor(R.color.common_3985f3));
			} else {
				flagSecond.setBackgroundResource(R.color.common_3985f3);
			}
			flagSecond.setText("CDR");

			isFull = true;
		}

		// K 标记标签
		if (isMarkerTypeK(codeInfo.getSpecialMarker())) {
			// K fills only the second slot and leaves isFull unchanged. For example, with the K
			// and E bits set and no J, A, L or D, the first slot shows 通 and the second shows CDR.
			flagSecond.setVisibility(View.VISIBLE);
			Drawable drawableHk = flagSecond.getBackground();
			if (drawableHk instanceof GradientDrawable) {
				GradientDrawable drawableG = (GradientDrawable) drawableHk;
				drawableG.setColor(context.getResources().getColor(R.color.common_3985f3));
			} else {
				flagSecond.setBackgroundResource(R.color.common_3985f3);
			}
			flagSecond.setText("CDR");
		}

		// L 标记标签
		if (isMarkerTypeL(codeInfo.getSpecialMarker())) {
			// L and D both write the first slot, so whichever of J, A, L and D matches last owns
			// its text and colour. For example, with A and L both set, the first slot shows 创新
			// while the second keeps CDR.
			Drawable drawableType = flagFirst.getBackground();
			if (drawableType instanceof GradientDrawable) {
				GradientDrawable drawableG = (GradientDrawable) drawableType;
				drawableG.setColor(context.getResources().getColor(R.color.common_7157FD));
			} else {
				flagFirst.setBackgroundResource(R.color.common_7157FD);
			}
			flagFirst.setVisibility(View.VISIBLE);
			flagFirst.setText("创新");

			isFull = true;
		}

		// D 标记标签
		if (isMarkerFlagD(codeInfo.getSpecialMarker())) {
			flagFirst.setVisibility(View.VISIBLE);
			Drawable drawableHk = flagFirst.getBackground();
			if (drawableHk instanceof GradientDrawable) {
				GradientDrawable drawableG = (GradientDrawable) drawableHk;
				drawableG.setColor(context.getResources().getColor(R.color.common_stock_margin));
			} else {
				flagFirst.setBackgroundResource(R.color.common_stock_margin);
			}
			flagFirst.setText("融");

			isFull = true;
		}

		// (通) 标签图标
		if (isMarkedSpecial(codeInfo.getSpecialMarker())) {
			// When the first slot is taken, 通 goes into the second slot and replaces any CDR text
			// set there by J, A or K.
			if (isFull) {
				Drawable drawableKevy = flagSecond.getBackground();
				if (drawableKevy instanceof GradientDrawable) {
					GradientDrawable drawableG = (GradientDrawable) drawableKevy;
					drawableG.setColor(context.getResources().getColor(R.color.common_stock_hkandA));
				} else {
					flagSecond.setBackgroundResource(R.color.common_stock_hkandA);
				}
				flagSecond.setVisibility(View.VISIBLE);
				flagSecond.setText("通");
			} else {
				Drawable drawableHk = flagFirst.getBackground();
				if (drawableHk instanceof GradientDrawable) {
					GradientDrawable drawableG = (GradientDrawable) drawableHk;
					drawableG.setColor(context.getResources().getColor(R.color.common_stock_hkandA));
				} else {
					flagFirst.setBackgroundResource(R.color.common_stock_hkandA);
				}
				flagFirst.setVisibility(View.VISIBLE);
				flagFirst.setText("通");
			}
		}
	}

	/**
	 * 港股标签处理。
	 * @param codeInfo
	 * @param context
	 * @param flagFirst
	 * @param flagSecond
	 */
	private static void applyHkLabels(Stock codeInfo, Context context, TextView flagFirst, TextView flagSecond) {
		// With the "show_all_hkcode" preference equal to "1", a single first-slot badge is chosen
		// by code type: isType9984 gives 深港, isType9728 gives 沪港, and anything else gives HK.
		// Otherwise the F and H bits fill the first and second slots independently, so a marker
		// with both bits set shows two badges.
		if (ConfigManager2.getInstance().getPreferences().getString("show_all_hkcode").equals("1")) {
			 //配置显示全部港股
			String text = "HK";
			if (CommonUtils.isType9984(codeInfo.getCodeType())) {
				text = "深港";
			} else if (CommonUtils.isType9728(codeInfo.getCodeType())) {
				text = "沪港";
			}
			Drawable drawableHk = flagFirst.getBackground();
			if (drawableHk instanceof GradientDrawable) {
				GradientDrawable drawableG = (GradientDrawable) drawableHk;
				drawableG.setColor(context.getResources().getColor(R.color.common_cd8bea));
			} else {
				flagFirst.setBackgroundResource(R.color.common_cd8bea);
			}
			flagFirst.setVisibility(View.VISIBLE);
			flagFirst.setText(text);

		} else {
			// F标记标签
			if (isMarkerFlagF(codeInfo.getSpecialMarker())) {
				Drawable drawableHk = flagFirst.getBackground();
				if (drawableHk instanceof GradientDrawable) {
					GradientDrawable drawableG = (GradientDrawable) drawableHk;
					drawableG.setColor(context.getResources().getColor(R.color.common_cd8bea));
				} else {
					flagFirst.setBackgroundResource(R.color.common_cd8bea);
				}
				flagFirst.setVisibility(View.VISIBLE);
				flagFirst.setText("沪港");
			}
			// H标记标签
			if (isMarkerTypeH(codeInfo.getSpecialMarker())) {
				Drawable drawableKevy = flagSecond.getBackground();
				if (drawableKevy instanceof GradientDrawable) {
					GradientDrawable drawableG = (GradientDrawable) drawableKevy;
					drawableG.setColor(context.getResources().getColor(R.color.common_cd8bea));
				} else {
					flagSecond.setBackgroundResource(R.color.common_cd8bea);
				}
				flagSecond.setVisibility(View.VISIBLE);
				flagSecond.setText("深港");
			}
		}
	}
	/**
	 * 标记股票打标签，每个标签放到第一个尚未占用的标记位
	 * @param codeInfo
	 * @param flagFirst	   第一个标记位
	 * @param flagSecond   第二个标记位
	 * @param flagThird    第三个标记位
	 */
	public static void applyMarkerIcons(Stock codeInfo, final View flagFirst, final View flagSecond, final View flagThird) {
		
		// Unlike applyMarkerLabels, this version shows drawable icons and tracks which slots are
		// used. Each later badge takes the first free slot and is dropped when all three are
		// taken. For example, marker 0x080000000034 (K, D, E and F bits) with a non-0x1106 code
		// type puts K in the first slot, D in the second and 通 in the third, and F is not shown.
		flagFirst.setVisibility(View.GONE);
		flagSecond.setVisibility(View.GONE);
		flagThird.setVisibility(View.GONE);
		
		if(null == codeInfo){
			return;
		}
		
		//各标记位是否已占用
		boolean firstUsed = false;
		boolean secondUsed = false;
		boolean thirdUsed = false;
		
		// B 标记标签
		if (isMarkerTypeB(codeInfo.getSpecialMarker())) {
			flagThird.setVisibility(View.VISIBLE);
			// The third-slot badges also store their letter as the view tag, in addition to
			// setting the icon.
			flagThird.setTag("Q");
			flagThird.setBackgroundResource(R.drawable.common_flag_portrait_q);
			thirdUsed = true;
		}
		// C 标记标签
		if (isMarkerTypeC(codeInfo.getSpecialMarker())) {
			flagThird.setVisibility(View.VISIBLE);
			flagThird.setTag("O");
			flagThird.setBackgroundResource(R.drawable.common_flag_portrait_o);
			thirdUsed = true;
		}
		
		// This check uses the code type instead of the marker, and it claims the first slot before
		// any marker badge.
		if(isKcbStock(codeInfo)){
			 //科创板标签
			flagFirst.setVisibility(View.VISIBLE);
			flagFirst.setBackgroundResource(R.drawable.common_flag_portrait_kcb);
			firstUsed = true;
		}
		
		// J 标记标签
		if (isMarkerTypeJ(codeInfo.getSpecialMarker())) {
			// J sets the first two slots without checking whether they are free, so it replaces a
			// kcb icon that was set just above.
			flagFirst.setVisibility(View.VISIBLE);
			flagFirst.setBackgroundResource(R.drawable.common_flag_uk_icon_portrait);
			flagSecond.setVisibility(View.VISIBLE);
			flagSecond.setBackgroundResource(R.drawable.common_flag_portrait_cdr);
			firstUsed = true;
			secondUsed = true;
		}
		
		//K 标记标签
		if (isMarkerTypeK(codeInfo.getSpecialMarker())) {
			if(!firstUsed){
				flagFirst.setVisibility(View.VISIBLE);
				flagFirst.setBackgroundResource(R.drawable.common_flag_portrait_cdr);
				firstUsed = true;
			}else if(!secondUsed){
				flagSecond.setVisibility(View.VISIBLE);
				flagSecond.setBackgroundResource(R.drawable.common_flag_portrait_cdr);
				secondUsed = true;
			}else if(!thirdUsed){
				flagThird.setVisibility(View.VISIBLE);
				flagThird.setBackgroundResource(R.drawable.common_flag_portrait_cdr);
				thirdUsed = true;
			}
		}
		
		//L 标记标签
		if (isMarkerTypeL(codeInfo.getSpecialMarker())) {
			if(!firstUsed){
				flagFirst.setVisibility(View.VISIBLE);
				flagFirst.setBackgroundResource(R.drawable.common_flag_portrait_eis);
				firstUsed = true;
			}else if(!secondUsed){
				flagSecond.setVisibility(View.VISIBLE);
				flagSecond.setBackgroundResource(R.drawable.common_flag_portrait_eis);
				secondUsed = true;
			}else if(!thirdUsed){
				flagThird.setVisibility(View.VISIBLE);
				flagThird.setBackgroundResource(R.drawable.common_flag_portrait_eis);
				thirdUsed = true;
			}
		}

		// D 标记标签
		if (isMarkerFlagD(codeInfo.getSpecialMarker())) {
			if(!firstUsed){
				flagFirst.setVisibility(View.VISIBLE);
				flagFirst.setBackgroundResource(R.drawable.common_flag_portrait_rong);
				firstUsed = true;
			}else if(!secondUsed){
				flagSecond.setVisibility(View.VISIBLE);
				flagSecond.setBackgroundResource(R.drawable.common_flag_portrait_rong);
				secondUsed = true;
			}else if(!thirdUsed){
				flagThird.setVisibility(View.VISIBLE);
				flagThird.setBackgroundResource(R.drawable.common_flag_portrait_rong);
				thirdUsed = true;
			}
		}
		
		// A 标记标签
		if (hasMarkerTypeA(codeInfo.getSpecialMarker())) {
			if(!firstUsed){
				flagFirst.setVisibility(View.VISIBLE);
				flagFirst.setBackgroundResource(R.drawable.common_flag_portrait_cdr);
				firstUsed = true;
			}else if(!secondUsed){
				flagSecond.setVisibility(View.VISIBLE);
				flagSecond.setBackgroundResource(R.drawable.common_flag_portrait_cdr);
				secondUsed = true;
			}else if(!thirdUsed){
				flagThird.setVisibility(View.VISIBLE);
				flagThird.setBackgroundResource(R.drawable.common_flag_portrait_cdr);
				thirdUsed = true;
			}
		}
		
		// (通) 标记标签
		if (isMarkedSpecial(codeInfo.getSpecialMarker())) {
			if(!firstUsed){
				flagFirst.setVisibility(View.VISIBLE);
				flagFirst.setBackgroundResource(R.drawable.common_flag_portrait_tong);
				firstUsed = true;
			}else if(!secondUsed){
				flagSecond.setVisibility(View.VISIBLE);
				flagSecond.setBackgroundResource(R.drawable.common_flag_portrait_tong);
				secondUsed = true;
			}else if(!thirdUsed){
				flagThird.setVisibility(View.VISIBLE);
				flagThird.setBackgroundResource(R.drawable.common_flag_portrait_tong);
				thirdUsed = true;
			}
		}
		
		// F标记标签(沪港通)
		if (isMarkerFlagF(codeInfo.getSpecialMarker())) {
			if(!firstUsed){
				flagFirst.setVisibility(View.VISIBLE);
				flagFirst.setBackgroundResource(R.drawable.common_flag_portrait_hu_gang);
				firstUsed = true;
			}else if(!secondUsed){
				flagSecond.setVisibility(View.VISIBLE);
				flagSecond.setBackgroundResource(R.drawable.common_flag_portrait_hu_gang);
				secondUsed = true;
			}else if(!thirdUsed){
				flagThird.setVisibility(View.VISIBLE);
				flagThird.setBackgroundResource(R.drawable.common_flag_portrait_hu_gang);
				thirdUsed = true;
			}
		}
		
		//H标记标签(深港通)
		if (isMarkerTypeH(codeInfo.getSpecialMarker())) {
			// H is the last check, so it does not update the used flags; with all three slots
			// taken, it is not shown.
			if(!firstUsed){
				flagFirst.setVisibility(View.VISIBLE);
				flagFirst.setBackgroundResource(R.drawable.common_flag_portrait_shen_gang);
			}else if(!secondUsed){
				flagSecond.setVisibility(View.VISIBLE);
				flagSecond.setBackgroundResource(R.drawable.common_flag_portrait_shen_gang);
			}else if(!thirdUsed){
				flagThird.setVisibility(View.VISIBLE);
				flagThird.setBackgroundResource(R.drawable.common_flag_portrait_shen_gang);
			}
		}
		
	}
	
	/**
	 * 判断是否是科创板股票。
	 * @param codeInfo
	 * @return
	 */
	public static boolean isKcbStock(Stock codeInfo){
		// Only an exact code-type match counts, and a null stock fails when getCodeType is called
		// on it.
		return codeInfo.getCodeType() == 0x1106;
	}
	
	/**
	 * 标记股票类型值
	 * @param codeInfo
	 * @param txtTail
	 */
	public static void applyStockTypeLabel(Stock codeInfo, TextView txtTail) {
		// The first matching category wins, in this order: index, F/H marker, bond,
		// isTradableStock, isFutureType, isOpenFund, isSpecialCode; anything else is cleared.
		// Resources come from the ConfigManager2 context, not from the view.
		Resources resources = ConfigManager2.getInstance().getContext().getResources();
		if (CommonUtils.isIndexCode(codeInfo.getCodeType())) {
			txtTail.setText("指数");
			Drawable drawableIndex = txtTail.getBackground();
			if (drawableIndex instanceof GradientDrawable) {
				GradientDrawable drawableG = (GradientDrawable) drawableIndex;
				drawableG.setColor(resources.getColor(R.color.common_stock_index));
			} else {
				txtTail.setBackgroundResource(R.color.common_stock_index);
			}
		} else if (isMarkerFlagF(codeInfo.getSpecialMarker()) || isMarkerTypeH(codeInfo.getSpecialMarker())) {
			Drawable drawableHk = txtTail.getBackground();
			// F is tested before H, so a marker with both bits set shows 沪港.
			if (isMarkerFlagF(codeInfo.getSpecialMarker())) {
				txtTail.setText("沪港");
			} else if (isMarkerTypeH(codeInfo.getSpecialMarker())) {
				txtTail.setText("深港");
			}
			if (drawableHk instanceof GradientDrawable) {
				GradientDrawable drawableG = (GradientDrawable) drawableHk;
				drawableG.setColor(resources.getColor(R.color.common_stock_hk));
			} else {
				txtTail.setBackgroundResource(R.color.common_stock_hk);
			}
		}else if(CommonUtils.isBondCode(codeInfo)){
			/*港股类标识*/
			Drawable drawableType = txtTail.getBackground();
			// The bond branch chooses text by code type and tests isType9728 before isType9984,
			// the reverse of the order in applyHkLabels.
			if(CommonUtils.isType9728(codeInfo.getCodeType())){
				txtTail.setText("沪港");
			}else if(CommonUtils.isType9984(codeInfo.getCodeType())){
				txtTail.setText("深港");
			}else {
				txtTail.setText("HK");
			}
			if(drawableType instanceof GradientDrawable){
				GradientDrawable drawableG = (GradientDrawable) drawableType;
				drawableG.setColor(resources.getColor(R.color.common_stock_hk));
			}else{
				txtTail.setBackgroundResource(R.color.common_stock_hk);
			}
		} else if(CommonUtils.isTradableStock((CodeInfo) codeInfo)){
			txtTail.setText("基金");
			Drawable drawableKey = txtTail.getBackground();
			if (drawableKey instanceof GradientDrawable) {
				GradientDrawable drawableG = (GradientDrawable) drawableKey;
				drawableG.setColor(resources.getColor(R.color.common_stock_fund));
			} else {
				txtTail.setBackgroundResource(R.color.common_stock_fund);
			}
		} else if (CommonUtils.isFutureType(codeInfo.getCodeType())) {
			txtTail.setText("期权");
			Drawable drawableKey = txtTail.getBackground();
			if (drawableKey instanceof GradientDrawable) {
				GradientDrawable drawableG = (GradientDrawable) drawableKey;
				drawableG.setColor(resources.getColor(R.color.common_stock_option));
			} else {
				txtTail.setBackgroundResource(R.color.common_stock_option);
			}
		} else if(CommonUtils.isOpenFund(codeInfo)) {
			// 债券
			txtTail.setText("债券");
			Drawable drawableKey = txtTail.getBackground();
			if (drawableKey instanceof GradientDrawable) {
				GradientDrawable drawableG = (GradientDrawable) drawableKey;
				drawableG.setColor(resources.getColor(R.color.common_stock_boud));
			} else {
				txtTail.setBackgroundResource(R.color.common_stock_boud);
			}
		} else if(CommonUtils.isSpecialCode((CodeInfo) codeInfo)){
			txtTail.setText("期货");
			Drawable drawableKey = txtTail.getBackground();
			if (drawableKey instanceof GradientDrawable) {
				GradientDrawable drawableG = (GradientDrawable) drawableKey;
				drawableG.setColor(resources.getColor(R.color.common_stock_future));
			} else {
				txtTail.setBackgroundResource(R.color.common_stock_future);
			}
		} else {
			clearLabel(txtTail);
		}
	}
	
	/**清除指定标签的文字背景色*/
	public static void clearLabel(TextView txtTail){
		// Clearing sets the text to null and the fill to transparent but keeps a GradientDrawable
		// in place, so a later call can recolour the same shape.
		Resources resources = ConfigManager2.getInstance().getContext().getResources();
		txtTail.setText(null);
		Drawable drawableNot = txtTail.getBackground();
		if (drawableNot instanceof GradientDrawable) {
			GradientDrawable drawableG = (GradientDrawable) drawableNot;
			drawableG.setColor(resources.getColor(R.color.common_transparent));
		} else {
			txtTail.setBackgroundResource(R.color.common_transparent);
		}
	}
	
	/**
	 * (行情公共)获取不同值的颜色，其值相对基线值增|减以显示不同的颜色
	 * @param value     要比较的值
	 * @param baseline  相对的基线值
	 * @return 颜色(红色、绿色|正常)
	 */
	public static int getChangeColorRes(float value, float baseline){
		// A value of exactly 0, including -0.0f, is always normal, whatever the baseline; for
		// example, value 0 with baseline 5 is normal, not green. Otherwise Float.compare decides:
		// 3.2 against 3.0 is red, 2.8 is green, and NaN sorts above every number and so gives red.
		int color;
		if(value == 0){
			color = SkinManager.getColor("marketListViewColorNormal");
		}else{
			int comp = Float.compare(value, baseline);
			if(comp > 0){
				color = SkinManager.getColor("marketListViewColorRed");
			}else if(comp == 0){
				color = SkinManager.getColor("marketListViewColorNormal");
			}else{
				color = SkinManager.getColor("marketListViewColorGreen");
			}
		}
		return color;
	}
	
	/**
	 * A标记标签(科、CDR)
	 * @param specialMarker
	 */
	public static boolean hasMarkerTypeA(long specialMarker){
		// The mask keeps bits 48 to 51, and that nibble must be 2. For example, 0x02000000000000
		// matches and 0x03000000000000 does not.
		return (specialMarker & 0x0F000000000000l) == 0x02000000000000l;  
	}
	/**
	 * B标记标签(Q)
	 * @param specialMarker
	 */
	public static boolean isMarkerTypeB(long specialMarker){
		// Every bit from 28 upward must form exactly 0x4 in bits 28 to 31 with zeros above, while
		// the low 28 bits are ignored. For example, 0x40000123 matches but 0x140000000 does not.
		return (specialMarker & 0xFFFFFFFFF0000000l) == 0x40000000l;  
	}
	/**
	 * C标记标签(O)
	 * @param specialMarker
	 */
	public static boolean isMarkerTypeC(long specialMarker){
		// Bits 31 to 63 must all be set and bits 28 to 30 clear, so only negative markers match.
		// For example, 0xFFFFFFFF80000005L matches.
		return (specialMarker & 0xFFFFFFFFF0000000l) == 0xFFFFFFFF80000000l;  
	}
	/**
	 * D标记标签(融)
	 * @param specialMarker
	 */
	public static boolean isMarkerFlagD(long specialMarker){
		// Only bit 2 matters, so 0x4 or 0x7 match and 0x8 does not.
		return (specialMarker & 0x4) != 0 ;
	}
	
	/**
	 * E标记标签(通)
	 * @param specialMarker
	 */
	public static boolean isMarkerFlagE(long specialMarker){
		// Bit 4 alone decides, regardless of every other bit.
		return (specialMarker & 0x10) != 0;
	}
	
	/**
	 * F标记标签(沪港通)
	 * @param specialMarker
	 */
	public static boolean isMarkerFlagF(long specialMarker){
		// Bit 5 alone decides; for example, 0x30 sets both the E and F flags.
		return (specialMarker & 0x20) != 0;
	}
	
	/**
	 * G标记标签(通)
	 * @param specialMarker
	 */
	public static boolean isMarkerTypeG(long specialMarker){
		// The int mask is widened to long and keeps bits 24 to 27, and that nibble must be 1. For
		// example, 0x01000000 matches and 0x03000000 does not.
		return (specialMarker & 0x0F000000) == 0x01000000;
	}
	
	/**
	 * H标记标签(深港通)
	 * @param specialMarker
	 */
	public static boolean isMarkerTypeH(long specialMarker){
		// The mask 0x0F00000 keeps bits 20 to 23, one nibble below G's, and that nibble must be 1.
		// For example, 0x100000 matches.
		return (specialMarker & 0x0F00000) == 0x100000;
	}
	
	/**
	 * J标记标签(UK、CDR)
	 * @param specialMarker
	 */
	public static boolean isMarkerTypeJ(long specialMarker){
		// This is an equality test, not a mask, so any extra bit fails it; for example,
		// 0x1000000000004 (J plus the D bit) gives false.
		return specialMarker == 0x1000000000000l;
	}
	
	/**
	 * K标记标签(CDR)
	 * @param specialMarker
	 */
	public static boolean isMarkerTypeK(long specialMarker){
		// The mask keeps bits 40 to 43, and that nibble must be 8. For example, 0x080000000000
		// matches and 0x090000000000 does not.
		return (specialMarker & 0x0F0000000000l) == 0x080000000000l;
	}
	
	/**
	 * L标记标签(创新)
	 * @param specialMarker
	 */
	public static boolean isMarkerTypeL(long specialMarker){
		// The mask keeps bits 12 to 15, and that nibble must be 8. For example, 0x8000 and 0x8123
		// match, but 0xC000 does not.
		return (specialMarker & 0x0F000l) == 0x08000l;
	}
	

}
