/*
 * A list row with a fixed left cell and a horizontally scrollable strip of value cells. The left
 * cell is inflated from a layout and holds name, code, two tip icons and a container of flag
 * images. The strip holds one single-line TextView per column. Only the seven-argument constructor
 * builds these child views, and setDatas depends on them. setDatas fills the row from a
 * MyStockInfo, picking each cell's value by the matching entry in fieldKeys, then scrolls the
 * strip to the offset the list passes in. setCloseEyes changes how the next setDatas call renders
 * name and code.
 */
package com.wellebex.newmystock.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.application.CommonApplication;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.StockMarkerLabels;
import com.wellebex.common.utils.business.TextSizeFitter;
import com.wellebex.hs_quote.R;
import com.wellebex.newmystock.model.MyStockInfo;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;

public class DragItem extends LinearLayout 
{	
	/**
	 * Updated together with lastCode, and only when setDatas binds a code different from the
	 * previous one.
	 */
	private float newPrice = 0;
	private String lastCode;
	private ImageView newstockShowTip;
	private Context context;
	private View fixedView;
	private TextView nameView;
	private TextView codeView;
	private ImageView infoTipImage;
	private LinearLayout flagContainer;
	private LinearLayout priceContainer;
	private LayoutParams fixedLayoutParams;
	/**
	 * Number of cells created in the strip. fieldKeys is indexed in parallel; setDatas leaves
	 * cells at or beyond fieldKeys.size() untouched for a non-null item.
	 */
	private int columnCount;
	private LayoutParams cellLayoutParams;
	private ArrayList<String> fieldKeys;
	private int dataIndex;
	/**
	 * When true, setDatas shows name and code as "****" followed by their last character.
	 */
	private boolean closeEyes;
	private Resources resources = CommonApplication.getApplication().getResources();
	
