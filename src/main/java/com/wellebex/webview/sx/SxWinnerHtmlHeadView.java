/*
 * Header bar for the web page screen, holding a title and subtitle, back and close buttons, and
 * left and right rows of buttons described by the page in JSON. updateHeader rebuilds both rows
 * and the title from the page's data. Each page button carries a javascript: call string as its
 * view tag, and a click hands that string to the WinnerHtmlTitleViewListener, which the activity
 * loads into the web view. The back button defers to the OnBackClickListener when one is set.
 */
package com.wellebex.webview.sx;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.wellebex.common.base.HomeHeadBaseView;
import com.wellebex.common.glide.GlideRequestManagers;
import com.wellebex.common.json.JSONArray;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.json.JSONUtils;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.webview.R;
import com.wellebex.webview.WinnerWebView;

public class SxWinnerHtmlHeadView extends HomeHeadBaseView implements
		View.OnClickListener {
	private TextView titleView;
	private TextView subtitleView;
	private ImageButton backButton;
	private ImageButton closeButton;
	private WinnerHtmlTitleViewListener titleViewListener;
	private LinearLayout  leftLayout;
	private LinearLayout rightLayout;
	private WinnerWebView webView;
	private OnBackClickListener backClickListener;
	private Activity activity;

	public interface OnBackClickListener{
		void onBackClick(View v);
	}


	/**
	 * The context is cast to Activity, so the view must be created with an Activity context; that
	 * activity is used for Glide loads and for finishing the screen.
	 */
	public SxWinnerHtmlHeadView(Context context) {
		super(context);
		this.activity = (Activity) context;
	}

	public SxWinnerHtmlHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.activity = (Activity) context;
	}

	@Override
	public void initialize() {
		createContent();
	}

	/**
	 * Only true adjusts the title height; false leaves it unchanged.
	 */
	public void setNeedImmersive(boolean isNeed) {
		if (isNeed) {
			adjustTitleHeight();
		}
	}

	@Override
	public void createContent() {
		// The back and close buttons both route to this view's onClick, which tells them apart by
		// id.
		inflate(getContext(), R.layout.sx_winner_html_title_layout, this);
		this.titleView = ((TextView) findViewById(R.id.title_text));
		this.subtitleView = ((TextView) findViewById(R.id.title_child));
		this.backButton = ((ImageButton) findViewById(R.id.left_back_button));
		this.backButton.setOnClickListener(this);
		this.closeButton = ((ImageButton) findViewById(R.id.left_close_button));
		this.closeButton.setOnClickListener(this);
		leftLayout=(LinearLayout) findViewById(R.id.left_title_layout);
		rightLayout=(LinearLayout) findViewById(R.id.right_title_layout);
	}

	/**
	 * 按数组倒序把按钮加入布局，每项含title、url、callback、callbackParam
	 */
	private void addButtons(JSONArray jsonArray,LinearLayout layout){
		if((jsonArray==null)||(jsonArray.length()<=0))
			return;
		String jsCallbackFunction="";
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(CommonUtils.dpToPx(15.0F),0,0,0);

		// Entries are added in reverse order, so [A, B, C] yields children C, B, A. Entries that
		// are not objects are skipped, and every button gets the same 15 dp left margin.
		for(int i=jsonArray.length()-1;i>=0;i--){
			JSONObject object=JSONUtils.getJSONObjectAt(jsonArray, i);
			if (object == null) {continue;}
			String url = JSONUtils.optString(object, "url");
			String title = JSONUtils.optString(object, "title");
			String callback=JSONUtils.optString(object, "callback");
			String callbackParam=JSONUtils.optString(object, "callbackParam");

			jsCallbackFunction=buildJsCall(callback, callbackParam);
			View view=createButton(title,url,jsCallbackFunction);
			layout.addView(view, params);
		}
		layout.requestLayout();
	}

	/**
	 * Example: callback share with param 1 gives javascript:share(1);, and with no param gives
	 * javascript:share();. The param is inserted as is, so it must already be valid JavaScript.
	 */
	private String buildJsCall(String jsFunction, String callbackParam) {
		StringBuffer jsCallbackFunction =new StringBuffer("javascript:");
		jsCallbackFunction.append(jsFunction).append("(");
		if (!TextUtils.isEmpty(callbackParam)) {
			jsCallbackFunction.append(callbackParam);
		}
		jsCallbackFunction.append(");");
		return jsCallbackFunction.toString();
	}

	/**
	 * A non-blank url makes an image button, loaded by Glide at 21 by 21 dp with the source data
	 * cached on disk. Otherwise a non-blank title makes a white text button. The url wins when
	 * both are set.
	 */
	private View createButton(String title, String url,String jsCallbackFunction) {
		View view = null;
		if (!CommonUtils.isBlank(url)) {
			ImageView imageView=new ImageView(getContext());
			view=imageView;
			imageView.setTag(R.id.common_event_data,jsCallbackFunction);
			imageView.setOnClickListener(this);

			GlideRequestManagers.with(activity).load(url)
					.override(CommonUtils.dpToPx(21.0F), CommonUtils.dpToPx(21.0F)).diskCacheStrategy(DiskCacheStrategy.DATA).into(imageView);
		}else if(!CommonUtils.isBlank(title)){
			TextView textView=new TextView(getContext());
			view=textView;
			textView.setTag(R.id.common_event_data,jsCallbackFunction);
			textView.setOnClickListener(this);
			((TextView)view).setText(title);
			((TextView)view).setTextColor(getResources().getColor(R.color.common_white));
		}
		return view;
	}

	public void updateHeader(JSONObject data) {
		// Skipped once the activity is finishing. Otherwise both rows are cleared first, so each
		// call replaces the earlier buttons, and the title changes only when a title object is
		// present.
		if ((activity == null) || (activity.isFinishing())) {
			return;
		}
		leftLayout.removeAllViews();
		rightLayout.removeAllViews();

		addButtons(JSONUtils.optJSONArray(data,""),leftLayout);
		addButtons(JSONUtils.optJSONArray(data,""),rightLayout);
		setTitleAndSubtitle(JSONUtils.optJSONObject(data, "title"));

	}

	public void setWebView(WinnerWebView webView) {
		this.webView = webView;
	}

	/**
	 * The subtitle is hidden when subtext is empty and shown otherwise, so a later update can
	 * bring it back.
	 */
	private void setTitleAndSubtitle(JSONObject titleObj) {
		if (titleObj == null) {
			return;
		}

		String text = JSONUtils.optString(titleObj, "text");
		this.titleView.setText(text);
		String subtext = JSONUtils.optString(titleObj, "subtext");
		this.subtitleView.setText(subtext);
		if (TextUtils.isEmpty(subtext)) {
			this.subtitleView.setVisibility(View.GONE);
		} else {
			this.subtitleView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Back goes to the listener when one is set. Without one, the web view given through
		// setWebView goes back if it can; otherwise nothing happens.
		if (v.getId() == R.id.left_back_button) {
			if (backClickListener != null) {
				backClickListener.onBackClick(v);
			} else {
				if ((webView != null) && (webView.canGoBack())) {
					webView.goBack();
				}
			}
		} else if (v.getId() == R.id.left_close_button) {
			// Close finishes the screen only when the host is SxWinnerHtmlActivity.
			if (activity instanceof SxWinnerHtmlActivity) {
				activity.finish();
			}
		}else if (v.getTag(R.id.common_event_data) != null&&titleViewListener!=null) {
			// Any other clicked view with a tag is a page button; its javascript: string goes to
			// the listener, and such clicks are dropped while no listener is set.
			titleViewListener.childViewClick(v.getTag(R.id.common_event_data));
		}
	}

	public TextView getTitleTv() {
		return this.titleView;
	}

	/**
	 * An empty name is ignored, so the current title stays.
	 */
	public void setTitleName(String titleName) {
		if (!TextUtils.isEmpty(titleName)) {
			this.titleView.setText(titleName);
		}
	}

	public void setCloseBtnVisibility(int visibility) {
		this.closeButton.setVisibility(visibility);
	}

	public void setBackBtnVisibility(int visibility) {
		this.backButton.setVisibility(visibility);
	}

	public void setWinnerHtmlTitleViewListener(WinnerHtmlTitleViewListener titleViewListener) {
		this.titleViewListener = titleViewListener;
	}
	public void setOnBackClickListener(OnBackClickListener backClickListener) {
		this.backClickListener = backClickListener;
	}

	public  interface WinnerHtmlTitleViewListener {
		void childViewClick(Object data);
	}


}