	public DragItem(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	public DragItem(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context = context;
	}
	
	/**
	 * The fields are assigned before initViews because it reads them. The width of fixedViewParams
	 * is overwritten in initViews, so the caller's params object is changed too.
	 */
	public DragItem(Context context, LayoutParams fixedViewParams, int columnCount, LayoutParams cellParams, ArrayList<String> fieldKeys, int scrollxMargin, int dataIndex)
	{
		super(context);
		this.context = context;
		this.fixedLayoutParams = fixedViewParams;
		this.columnCount = columnCount;
		this.cellLayoutParams = cellParams;
		this.fieldKeys = fieldKeys;
		this.dataIndex = dataIndex;
		initViews();
	}
	
	private void initViews() 
	{
		// AbsListView.LayoutParams is used because the row is added as a ListView child.
		this.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setMinimumHeight(CommonUtils.dpToPx(60));
		this.setGravity(Gravity.CENTER_VERTICAL);
		// 固定列
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with a null root, so the layout params come only from fixedLayoutParams set
		// below.
		fixedView = inflater.inflate(R.layout.new_mystock_list_fixed_item_layout, null);
		fixedLayoutParams.width = CommonUtils.dpToPx(ViewDimens.fixedColumnWidth);
		fixedView.setLayoutParams(fixedLayoutParams);
		fixedView.setPadding(CommonUtils.dpToPx(ViewDimens.titlePadding), 0, 0, 0);
		
		infoTipImage = (ImageView) fixedView.findViewById(R.id.newstock_tip);
		newstockShowTip = (ImageView) fixedView.findViewById(R.id.newstock_show_tip);
		nameView = (TextView) fixedView.findViewById(R.id.name);
		codeView = (TextView) fixedView.findViewById(R.id.code);
		flagContainer = (LinearLayout) fixedView.findViewById(R.id.flag_container);
		addView(fixedView);
		
		// 滑动区域
		priceContainer = new LinearLayout(context);
		LayoutParams columnContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		columnContainerParams.gravity = Gravity.CENTER_VERTICAL;
		priceContainer.setLayoutParams(columnContainerParams);
		// Cell width is ViewDimens.dragColumnWidth used directly as pixels, the same unit
		// snapToItem in the list view rounds to. The padding next to it goes through dpToPx.
		for(int i = 0; i < columnCount; i++){
			TextView cell = new TextView(context);
			cell.setPadding(0, 0, CommonUtils.dpToPx(ViewDimens.headerHeight), 0);
			cell.setLayoutParams(new LinearLayout.LayoutParams(ViewDimens.dragColumnWidth, LayoutParams.MATCH_PARENT));
			cell.setGravity(Gravity.CENTER | Gravity.RIGHT);
			cell.setSingleLine(true);
			priceContainer.addView(cell);
		}
		addView(priceContainer);
	}
	
	/**
	 * scrollx is the list's shared horizontal offset. Applying it on every bind keeps a recycled
	 * row aligned with the others.
	 */
	public void setDatas(MyStockInfo info, final int scrollx){
		// A null item shows "--" placeholders everywhere, hides both tips and the flags, and
		// resets every cell to the row text size.
		if(info == null){
			nameView.setText("--");
			codeView.setText("--");
			infoTipImage.setVisibility(View.INVISIBLE);
			newstockShowTip.setVisibility(View.INVISIBLE);
			flagContainer.setVisibility(View.GONE);
			if(priceContainer != null){
				for(int i = 0; i < columnCount; i++){
					TextView child = (TextView) priceContainer.getChildAt(i);
					// The status "-1" matches neither "0" nor "1", so setPriceColor picks the
					// normal color.
					String[] values = new String[]{"--", "-1"};
					if(values.length > 0 && child != null){
					child.setTextSize(TypedValue.COMPLEX_UNIT_SP,ViewDimens.rowHeight);	
					child.setText(values[0]);
					if (2 == values.length) {
						// 更新价格颜色
						setPriceColor(child, values[1], i < fieldKeys.size() ? fieldKeys.get(i) : null);
						}
					}
				}
				priceContainer.scrollTo(scrollx,0);
			}
			return;
		}
		
		// 左侧资讯图标
		if(info.getInfoMimeModels() != null && info.getInfoMimeModels().size() > 0)
		{
			infoTipImage.setVisibility(View.VISIBLE);
		}else{
			infoTipImage.setVisibility(View.INVISIBLE);
		}
		// The guide tip needs both the item's first-show flag and the stored preference to be
		// true.
		if(info.isTipsFirstShow() && ConfigManager2.getInstance().getPreferences().getBoolean("is_show_infotips_guide"))
		{
			newstockShowTip.setVisibility(View.VISIBLE);
		}else{
			newstockShowTip.setVisibility(View.INVISIBLE);
		}
		String name = "";// 证券名称
		String code = "";// 证券代码
		name = info.getStockName();
		code = info.getCode();
		
		// Example: name "ABCD" and code "600000" become "****D" and "****0". An empty code gives
		// "****".
		if(closeEyes){
			if(!CommonUtils.isBlank(name)){
				name = name.substring(name.length() - 1, name.length());
			}
			String codeFromIndex = TextUtils.isEmpty(code) ? "" : code.substring(code.length() - 1, code.length());
			name = "****" + name;
			code = "****" + codeFromIndex;
		}
		
		// 设置证券名称
		if(TextUtils.isEmpty(name)){
			// The available width is the fixed column width minus the left padding set in
			// initViews, converted to pixels; bodyTextSize is passed as the size argument.
			TextSizeFitter.fitTextSize(nameView, 
					CommonUtils.dpToPx(ViewDimens.fixedColumnWidth - ViewDimens.titlePadding),"--"
					, ViewDimens.bodyTextSize); 
		}else{
			TextSizeFitter.fitTextSize(nameView, 
					CommonUtils.dpToPx(ViewDimens.fixedColumnWidth - ViewDimens.titlePadding),name.trim() , ViewDimens.bodyTextSize); 
		}
		
		// 设置证券代码
		if(TextUtils.isEmpty(code)){
			codeView.setText("--");//证券代码
		} else {
			codeView.setText(code.trim());//证券代码
		}
		
		// 设置标识
		setMarginAndTong(info);
				
		// 下面是滑动区域
		if(priceContainer != null){
			for(int i = 0; i < columnCount; i++){
				TextView child = (TextView) priceContainer.getChildAt(i);
				// Keys beyond the column count are ignored, and cells beyond fieldKeys keep their
				// old content.
				if(i < this.fieldKeys.size()){
					String valueStr = info.getFieldValue(this.fieldKeys.get(i));
					// Values have the form "text;status". For example, "10.25;1" shows 10.25 in
					// the red color key. A value without ';' sets only the text and leaves the
					// cell's earlier color.
					String[] values = valueStr.split(";");
					if(values.length > 0 && child != null){
					TextSizeFitter.fitTextSize(child, ViewDimens.dragColumnWidth, values[0], ViewDimens.rowHeight); 
					if (2 == values.length) {
						// 更新价格颜色
						setPriceColor(child, values[1], this.fieldKeys.get(i));
					   }
					}
				}
			}
			// Scrolling happens after the text is set so the new content lines up with the other
			// rows.
			priceContainer.scrollTo(scrollx,0);//滑动
			
			boolean isNightSkin = SkinManager.getInstance().getCurrentSkin().equals("night");
			
			// getCode() must be non-null here, because equals is called on it.
			String currentcode = info.getCode();
			// The first bind or a recycled row showing another stock records the new code and its
			// current price.
			if (!currentcode.equals(lastCode)) {
				// 代码变化时记录新代码和最新价
				lastCode = currentcode;
				newPrice = info.getNewPrice();
				return;
			}
		}
    }
	
	/**
	 * 设置股票涨跌颜色
	 * @param textView
	 * @param status
	 * @param code
	 */
	private void setPriceColor(TextView textView, String status, String code){
		if("0".equals(status)){
			textView.setTextColor(SkinManager.getColor("marketListViewColorGreen"));
		} else if("1".equals(status)){
			textView.setTextColor(SkinManager.getColor("marketListViewColorRed"));
		} else{
			textView.setTextColor(SkinManager.getColor("marketListViewColorNormal"));
		}
	}
    
	/**
	 * 设置标识的图片
	 */
	private void setMarginAndTong(MyStockInfo info){
		if(flagContainer == null)
			return;
        
        flagContainer.setVisibility(View.VISIBLE);
        flagContainer.removeAllViews();
        long marketFlag = info.getSpecialMarker();
        
        if (CommonUtils.isBondCode(info.getCodeInfo())) {
            // The preference value must be non-null, since equals is called on it. A value of "1"
            // decides by code type; anything else decides by the marker bits.
            if (ConfigManager2.getInstance().getPreferences().getString("show_all_hkcode")
                    .equals("1")) {
                // 以代码类型为准
                int type = info.getCodeType();
                if (CommonUtils.isType9984(type)) {
                	flagContainer.addView(createFlagImage(R.drawable.icon_flag_shen_gang_gu_c));
                }
                if (CommonUtils.isType9728(type)) {
                	flagContainer.addView(createFlagImage(R.drawable.icon_flag_hu_gang_gu_c));
                }
                // The fallback guarantees at least one flag for a bond code.
                if(flagContainer.getChildCount() == 0){
                	flagContainer.addView(createFlagImage(R.drawable.icon_flag_hk_c));
                }
            } else {
                // 以标志剥离为准
                if (StockMarkerLabels.isMarkerTypeH(marketFlag)) {
                	flagContainer.addView(createFlagImage(R.drawable.icon_flag_shen_gang_gu_c));
                }
                if (StockMarkerLabels.isMarkerFlagF(marketFlag)) {
                	flagContainer.addView(createFlagImage(R.drawable.icon_flag_hu_gang_gu_c));
                }
                if(flagContainer.getChildCount() == 0){
                	flagContainer.addView(createFlagImage(R.drawable.icon_flag_hk_c));
                }
            }
            return;
        }
        
		// From here each test is independent, so one stock can show several flags side by side.
		if (StockMarkerLabels.isKcbStock(info)) {
			flagContainer.addView(createFlagImage(R.drawable.icon_flag_ke_c));
        }
		
        if(StockMarkerLabels.isMarkerTypeK(marketFlag) || StockMarkerLabels.hasMarkerTypeA(marketFlag)){
        	flagContainer.addView(createFlagImage(R.drawable.icon_flag_cdr_c)); 
        }
        
        if(StockMarkerLabels.isMarkerTypeL(marketFlag)){
        	flagContainer.addView(createFlagImage(R.drawable.icon_flag_eis_c));
        }
        
       
        if (StockMarkerLabels.isMarkerFlagD(marketFlag)) {
        	flagContainer.addView(createFlagImage(R.drawable.icon_flag_rong_c));
        }         
		
        if(StockMarkerLabels.isMarkedSpecial(marketFlag)){
        	flagContainer.addView(createFlagImage(R.drawable.icon_flag_tong_c));
        }
        
        if(StockMarkerLabels.isMarkerTypeB(marketFlag)){
        	flagContainer.addView(createFlagImage(R.drawable.icon_flag_q_c));
        }
		
        if(StockMarkerLabels.isMarkerTypeC(marketFlag)){
        	flagContainer.addView(createFlagImage(R.drawable.icon_flag_o_c));
        }
	}
	
	/**
	 * 生成一个imageview 添加到flagContainer中
	 * @return
	 */
	private ImageView createFlagImage(int resid){
		// The 2dp left padding separates adjacent flags in the container.
		ImageView flagImage = new ImageView(context);
		flagImage.setPadding(CommonUtils.dpToPx(2), 0, 0, 0);
		flagImage.setImageResource(resid);
		flagImage.setScaleType(ScaleType.FIT_XY);
		return flagImage;
	}
	
	/**
	 * Gives callers the guide-tip image so they can change its visibility outside setDatas.
	 */
	public ImageView getNewstockShowTips(){
		return newstockShowTip;
	}
	
	/**
	 * The view is not refreshed here; the new mode takes effect at the next setDatas call.
	 */
	public void setCloseEyes(boolean hasPw){
		this.closeEyes = hasPw;
	}
}
