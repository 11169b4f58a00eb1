/*
 * Implements ISoftKeyboard as an in-app keyboard shown in a PopupWindow, in two families: a plain
 * key panel for ordinary EditTexts bound through addEditViewListener, and a search panel with its
 * own code_edit field, a result list and a recent-history list. Construction reads screen size and
 * config to fix the popup size and the height later given to a registered scroll area.
 * displayMySofKeyBoard builds the popup lazily (getPopWindow, then findViews, then setListeners)
 * and shows it. Key handlers write into the focused field, or into stockEdit while isStockSearch
 * is true, and first offer each new text to the SoftKeyBoardListener for a veto. In search mode,
 * text changes post a debounced query through requestHandler; the reply is filtered by event id,
 * de-duplicated and filled with quote fields before it reaches the list adapter.
 */
package com.wellebex.quote.widget.keyboard;

import android.graphics.Color;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Keep;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.base.ISoftKeyboard;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.event.EventRequest;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.EventLogger;
import com.wellebex.common.utils.business.StockMarkerLabels;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.system.ScreenUtil;
import com.wellebex.common.utils.system.SystemUtils;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.widget.keyboard.header.SearchHeaderView;
import com.wellebex.statistic.HsStatisticManager;
import com.wellebex.winner.quote.hs_quote_widget.R;
import com.wellebex.winner.skin_module.SkinManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@Keep
public class MySoftKeyBoard implements ISoftKeyboard {

	/** 类型：数字 */
	public static final int TYPE_NUM = 0;
	/** 类型：字母*/
	public static final int TYPE_ENG = 1;
	/** 类型：符号 */
	public static final int TYPE_DIG = 2;
	/** 动画：Activity */
	public static final int ANI_ACTIVITY = android.R.style.Animation_Activity;
	/** 动画：Dialog */
	public static final int ANI_DIALOG = android.R.style.Animation_Dialog;
	/** 动画：输入弹层 */
	private static final int ANI_InputMethod = android.R.style.Animation_InputMethod;
	/** 动画：Toast */
	public static final int ANI_TOAST = android.R.style.Animation_Toast;
	/** 动画：透明 */
	public static final int ANI_TRANSLUCENT = android.R.style.Animation_Translucent;

	/** 普通键盘*/
	public static final int KEYBOARD_NORMAL_TYPE = 0 ;
	/** 查询键盘*/
	public static final int KEYBOARD_FOR_STOCK_SEARCH_TYPE = 1 ;
	/** 期货搜索键盘 */
	public static final int KEYBOARD_FOR_FUTURES_SEARCH_TYPE = 2;
	/** 期货普通键盘 */
	public static final int KEYBOARD_FUTURES_TYPE = 3;

	/**
	 * Values for displayType, the field that getDisplayType returns; nothing in this class moves
	 * it off DISPLAY_DEFAULT.
	 */
	public static final int DISPLAY_DEFAULT = 0;
	public static final int DISPLAY_TRADE_LOGIN = 1;
	public static final int DISPLAY_TRADE_ENTRUST_PAGE = 2;

	/**
	 * Releases whose version string starts with "1." get the dialog animation and all others the
	 * input-method animation; "10" does not match because the dot is required. getPopWindow
	 * applies the chosen style when it creates the popup.
	 */
	private int currentAni = (Build.VERSION.RELEASE.startsWith("1.") ? ANI_DIALOG
			: ANI_InputMethod);

	/** 搜索历史查询数量 */
	public final static int QUERY_COUNT = 20;
	// 开启官网的网址显示
	private final String TRADE_SITE_VIEW_KEYWORDS = ".help.site.trade";
	private final String QUOTE_SITE_VIEW_KEYWORDS = ".help.site.quote";
	/**
	 * Typing exactly this text into the search field makes specialShutcutHelp flush the event log,
	 * after which the field is cleared.
	 */
	private final String PRINT_LOG = ".hs.print.log";

	public int getDisplayType() {
		return displayType;
	}

	/** 等待加入历史搜索列表的查询结果 */
	private volatile boolean isHistorySearchRequest = false;

	/** 搜索历史股票列表 */
	private List<Stock> historySearchList = new ArrayList<Stock>();

	/** 显示的键盘类型0 普通键盘 1 搜索 2 期货搜索，3期货普通 */
	public int curKeyboardType;
	/**
	 * Tag value given to the search panel's cancel button; btnExitlistener compares the clicked
	 * view's tag with it to choose a full dismiss over just hiding the key area.
	 */
	private static final String BACK = "back";

	/** 键盘按钮XML配置 */
	private ArrayList<String> keyboardTypeList = new ArrayList<String>();

	/** 键盘按钮XML配置 对应布局view ,排序依照keyboardTypeList里的值*/
	private LinkedHashMap<String, View> hashmap = new LinkedHashMap<String, View>();

	/** 显示类型 */
	private int displayType = 0;

	/** 是否为股票搜索输入 */
	private boolean isStockSearch = true;
	/** 软键盘状态 监听 */
	private SoftKeyBoardListener mSoftKeyBoardListener;
	
	/** 软键盘Handler监听 */
	private SoftKeyBoardHandlerListener mSoftKeyBoardHandlerListener;

	/**
	 * Posted on requestHandler by showAddMyStockCustomToast with a 1500 ms delay, and removed
	 * again when the toast is re-shown or the keyboard is dismissed; it closes whatever popup
	 * mToastWindow holds at run time.
	 */
	private Runnable disMissToastWindow = new Runnable() {

		@Override
		public void run() {
			if (mToastWindow != null) {
				mToastWindow.dismiss();
			}
		}
	};
	public static String PADDINGSTRING = ",";

	/**
	 * sv 原始的布局参数
	 */
	private LinearLayout.LayoutParams SV_LP_FF;
	/**
	 * 键盘弹出时需要调整高度的滑动区域, 比如ScrollView
	 */
	private FrameLayout sv = null;
	LinearLayout.LayoutParams MAIN_LP_FF;

	ImageButton mBackButton;
	Drawable[] mBackground;
	HashMap<Object, Bitmap> mBackgroundMap;
	private int mPos;

	/**
	 * Empties the field the keys write to (stockEdit in search mode, otherwise the focused
	 * EditText) and in search mode also drops the result list's adapter.
	 */
	View.OnClickListener clearListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			View focusView = mActivity.getCurrentFocus();
			if (isStockSearch) {
				focusView = stockEdit;
			}
			if (focusView instanceof EditText) {
				((EditText) focusView).setText("");
			}
			// 请屏幕本来的搜索提示
			if (isStockSearch) {
				listView.setAdapter(null);
			}
		}
	};

	/**
	 * Host activity; key handlers ask it for the current focus, and it supplies inflaters,
	 * resources, window tokens and navigation.
	 */
	private Activity mActivity;

	/**
	 * 所有按钮的集合
	 */
	private Button[] buttonDirectInput;

	private Bitmap bitmap;

	/**
	 * Set by changeNumberAndEnglishListener when cycling wraps past the last configured layout
	 * outside the search types; together with the need_system_keyboard preference it hands input
	 * over to the system IME.
	 */
	private boolean show_system_keyboard = false;

	private ImageView mClearButton;

	private PopupWindow mToastWindow;

	private View cancleBtn;

	/**
	 * Field most recently touched through addEditViewListener; showNormalKeyboard and the
	 * system-IME switch read its window token and context, so a bound field must have been touched
	 * before the normal keyboard is shown.
	 */
	private EditText lastEditText;

	/**
	 * Base setup used by the other constructors; on its own it neither runs init nor creates the
	 * history header views.
	 */
	public MySoftKeyBoard(Activity activity) {
		this.mActivity = activity;
		isFrist = true;
	}

	/**
	 * The int argument is boxed to reach the Integer two-argument constructor, which does the full
	 * setup; the handler listener is stored afterwards.
	 */
	public MySoftKeyBoard(Activity activity, int num, SoftKeyBoardHandlerListener listener) {
		this(activity, num);
		mSoftKeyBoardHandlerListener = listener;
	}

	/**
	 * curKeyboardType is assigned before init runs because init picks the popup height from it.
	 */
	public MySoftKeyBoard(Activity activity, Integer num) {
		this(activity);
		curKeyboardType = num;
		// The history title row is inflated without a parent so it can later be added to and
		// removed from the result list as a header view.
		clearHristory = LayoutInflater.from(mActivity).inflate(R.layout.search_history_title, null,false);
		searchHeaderView = new SearchHeaderView(mActivity);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		clearHristory.setBackgroundColor(mActivity.getResources().getColor(R.color.skin_zx_main1_bg_day));
		SkinManager.getInstance().refreshView(clearHristory);
		init();
	}

	/**
	 * Shows the layout whose config key is the mType-th key in hashmap and hides every other one;
	 * with config "0|1|2", showView(0) leaves only the number pad visible.
	 */
	private void showView(int mType) {

		String type = getType(mType);
		for (Object v : hashmap.keySet()) {
			View view = hashmap.get(v);
			if (String.valueOf(type).equals(v)) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);

			}

		}
	}

	/**
	 * Rebuilds hashmap from the "softkeyboard_type" preference, keeping the config order: "1|0"
	 * maps "1" to the English layout and then "0" to the number pad. Keys other than 0 to 2 are
	 * skipped, a non-numeric key makes Integer.valueOf throw NumberFormatException, and an empty
	 * preference leaves the map empty with all three layouts hidden.
	 */
	private void initTypeView() {

		hashmap.clear();

		///数字键盘
		View numView = keyboardLayout.findViewById(R.id.number);
		//英文键盘
		View englishView = keyboardLayout.findViewById(R.id.english);
		//符号键盘
		View digitalView = keyboardLayout.findViewById(R.id.digital);

		//先都隐藏掉
		numView.setVisibility(View.GONE);
		englishView.setVisibility(View.GONE);
		digitalView.setVisibility(View.GONE);

		//动态设置
		String configTypes = ConfigManager2.getInstance().getPreferences().getString("softkeyboard_type");
		if (!TextUtils.isEmpty(configTypes)) {
			String[] types = configTypes.split("\\|");
			for (int i = 0; i < types.length; i++) {
				int key = Integer.valueOf(types[i]);
				if (key == 0) {
					hashmap.put(types[i], numView);
				} else if (key == 1) {
					hashmap.put(types[i], englishView);
				} else if (key == 2) {
					hashmap.put(types[i], digitalView);
				}

			}
		}

	}

	/**
	 * 最终窗体的高度
	 */
	private int popupWinheight = 0;
	/**
	 * 屏幕高度
	 */
	private int screenHeight = 0;

	/**
	 * Top of the visible display frame, or 0 in immersive mode; showNormalKeyboard may read it
	 * again when the status bar offset applies.
	 */
	private int statusBarHeight = 0;

	/**
	 * 屏幕宽度
	 */
	private int screenWidth = 0;

	/**
	 * 键盘类型设置 , 普通, 搜索 , 期货键盘 , 键盘xml配置
	 */
	private void init() {

		//动态设置
		String configTypes = ConfigManager2.getInstance().getPreferences().getString("softkeyboard_type");
		// keyboardTypeList keeps the same config order as hashmap; changeNumberAndEnglishListener
		// picks the next layout by position in this list, and getType falls back to its first
		// entry.
		if (!TextUtils.isEmpty(configTypes)) {
			String[] types = configTypes.split("\\|");
			for (int i = 0; i < types.length; i++) {
				keyboardTypeList.add(types[i]);
			}
		}

		// 获取设备屏幕宽度
		screenWidth = CommonUtils.getScreenWidth();

		// 获取设备屏幕高度
		screenHeight = CommonUtils.getScreenHeight();

		// 判断是否为沉浸式
		if (SystemUtils.isImmersive()) {
			// In immersive mode the content is laid out under the status bar, so no offset is
			// subtracted.
			statusBarHeight = 0;
		} else {
			//获取设备状态栏高度
			Rect frame = new Rect();
			mActivity.getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(frame);
			// frame.top is where the visible area starts below the status bar, used as its height.
			statusBarHeight = frame.top;
		}

		// 面板的宽度
		popupWinWidth = screenWidth;

		// Search types fill the screen below the status bar, e.g. 1920 - 60 = 1860 px; the normal
		// and futures normal types use 215 dp, which is 645 px at density 3.
		if (curKeyboardType != KEYBOARD_NORMAL_TYPE && curKeyboardType != KEYBOARD_FUTURES_TYPE) {
			// 查询和期货查询占满除状态栏外的整个屏幕
			popupWinheight = screenHeight - statusBarHeight;
		} else {
			// 普通键盘和期货普通键盘使用固定高度
			popupWinheight = CommonUtils.dpToPx(215.0F);
		}
		// 键盘top，底部留出70dp的空白
		softkeyboardY = screenHeight - popupWinheight - CommonUtils.dpToPx(70.0F);
		// 判断是否为虚拟导航键
		if (ScreenUtil.hasNavigationBar(mActivity) && ScreenUtil.isNavigationBarShown()) {
			// softkeyboardY is the height later given to the scroll area so it ends above the
			// keyboard: 1920 - 645 - 210 (70 dp at density 3) = 1065, and a shown 126 px
			// navigation bar brings it to 939.
			softkeyboardY -= ScreenUtil.getNavigationBarHeight(mActivity);
		}

		ConfigManager2.getInstance().requestMarketData();
	}

	/**
	 * 键盘的宽度
	 */
	private int popupWinWidth = 0;

	/**
	 * 键盘的y
	 */
	private int softkeyboardY = 0;


	/**
	 * 更换键盘的类型
	 * @param type 键盘类型 0 普通键盘 1 搜索 2 期货搜索，3期货普通
	 */
	@Override
	public void changeKeyBoard(int type) {
		// A repeated type is a no-op. Otherwise the button array is dropped and the popup is
		// dismissed and nulled, so the next getPopWindow inflates the layout for the new type.
		// window is dismissed without a null check, so the popup must already exist.
		if (type == curKeyboardType) {
			return;
		}
		this.curKeyboardType = type;
		buttonDirectInput = null;
		window.dismiss();
		window = null;
		init();

	}

	/**
	 * 为输入框绑定自定义软键盘
	 *
	 * @param editorText          输入框
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void addEditViewListener(EditText editorText) {
		// Replaces the field's touch handling so a tap opens this keyboard in place of the system
		// IME.
		editorText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				EditText edittext = (EditText) v;
				lastEditText = edittext;

				// Only ACTION_UP is handled and consumed; other actions return false so the field
				// still gets its default handling for them.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (mSoftKeyBoardListener != null) {
						mSoftKeyBoardListener.onTouchListener(v, event);
					}
					// The input type and transformation method are saved and the transformation
					// cleared before the native touch handling runs, then both are restored, so
					// masking such as password dots returns afterwards.
					int inType = edittext.getInputType(); // backup the input
					// type
					TransformationMethod transformationMethod = edittext.getTransformationMethod();
					edittext.setTransformationMethod(null); // backup and clear the transformation
					hideSoftInputMethod(edittext);
					// Calling the field's own onTouchEvent places the caret where the user tapped,
					// even though this listener consumes the event.
					edittext.onTouchEvent(event); // call native handler
					edittext.setInputType(inType); // restore input type
					edittext.setTransformationMethod(transformationMethod);
					edittext.setCursorVisible(true);
					v.requestFocus();

					// The keyboard is shown only after focus is requested, because key handlers
					// write into mActivity.getCurrentFocus().
					displayMySofKeyBoard();

					// 输入框光标放置在最右边
					String editStr = edittext.getText().toString();
					// The caret always ends after the last character, e.g. at 4 for "6001",
					// whatever the tap position.
					if (editStr != null && editStr.length() > 0) {
						edittext.setSelection(editStr.length());
					}
					return true; // consume touch event
				}
				return false;
			}
		});
		// Binding any field switches the whole instance out of search mode, so every key handler
		// writes to the focused view and not stockEdit.
		isStockSearch = false;
	}

	/**
	 * Keeps the system IME away in three ways: the window's soft input state is set to always
	 * hidden, API 21+ calls setShowSoftInputOnFocus(false) directly, and older releases try the
	 * same method by reflection. If the method is missing, the field's input type is set to
	 * TYPE_NULL, and the other reflection failures are only logged.
	 */
	public void hideSoftInputMethod(EditText edittext) {
		//隐藏软虚拟键盘
		mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		//键盘监听
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			edittext.setShowSoftInputOnFocus(false);
		} else {
			try {
				Method setShowSoftInputOnFocus = EditText.class.getMethod(
						"setShowSoftInputOnFocus", boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(edittext, false);
			} catch (NoSuchMethodException e) {
				edittext.setInputType(InputType.TYPE_NULL);
				LogUtils2.logError("HSEXCEPTION", e.getMessage());
			} catch (IllegalAccessException e) {
				LogUtils2.logError("HSEXCEPTION", e.getMessage());
			} catch (IllegalArgumentException e) {
				LogUtils2.logError("HSEXCEPTION", e.getMessage());
			} catch (InvocationTargetException e) {
				LogUtils2.logError("HSEXCEPTION", e.getMessage());
			}
		}
	}

	/**
	 * 设置键盘弹出时需要调整高度的滑动区域
	 *
	 * @param scrollView 滑动的View
	 */
	@Override
	public void init(ScrollView scrollView) {

		// The cast requires the scroll view's parent to be a LinearLayout; other parents make it
		// throw ClassCastException. The saved params are restored by dismiss.
		this.sv = scrollView;
		SV_LP_FF = (LinearLayout.LayoutParams) scrollView.getLayoutParams();

	}

	@Override
	public void init(FrameLayout frameLayout) {

		// Same rule as the ScrollView overload: the frame layout must sit in a LinearLayout.
		this.sv = frameLayout;
		SV_LP_FF = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();

	}


	/**
	 * 显示普通键盘    股票搜索键盘 通过num 对应显示键盘页面
	 * @param num  键盘类型
	 */
	public void showKeyboard(int num) {
		// 获取股票搜索弹层/ 普通键盘弹层
		if (num == TYPE_NUM) {
			window = getPopWindow(num);
		}else {
			window = getPopWindow(num);
		}

		// Search types build the full search panel: the key area, code field, status bar padding,
		// result list with header, cancel button and clear button.
		if (curKeyboardType != KEYBOARD_NORMAL_TYPE && curKeyboardType != KEYBOARD_FUTURES_TYPE) {
			//查询键盘
			showKeyboardForSearch();
			// initStockEdit runs on every show and finds code_edit in the current popup's content
			// view again.
			initStockEdit();
			initImmersive();
			// 初始化数据
			listView = (CatchEventListView) window.getContentView().findViewById(R.id.stock_list);
			SkinManager.getInstance().refreshView(listView);
			listView.setSelector(R.drawable.key_board_background);
			if (null != searchHeaderView) {
				// Removing before adding keeps exactly one copy of the search header in the list.
				listView.removeHeaderView(searchHeaderView);
				listView.addHeaderView(searchHeaderView);

				searchHeaderView.refresh();
			}
			// 点击下方区域时隐藏输入键盘
			listView.setOnCatchEventListener(new CatchEventListView.CatchEventListener() {
				@Override
				public void onCatchEvent(MotionEvent v) {
					if (v.getAction() == MotionEvent.ACTION_DOWN) {
						// 键盘在显示的时候, 再隐藏
						if (curKeyboardType == KEYBOARD_FOR_STOCK_SEARCH_TYPE
								|| curKeyboardType == KEYBOARD_FOR_FUTURES_SEARCH_TYPE) {
							dismissSearchKeyboard();
						}
					}
				}
			});

			mClearButton = (ImageView) window.getContentView().findViewById(R.id.clear_input);
			mNoDataLinear = (LinearLayout) window.getContentView().findViewById(R.id.no_data_layout);

			// Tagged "back" so btnExitlistener does a full dismiss for this button, while the
			// key-panel exit keys only hide the key area in search types.
			cancleBtn = window.getContentView().findViewById(R.id.cancle_btn);
			cancleBtn.setTag("back");
			cancleBtn.setOnClickListener(btnExitlistener);

			mClearButton.setOnClickListener(onClearBtnClickListener);
		} else {
			// 普通键盘
			showNormalKeyboard();
			// For normal types, num is the config key of the layout to make visible, as parsed
			// from getType(0) in displayMySofKeyBoard.
			View view = hashmap.get(String.valueOf(num));
			if (view != null) {
				view.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * In immersive mode the top bar is padded by the status bar height and made 44 dp plus that
	 * height tall, so its contents sit below the status bar. This needs the activity to be an
	 * AbstractBaseActivity.
	 */
	private void initImmersive() {
		//获得根视图
		if (SystemUtils.isImmersive()){
			LinearLayout  top = (LinearLayout) window.getContentView().findViewById(R.id.top);
			int statusBarHeight1 = ((AbstractBaseActivity)mActivity).getBaseLayout().getStatusBarHeight();
			top.setPadding(0,statusBarHeight1,0,0);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,CommonUtils.dpToPx(44.0F)+statusBarHeight1);
			top.setLayoutParams(params);
		}
	}

	/**
	 * 初始化stockEdit
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void initStockEdit() {
		stockEdit = (EditText) window.getContentView().findViewById(R.id.code_edit);
		stockEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
				// The trimmed text is used for the checks below, but the query is sent with the
				// untrimmed text.
				final String editStr = stockEdit.getText().toString().trim();
				String eventCode = ConfigManager2.getInstance().getPreferences().getString("add_site_order");
				// Text equal to a non-empty add_site_order preference opens page "1-511" and skips
				// searching; equals(null) is false, so a missing preference never matches.
				if (editStr.equals(eventCode) && eventCode != null && !eventCode.equals("")) {
					ActivityNavigator.startPage(mActivity, "1-511");
					return;
				}
				// 对隐式使用的事件
				if (editStr.startsWith(".")){
					if (specialShutcutHelp(editStr)){
						// 已处理的快捷指令，清掉输入
						stockEdit.setText("");
					}
					return ;
				}

				// Non-empty text in search mode hides the no-data hint, cancels any pending
				// history fill, removes both headers and schedules a query.
				if (!editStr.equals("") && isStockSearch) {
					mClearButton.setVisibility(View.VISIBLE);
					//无结果提示
					mNoDataLinear.setVisibility(View.GONE);
					//查询历史置为false
					isHistorySearchRequest = false;

					stockEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,mActivity.getResources().getDimensionPixelSize(R.dimen.common_textsize_16));

					//移除查询历史
					listView.removeHeaderView(clearHristory);
					listView.removeHeaderView(searchHeaderView);
					queryStockInfo(stockEdit.getText().toString());
				} else {
					stockEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,mActivity.getResources().getDimensionPixelSize(R.dimen.common_textsize_14));
					historyAdapter = null;
					mClearButton.setVisibility(View.GONE);

					listView.removeHeaderView(searchHeaderView);
					listView.addHeaderView(searchHeaderView);
					listView.removeHeaderView(clearHristory);

					listView.setAdapter(null);
					requestHistory();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
		});

		// Touching stockEdit brings the key area back in search types; returning false lets the
		// field still handle the touch.
		stockEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				//是否是搜索键盘
				if (curKeyboardType == KEYBOARD_FOR_STOCK_SEARCH_TYPE || curKeyboardType == KEYBOARD_FOR_FUTURES_SEARCH_TYPE) {
					//显示键盘
					showSearchKeyboard();
				}
				return false;
			}
		});
	}

	/**
	 * 针对".help.site.trade" ".help.site.quote"对站点信息的显示进行开启
	 */
	private boolean specialShutcutHelp(String str){
		boolean ret = false;
		if (str.equals(TRADE_SITE_VIEW_KEYWORDS)){
			show("trade_site: "+ConfigManager2.serverInfoA);
			ret = true;
		}else if (str.equals(QUOTE_SITE_VIEW_KEYWORDS)){
			show("quote_site: "+ConfigManager2.serverInfoB);
			ret = true;
		}else if (str.equals(PRINT_LOG)){
			EventLogger.flushLog();
			ret = true;
		}else{
			ret = false;
		}
		return ret;
	}


	/**
	 * Plain dialog with the given message and a single OK button that just closes it.
	 */
	private void show(String tileP) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("站点信息");
		builder.setMessage(tileP);
		builder.setPositiveButton(R.string.common_dialog_ok_btn_text, null);
		builder.show();
	}

	@Override
	public boolean isShowing() {
		// False until the popup is first created and again after changeKeyBoard or onDestroy.
		if (window == null) {
			return false;
		}
		return window.isShowing();
	}

	/**
	 * Makes showKeyboardForSearch trim the status bar offset from popupWinheight only once; only
	 * the one-argument constructor sets it back to true.
	 */
	private boolean isFrist = true;

	/**
	 * 显示普通键盘
	 */
	private void showNormalKeyboard() {
		// Hides any system IME first, using lastEditText's window token.
		InputMethodManager imm = (InputMethodManager) lastEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		IBinder binder = lastEditText.getWindowToken();
		imm.hideSoftInputFromWindow(binder, 0);
		// Does nothing when the popup is already showing; showKeyboard creates the window before
		// it calls this, so the null case only occurs outside that path.
		if (window == null || !window.isShowing()) {
			if (window != null) {
				// Example: 1920 - 645 = 1275; with the status bar offset and a 60 px bar, 1275 -
				// 60 - 40 = 1175, since 60 * 2 / 3 is 40 in integer math.
				int y1 = screenHeight - popupWinheight;
				if (SystemUtils.hasStatusBarOffset()) {
					Rect frame = new Rect();
					mActivity.getWindow().getDecorView()
							.getWindowVisibleDisplayFrame(frame);
					statusBarHeight = frame.top;
					y1 = y1 - statusBarHeight - statusBarHeight * 2/3;
				}
				try {
					// The focused view is the anchor, so with nothing focused the popup is not
					// shown.
					if (mActivity.getCurrentFocus() != null){
						// 判断是否为虚拟导航键
						int y2=0;
						if (ScreenUtil.hasNavigationBar(mActivity) && ScreenUtil.isNavigationBarShown()) {
							y2 = ScreenUtil.getNavigationBarHeight(mActivity);
						}
						y1 = y1 - y2;
						// The popup is first shown at the top and then moved and sized by update
						// to (0, y1) with the full keyboard width and height.
						window.showAtLocation(mActivity.getCurrentFocus(), Gravity.TOP, 0, 0);
						window.update(0, y1, popupWinWidth,popupWinheight);
						Drawable drawable = mActivity.getResources().getDrawable(R.drawable.bgd);
						// Replaces the background set in getPopWindow with the bgd drawable once
						// the normal keyboard is on screen.
						window.setBackgroundDrawable(drawable);
					}

				} catch (Exception e) {
					LogUtils2.logError("HSEXCEPTION", e.getMessage());
				}

			}
		}
	}

	/**
	 * Optional anchor for the search popup; when unset, the activity's search_button is used.
	 */
	@Override
	public void setLocationView(View mLocationView) {
		this.mLocationView = mLocationView;
	}

	private View mLocationView;

	/**
	 * 显示股票搜索键盘
	 */
	private void showKeyboardForSearch() {
		// Example: 1860 - 60 - 40 = 1760 px with a 60 px status bar.
		if (SystemUtils.hasStatusBarOffset() && isFrist){
			popupWinheight = popupWinheight - statusBarHeight - statusBarHeight * 2/3;
			isFrist = false;
		}

		// The key area is made visible before the popup appears, so a search panel always opens
		// with keys.
		showSearchKeyboard();

		if (window == null || !window.isShowing()) {
			int y2=0;
			View account_linear = null;

			// 优先使用外部指定的定位View
			if (mLocationView != null) {
				account_linear = mLocationView;
			} else {
				account_linear = mActivity.findViewById(R.id.search_button);
			}


			if (window != null) {
				// 判断是否为虚拟导航键
				if (ScreenUtil.hasNavigationBar(mActivity) && ScreenUtil.isNavigationBarShown()) {
					y2 = ScreenUtil.getNavigationBarHeight(mActivity);
				}
				// y2 becomes the popup height minus any shown navigation bar, e.g. 1760 - 126 =
				// 1634.
				y2 = popupWinheight - y2;
				// Without an anchor the popup is not shown, and update has no effect on a
				// PopupWindow that is not showing.
				if (account_linear != null) {
					window.showAtLocation(account_linear, Gravity.TOP, 0, 0);
				}
				window.update(0, statusBarHeight, popupWinWidth,y2);
			}
			// The listener hears onShowSoftKeyboard only when the panel was not already on screen.
			if (mSoftKeyBoardHandlerListener != null) {
				mSoftKeyBoardHandlerListener.onShowSoftKeyboard();
			}
		}
	}

	/**
	 * 获取第 i 个键盘类型，越界时取配置的第一个
	 */
	private String getType(int i) {
		// Returns the i-th config key in hashmap order: with keys "1","0", getType(0) is "1". An
		// index out of range, or an empty hashmap, falls back to keyboardTypeList's first entry,
		// so the preference must name at least one layout or get(0) throws. hashmap is filled by
		// findViews, so on the first display getType(0) always comes from the fallback.
		if (i < 0 || i >= hashmap.size()) {
			return keyboardTypeList.get(0);
		}
		int count = 0;
		for (Object v : hashmap.keySet()) {
			if (count == i) {
				return v.toString();
			}
			count++;
		}
		return keyboardTypeList.get(0);
	}

	@Override
	public void displayMySofKeyBoard() {
		// The scroll area keeps its original width and margins but takes softkeyboardY as its
		// height, so it ends above the keyboard.
		LinearLayout.LayoutParams LP_FF = null;

		if (sv != null) {
			LP_FF = new LinearLayout.LayoutParams(SV_LP_FF.width, softkeyboardY);
			LP_FF.setMargins(SV_LP_FF.leftMargin, SV_LP_FF.topMargin, SV_LP_FF.rightMargin, SV_LP_FF.bottomMargin);
		}

		// 二次打开键盘也需要刷新皮肤
		SkinManager.getInstance().refreshView(clearHristory);

		// 显示键盘，上面显示最近浏览
		showKeyboard(Integer.valueOf(getType(0)));

		if (LP_FF != null) {
			// The shrunken params are applied only after the popup is shown.
			setSvLayoutParams(LP_FF);
		}

		// 请求最近浏览
		requestHistory();
	}

	/**
	 * 显式软键盘所要求的布局
	 * @param LP_FF 布局参数
	 */
	private void setSvLayoutParams(LinearLayout.LayoutParams LP_FF) {
		if (sv != null && LP_FF != null) {
			sv.setLayoutParams(LP_FF);
		}
	}

	/**
	 * 隐藏键盘
	 */
	public void dismissKeyboard() {

		// runOnUiThread runs the body at once when already on the UI thread and posts it
		// otherwise, so this may be called from any thread. The toast reference is dropped so the
		// next toast is inflated again.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					if (previewBtn != null && pressPreview.isShowing()) {
						pressPreview.dismiss();
					}
					if (window != null && window.isShowing()) {
						window.dismiss();
					}
					if (mToastWindow != null) {
						if (mToastWindow.isShowing()) {
							mToastWindow.dismiss();
							requestHandler.removeCallbacks(disMissToastWindow);
						}
						mToastWindow = null;
					}

				} catch (Exception e) {
					LogUtils2.logError("HSEXCEPTION", e.getMessage());
				}

			}
		});
	}

	@Override
	public void dismiss() {
		// Tears the session down: popups are hidden, the scroll area gets its original params
		// back, and the search field and list are emptied. Clearing stockEdit fires its
		// TextWatcher, which takes the empty-text branch and requests history again.
		dismissKeyboard();
		if (sv != null) {
			setSvLayoutParams(SV_LP_FF);
		} else {
			setSvLayoutParams(null);
		}

		if (stockEdit != null) {
			stockEdit.setText("");
		}
		if (listView != null) {
			listView.setAdapter(null);
		}

		try {
			if (mActivity != null && mSoftKeyBoardHandlerListener != null) {
				// A ClassCastException thrown by the listener is caught and ignored, so dismiss
				// still returns normally.
				mSoftKeyBoardHandlerListener.onExitSoftBoard();
			}
		} catch (ClassCastException e) {

		}

	}

	/**
	 * The single popup of this instance; null until getPopWindow runs, and nulled by
	 * changeKeyBoard and onDestroy.
	 */
	private PopupWindow window;

	private EditText stockEdit;

	/**
	 * 键盘
	 */
	private ViewGroup keyboardLayout;

	/**
	 * 获取展示键盘的窗口
	 * @param type 键盘类型
	 */
	private PopupWindow getPopWindow(int type) {
		// The popup and its layout are created once per keyboard type and reused until
		// changeKeyBoard or onDestroy nulls window.
		if (window == null) {
			window = new PopupWindow(mActivity);
			if (SystemUtils.isImmersive()){
				// With clipping disabled the popup may extend under the status bar in immersive
				// mode.
				window.setClippingEnabled(false);
			}
			Drawable drawable = mActivity.getResources().getDrawable(R.color.popup_bg_color);

			window.setBackgroundDrawable(drawable);
			// Layout per type: stock search gets keyboard_search_layout, futures search
			// keyboard_futures_search, futures normal keyboard_futures_normal, and normal keeps
			// keyboard_normal_layout.
			int seletedLayout = R.layout.keyboard_normal_layout;

			if (curKeyboardType == KEYBOARD_FOR_STOCK_SEARCH_TYPE) {
				seletedLayout = R.layout.keyboard_search_layout;
			} else if (curKeyboardType == KEYBOARD_FOR_FUTURES_SEARCH_TYPE) {
				seletedLayout = R.layout.keyboard_futures_search;
			} else if (curKeyboardType == KEYBOARD_FUTURES_TYPE) {
				seletedLayout = R.layout.keyboard_futures_normal;
			}
			keyboardLayout = (ViewGroup) mActivity.getLayoutInflater().inflate(seletedLayout, null);
			window.setContentView(keyboardLayout);
			if (curKeyboardType == KEYBOARD_FOR_STOCK_SEARCH_TYPE || curKeyboardType == KEYBOARD_FOR_FUTURES_SEARCH_TYPE) {
				// Search popups route any dismissal through dismiss(), which resets the panel and
				// calls dismissKeyboard again; that second call finds the popup already closed.
				window.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						dismiss();
					}
				});

			}
			// A non-focusable popup leaves focus in the activity, so mActivity.getCurrentFocus()
			// still returns the field the keys must write to.
			window.setFocusable(false); // 不获取焦点
			window.setTouchable(true); // 设置PopupWindow可触摸
			window.setOutsideTouchable(false); // 非PopupWindow区域的触摸不关闭弹层

			window.setAnimationStyle(currentAni);

			// findViews must run before setListeners, which attaches listeners by index into
			// buttonDirectInput.
			findViews(type);
			setListeners();
		}
		// 键盘加载皮肤
		SkinManager.getInstance().refreshView(keyboardLayout);
		return window;
	}

	public boolean isKeyBoardShowing() {
		if (window == null) {
			return false;
		}
		return window.isShowing();
	}

	/**
	 * 绑定所有控件与资源
	 * @param type 键盘类型
	 */
	private void findViews(int type) {
		// Returns at once while buttons are already bound; changeKeyBoard nulls the array to force
		// a rebind.
		if (buttonDirectInput != null) {
			return;
		}
		if (!(curKeyboardType == KEYBOARD_FOR_FUTURES_SEARCH_TYPE || curKeyboardType == KEYBOARD_FUTURES_TYPE)) {
			// Fixed 79-slot layout that setListeners and daxiaoxieListener rely on: 0-9 digits, 10
			// point, 11-14 prefix keys, 15-24 English-row digits, 25-50 letters a to z, 51 space,
			// 52 case key, 53-56 English specials, 57-60 number-pad specials, 61-62 extra keys,
			// 63-72 digital digits, 73 double zero, 74-78 digital specials. setListeners uses
			// every slot without a null check, so the layout must contain every id.
			buttonDirectInput = new Button[79];

			/**
			 * 数字键盘部分
			 */
			buttonDirectInput[0] = (Button) keyboardLayout.findViewById(R.id.num_0);
			buttonDirectInput[1] = (Button) keyboardLayout.findViewById(R.id.num_1);
			buttonDirectInput[2] = (Button) keyboardLayout.findViewById(R.id.num_2);
			buttonDirectInput[3] = (Button) keyboardLayout.findViewById(R.id.num_3);
			buttonDirectInput[4] = (Button) keyboardLayout.findViewById(R.id.num_4);
			buttonDirectInput[5] = (Button) keyboardLayout.findViewById(R.id.num_5);
			buttonDirectInput[6] = (Button) keyboardLayout.findViewById(R.id.num_6);
			buttonDirectInput[7] = (Button) keyboardLayout.findViewById(R.id.num_7);
			buttonDirectInput[8] = (Button) keyboardLayout.findViewById(R.id.num_8);
			buttonDirectInput[9] = (Button) keyboardLayout.findViewById(R.id.num_9);
			buttonDirectInput[10] = (Button) keyboardLayout.findViewById(R.id.num_point);
			buttonDirectInput[11] = (Button) keyboardLayout.findViewById(R.id.num_600);
			buttonDirectInput[12] = (Button) keyboardLayout.findViewById(R.id.num_601);
			buttonDirectInput[13] = (Button) keyboardLayout.findViewById(R.id.num_002);
			buttonDirectInput[14] = (Button) keyboardLayout.findViewById(R.id.num_300);


			/**
			 * 英文键盘部分
			 */
			buttonDirectInput[15] = (Button) keyboardLayout.findViewById(R.id.eng_0);
			buttonDirectInput[16] = (Button) keyboardLayout.findViewById(R.id.eng_1);
			buttonDirectInput[17] = (Button) keyboardLayout.findViewById(R.id.eng_2);
			buttonDirectInput[18] = (Button) keyboardLayout.findViewById(R.id.eng_3);
			buttonDirectInput[19] = (Button) keyboardLayout.findViewById(R.id.eng_4);
			buttonDirectInput[20] = (Button) keyboardLayout.findViewById(R.id.eng_5);
			buttonDirectInput[21] = (Button) keyboardLayout.findViewById(R.id.eng_6);
			buttonDirectInput[22] = (Button) keyboardLayout.findViewById(R.id.eng_7);
			buttonDirectInput[23] = (Button) keyboardLayout.findViewById(R.id.eng_8);
			buttonDirectInput[24] = (Button) keyboardLayout.findViewById(R.id.eng_9);
			buttonDirectInput[25] = (Button) keyboardLayout.findViewById(R.id.eng_a);
			buttonDirectInput[26] = (Button) keyboardLayout.findViewById(R.id.eng_b);
			buttonDirectInput[27] = (Button) keyboardLayout.findViewById(R.id.eng_c);
			buttonDirectInput[28] = (Button) keyboardLayout.findViewById(R.id.eng_d);
			buttonDirectInput[29] = (Button) keyboardLayout.findViewById(R.id.eng_e);
			buttonDirectInput[30] = (Button) keyboardLayout.findViewById(R.id.eng_f);
			buttonDirectInput[31] = (Button) keyboardLayout.findViewById(R.id.eng_g);
			buttonDirectInput[32] = (Button) keyboardLayout.findViewById(R.id.eng_h);
			buttonDirectInput[33] = (Button) keyboardLayout.findViewById(R.id.eng_i);
			buttonDirectInput[34] = (Button) keyboardLayout.findViewById(R.id.eng_j);
			buttonDirectInput[35] = (Button) keyboardLayout.findViewById(R.id.eng_k);
			buttonDirectInput[36] = (Button) keyboardLayout.findViewById(R.id.eng_l);
			buttonDirectInput[37] = (Button) keyboardLayout.findViewById(R.id.eng_m);
			buttonDirectInput[38] = (Button) keyboardLayout.findViewById(R.id.eng_n);
			buttonDirectInput[39] = (Button) keyboardLayout.findViewById(R.id.eng_o);
			buttonDirectInput[40] = (Button) keyboardLayout.findViewById(R.id.eng_p);
			buttonDirectInput[41] = (Button) keyboardLayout.findViewById(R.id.eng_q);
			buttonDirectInput[42] = (Button) keyboardLayout.findViewById(R.id.eng_r);
			buttonDirectInput[43] = (Button) keyboardLayout.findViewById(R.id.eng_s);
			buttonDirectInput[44] = (Button) keyboardLayout.findViewById(R.id.eng_t);
			buttonDirectInput[45] = (Button) keyboardLayout.findViewById(R.id.eng_u);
			buttonDirectInput[46] = (Button) keyboardLayout.findViewById(R.id.eng_v);
			buttonDirectInput[47] = (Button) keyboardLayout.findViewById(R.id.eng_w);
			buttonDirectInput[48] = (Button) keyboardLayout.findViewById(R.id.eng_x);
			buttonDirectInput[49] = (Button) keyboardLayout.findViewById(R.id.eng_y);
			buttonDirectInput[50] = (Button) keyboardLayout.findViewById(R.id.eng_z);
			buttonDirectInput[51] = (Button) keyboardLayout.findViewById(R.id.eng_blank_space);
			buttonDirectInput[52] = (Button) keyboardLayout.findViewById(R.id.eng_changecase);

			/**
			 * 特殊键
			 */
			//切换键盘类型
			buttonDirectInput[53] = (Button) keyboardLayout.findViewById(R.id.eng_123);
			//取消
			buttonDirectInput[54] = (Button) keyboardLayout.findViewById(R.id.eng_exit);
			//确定
			buttonDirectInput[55] = (Button) keyboardLayout.findViewById(R.id.eng_enter);
			//删除
			buttonDirectInput[56] = (Button) keyboardLayout.findViewById(R.id.eng_del);

			//切换键盘类型
			buttonDirectInput[57] = (Button) keyboardLayout.findViewById(R.id.num_abc);
			//取消
			buttonDirectInput[58] = (Button) keyboardLayout.findViewById(R.id.num_hide);
			//确定
			buttonDirectInput[59] = (Button) keyboardLayout.findViewById(R.id.num_enter);
			//删除
			buttonDirectInput[60] = (Button) keyboardLayout.findViewById(R.id.num_del);
			buttonDirectInput[61] = (Button) keyboardLayout.findViewById(R.id.num_if);
			buttonDirectInput[62] = (Button) keyboardLayout.findViewById(R.id.num_00);


			buttonDirectInput[63] = (Button) keyboardLayout.findViewById(R.id.digital_num_0);
			buttonDirectInput[64] = (Button) keyboardLayout.findViewById(R.id.digital_num_1);
			buttonDirectInput[65] = (Button) keyboardLayout.findViewById(R.id.digital_num_2);
			buttonDirectInput[66] = (Button) keyboardLayout.findViewById(R.id.digital_num_3);
			buttonDirectInput[67] = (Button) keyboardLayout.findViewById(R.id.digital_num_4);
			buttonDirectInput[68] = (Button) keyboardLayout.findViewById(R.id.digital_num_5);
			buttonDirectInput[69] = (Button) keyboardLayout.findViewById(R.id.digital_num_6);
			buttonDirectInput[70] = (Button) keyboardLayout.findViewById(R.id.digital_num_7);
			buttonDirectInput[71] = (Button) keyboardLayout.findViewById(R.id.digital_num_8);
			buttonDirectInput[72] = (Button) keyboardLayout.findViewById(R.id.digital_num_9);
			buttonDirectInput[73] = (Button) keyboardLayout.findViewById(R.id.digital_num_00);
			buttonDirectInput[74] = (Button) keyboardLayout.findViewById(R.id.digital_num_abc);
			buttonDirectInput[75] = (Button) keyboardLayout.findViewById(R.id.digital_num_hide);
			buttonDirectInput[76] = (Button) keyboardLayout.findViewById(R.id.digital_num_enter);
			buttonDirectInput[77] = (Button) keyboardLayout.findViewById(R.id.digital_num_del);
			buttonDirectInput[78] = (Button) keyboardLayout.findViewById(R.id.digital_num_point);

			// 初始化类型
			initTypeView();
			// Both branches show the first layout in config order.
			if (curKeyboardType == KEYBOARD_NORMAL_TYPE) {
				showView(0);
			}else {

				showView(0);
			}

			/**
			 * 键盘布局消费掉所有触摸事件, 避免传递到下方的View
			 */
			for (Object v : hashmap.keySet()) {
				hashmap.get(v).setOnTouchListener(consumeTouchListener);
			}

		} else {
			// 期货键盘
			int typesCount = 0;
			// typesCount is summed over futuresKeyMap before the buttons are built, whether the
			// map is new or already exists. The size never falls below the 40 minimum.
			if (futuresKeyMap == null) {

				// The preference is a comma-separated list of "key:item-item" groups, e.g.
				// "0:x-y-z,3:w" gives "0" -> [x, y, z] and "3" -> [w]. Groups without ':' are
				// skipped. The map is parsed once and kept across changeKeyBoard.
				String futuresKeyboard = ConfigManager2.getInstance().getPreferences().getString("keyboard_futures");
				futuresKeyMap = new HashMap<String, List<String>>();
				String[] types1 = futuresKeyboard.split(",");
				for (int i = 0; i < types1.length; i++) {
					int dividerIndex = types1[i].indexOf(":");
					if (dividerIndex != -1) {
						String key = types1[i].substring(0, dividerIndex);
						String[] chars = types1[i].substring(dividerIndex + 1).split("-");

						List<String> list = new ArrayList<String>();
						for (String c : chars) {
							list.add(c);
						}

						futuresKeyMap.put(key, list);
						typesCount += list.size();
					}
				}

			}

			if (buttonDirectInput == null) {
				typesCount = 0;
				for (List<String> typeList : futuresKeyMap.values()) {
					typesCount += typeList.size();
				}
				// 期货品种按钮至少预留40个位置
				fturesTypesCount = typesCount > 40 ? typesCount : 40;
				// Example: groups of 3 and 2 items give 5, raised to 40, so the array has 59
				// slots. Item keys fill indices 10 to 14, and the named slots sit at 50 to 54 and
				// 58. Slots 55-57 stay null, and index never reaches fturesTypesCount + 10 because
				// the item count is at most fturesTypesCount.
				buttonDirectInput = new Button[fturesTypesCount + 19];

				buttonDirectInput[0] = (Button) keyboardLayout.findViewById(R.id.futures_num_0);
				buttonDirectInput[1] = (Button) keyboardLayout.findViewById(R.id.futures_num_1);
				buttonDirectInput[2] = (Button) keyboardLayout.findViewById(R.id.futures_num_2);
				buttonDirectInput[3] = (Button) keyboardLayout.findViewById(R.id.futures_num_3);
				buttonDirectInput[4] = (Button) keyboardLayout.findViewById(R.id.futures_num_4);
				buttonDirectInput[5] = (Button) keyboardLayout.findViewById(R.id.futures_num_5);
				buttonDirectInput[6] = (Button) keyboardLayout.findViewById(R.id.futures_num_6);
				buttonDirectInput[7] = (Button) keyboardLayout.findViewById(R.id.futures_num_7);
				buttonDirectInput[8] = (Button) keyboardLayout.findViewById(R.id.futures_num_8);
				buttonDirectInput[9] = (Button) keyboardLayout.findViewById(R.id.futures_num_9);

				int index = 10;

				// One params object is shared by every item key: equal weight across the row and 5
				// px margins.
				LinearLayout.LayoutParams LPW = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
				LPW.weight = 1.0f;
				LPW.setMargins(5, 5, 5, 5);

				LinearLayout first = null;
				LinearLayout second = null;

				// Only group keys "0" to "3" get buttons; other keys count toward the array size
				// but are never shown.
				for (int i = 0; i < 4; i++) {

					List<String> list = futuresKeyMap.get(String.valueOf(i));
					if (list == null) {
						continue;
					}

					int firstSize = 0;

					// 超过5个时分两行显示
					if (list.size() > 5) {
						// More than five items split into two rows with the larger half first: 7
						// items give 4 and 3, while 5 items stay in one row.
						firstSize = (list.size() + 1) / 2;
					} else {
						firstSize = list.size();
					}

					// Group "0" and any unmatched value use the dl rows, "1" the zz rows, "2" the
					// sh rows and "3" the zj rows.
					switch (i) {
						case 1:
							first = (LinearLayout) keyboardLayout.findViewById(R.id.linearLayout_futures_zz_first);
							second = (LinearLayout) keyboardLayout.findViewById(R.id.linearLayout_futures_zz_second);
							break;
						case 2:
							first = (LinearLayout) keyboardLayout.findViewById(R.id.linearLayout_futures_sh_first);
							second = (LinearLayout) keyboardLayout.findViewById(R.id.linearLayout_futures_sh_second);
							break;
						case 3:
							first = (LinearLayout) keyboardLayout.findViewById(R.id.linearLayout_futures_zj_first);
							second = (LinearLayout) keyboardLayout.findViewById(R.id.linearLayout_futures_zj_second);
							break;
						default:
							first = (LinearLayout) keyboardLayout.findViewById(R.id.linearLayout_futures_dl_first);
							second = (LinearLayout) keyboardLayout.findViewById(R.id.linearLayout_futures_dl_second);
							break;
					}

					for (int j = 0; j < firstSize; j++) {

						Button b = new Button(mActivity);
						b.setText(list.get(j));
						Drawable drawable = ConfigManager2.getInstance().getContext().getResources().getDrawable(R.drawable.keyboard_but_a);
						b.setBackgroundDrawable(drawable);

						buttonDirectInput[index] = b;
						first.addView(buttonDirectInput[index], LPW);

						index++;
					}

					for (int j = firstSize; j < list.size(); j++) {
						Button b = new Button(mActivity);
						b.setText(list.get(j));
						Drawable drawable = mActivity.getResources().getDrawable(R.drawable.keyboard_but_a);
						b.setBackgroundDrawable(drawable);

						buttonDirectInput[index] = b;

						second.addView(buttonDirectInput[index], LPW);

						index++;

					}

				}

				// Slots +10 to +13 are the four group tabs and +14 the exit key; the delete and
				// confirm keys are ImageButtons and are kept in their own fields.
				buttonDirectInput[fturesTypesCount + 10] = (Button) keyboardLayout.findViewById(R.id.futures_name_dl);
				buttonDirectInput[fturesTypesCount + 11] = (Button) keyboardLayout.findViewById(R.id.futures_name_zz);
				buttonDirectInput[fturesTypesCount + 12] = (Button) keyboardLayout.findViewById(R.id.futures_name_sh);
				buttonDirectInput[fturesTypesCount + 13] = (Button) keyboardLayout.findViewById(R.id.futures_name_zj);
				buttonDirectInput[fturesTypesCount + 14] = (Button) keyboardLayout.findViewById(R.id.futures_exit);

				delete_imBut = (ImageButton) keyboardLayout.findViewById(R.id.futures_delete);
				confirm_imBut = (ImageButton) keyboardLayout.findViewById(R.id.futures_ok);

				buttonDirectInput[fturesTypesCount + 18] = (Button) keyboardLayout.findViewById(R.id.futures_point);

			}
		}

	}

	/**
	 * Snapshots the key as drawn for the press preview. Turning the drawing cache off and on
	 * forces a fresh capture, and the copy into a new bitmap detaches it from the cache. Any
	 * failure, such as a zero-size view with no cache, yields null, and the preview then keeps its
	 * previous background.
	 */
	private Drawable getBtnBackground(View v) {
		try {

			v.setDrawingCacheEnabled(false);
			v.setDrawingCacheEnabled(true);
			v.buildDrawingCache();
			bitmap = Bitmap.createBitmap(v.getDrawingCache());

			if (bitmap.isRecycled()) {
				return null;
			}

			return new BitmapDrawable(mActivity.getResources(), bitmap);
		} catch (Exception e) {
			return null;
		}
	}

	private ImageButton delete_imBut;
	private ImageButton confirm_imBut;


	/**
	 * 添加各类型键盘的监听事件
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void setListeners() {

		if (!(curKeyboardType == KEYBOARD_FOR_FUTURES_SEARCH_TYPE || curKeyboardType == KEYBOARD_FUTURES_TYPE)) {

			// Slots 0-50 cover the number pad keys, the English-row digits and the 26 letters, all
			// typing their button text.
			for (int i = 0; i <= 50; i++) {
				buttonDirectInput[i].setOnClickListener(btnInputListener);
			}

			for (int i = 63; i <= 72; i++) {
				buttonDirectInput[i].setOnClickListener(btnInputListener);
			}

			buttonDirectInput[51].setOnClickListener(blankSpaceInputListener);
			//切换 大小写
			buttonDirectInput[52].setOnClickListener(daxiaoxieListener);
			buttonDirectInput[61].setOnClickListener(btnInputListener);
			buttonDirectInput[62].setOnClickListener(btnInputListener);

			buttonDirectInput[73].setOnClickListener(btnInputListener);

			//取消键
			buttonDirectInput[54].setOnClickListener(btnExitlistener);
			buttonDirectInput[58].setOnClickListener(btnExitlistener);
			buttonDirectInput[75].setOnClickListener(btnExitlistener);
			//点
			buttonDirectInput[78].setOnClickListener(btnInputListener);

			//确定
			buttonDirectInput[55].setOnClickListener(btnEnterlistener);
			buttonDirectInput[59].setOnClickListener(btnEnterlistener);
			buttonDirectInput[76].setOnClickListener(btnEnterlistener);
			//删除
			buttonDirectInput[56].setOnLongClickListener(longPressDelListener);
			buttonDirectInput[60].setOnLongClickListener(longPressDelListener);
			buttonDirectInput[56].setOnClickListener(delClickListener);
			buttonDirectInput[60].setOnClickListener(delClickListener);
			buttonDirectInput[77].setOnClickListener(delClickListener);
			buttonDirectInput[77].setOnLongClickListener(longPressDelListener);

			//切换键盘
			buttonDirectInput[53].setOnClickListener(changeNumberAndEnglishListener);
			buttonDirectInput[57].setOnClickListener(changeNumberAndEnglishListener);
			buttonDirectInput[74].setOnClickListener(changeNumberAndEnglishListener);

		} else {
			// 期货键盘
			for (int i = 0; i < fturesTypesCount + 10; i++) {
				if (buttonDirectInput[i] != null) {
					if (i >= 10) {
						buttonDirectInput[i].setOnClickListener(btnFuturesSpecialInputListener);
					} else {
						buttonDirectInput[i].setOnClickListener(btnInputListener);
					}
				}
			}

			buttonDirectInput[fturesTypesCount + 10].setOnClickListener(futuresTypeChangeListener);
			buttonDirectInput[fturesTypesCount + 11].setOnClickListener(futuresTypeChangeListener);
			buttonDirectInput[fturesTypesCount + 12].setOnClickListener(futuresTypeChangeListener);
			buttonDirectInput[fturesTypesCount + 13].setOnClickListener(futuresTypeChangeListener);
			buttonDirectInput[fturesTypesCount + 14].setOnClickListener(btnExitlistener);

			delete_imBut.setOnClickListener(delClickListener);
			delete_imBut.setOnLongClickListener(longPressDelListener);

			confirm_imBut.setOnClickListener(btnEnterlistener);
			// The point slot of the futures layout is wired to changeTypeListener and switches
			// keyboard families, not typing a point.
			buttonDirectInput[fturesTypesCount + 18].setOnClickListener(changeTypeListener);

			// The two ImageButtons are not in the array, so they get the press-preview listener
			// here.
			delete_imBut.setOnTouchListener(onTouchListener);
			confirm_imBut.setOnTouchListener(onTouchListener);
		}

		// Every bound key shows a press preview; onTouchListener returns false, so clicks and long
		// clicks still fire.
		for (Button b : buttonDirectInput) {
			if (b != null) {
				b.setOnTouchListener(onTouchListener);
			}
		}

	}

	/**
	 * 大小写切换
	 */
	private View.OnClickListener daxiaoxieListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// The case key's tag starts null, so the first press takes the upper-case branch and
			// sets "大"; the next press sees a tag other than "小" and lowers the letters again.
			// Only slots 25-50, the letters, change case.
			Object tag = buttonDirectInput[52].getTag();
			if (tag != null && !tag.equals("小")) {
				buttonDirectInput[52].setTag("小");
				buttonDirectInput[52].setSelected(false);
				for (int i = 25; i < 51; i++) {
					String value = buttonDirectInput[i].getText().toString();
					buttonDirectInput[i].setText(value.toLowerCase());
				}
			} else {
				buttonDirectInput[52].setTag("大");
				buttonDirectInput[52].setSelected(true);
				for (int i = 25; i < 51; i++) {
					String value = buttonDirectInput[i].getText().toString();
					buttonDirectInput[i].setText(value.toUpperCase());
				}
			}

		}
	};

	private View.OnClickListener changeNumberAndEnglishListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// The pressed key's id tells which layout is showing: eng_123 sits on the English
			// layout, num_abc on the number pad and digital_num_abc on the digital one.
			int type = 0;
			if (v.getId() == R.id.eng_123) {
				type = TYPE_ENG;
			} else if (v.getId() == R.id.num_abc) {
				type = TYPE_NUM;
			} else if (v.getId() == R.id.digital_num_abc) {
				type = TYPE_DIG;
			} else {
				type = 0;
			}

			int count = 0;
			Iterator<String> iterator = hashmap.keySet().iterator();
			View next = null;
			// Hides every layout and picks the one after the current key in config order. With
			// "0|1|2", num_abc moves to "1". On "2" it wraps to "0", and outside search types it
			// also marks the system IME for use. If the current key is not configured, next stays
			// null and all layouts are left hidden.
			while (iterator.hasNext()) {
				Object key = iterator.next();
				View view = hashmap.get(key);
				if (String.valueOf(type).equals(key)) {
					if (iterator.hasNext()) {
						show_system_keyboard = false;
						next = hashmap.get(keyboardTypeList.get(count + 1));
					} else {
						if (curKeyboardType != KEYBOARD_FOR_STOCK_SEARCH_TYPE && curKeyboardType != KEYBOARD_FOR_FUTURES_SEARCH_TYPE) {
							show_system_keyboard = true;
						}
						// 如果遍历结束，把下一个设置为第一个
						next = hashmap.get(keyboardTypeList.get(0));
					}
				}
				view.setVisibility(View.GONE);
				count++;
			}
			if (next != null) {
				next.setVisibility(View.VISIBLE);

				// Boolean.valueOf is true only for "true" in any letter case; a missing value
				// gives false, which keeps cycling inside this keyboard.
				boolean need_system_keyboard = Boolean.valueOf(ConfigManager2.getInstance().getPreferences().getString("need_system_keyboard"));

				// 显示系统软键盘
				if (show_system_keyboard && need_system_keyboard) {
					// The in-app keyboard is dismissed first, then the system IME is toggled, and
					// a one-shot Timer asks again to show it for lastEditText 300 ms later from
					// the timer's own thread.
					dismiss();
					InputMethodManager im = (InputMethodManager) lastEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (im.isActive()) {
						im.toggleSoftInput(1, 2);
						final Timer timer = new Timer();
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								timer.cancel();
								InputMethodManager im = (InputMethodManager) lastEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
								im.showSoftInput(lastEditText, 0);
							}
						}, 300L);
					}
					im.showSoftInputFromInputMethod(v.getWindowToken(), 0);
					lastEditText.requestFocus();
				}
			}

		}
	};

	/**
	 * 四大期货切换事件 大连，郑州 ，上海，中金
	 */
	private View.OnClickListener futuresTypeChangeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			List<String> list = null;

			View first_dl = keyboardLayout.findViewById(R.id.linearLayout_futures_dl_first);
			View second_dl = keyboardLayout.findViewById(R.id.linearLayout_futures_dl_second);

			View first_zz = keyboardLayout.findViewById(R.id.linearLayout_futures_zz_first);
			View second_zz = keyboardLayout.findViewById(R.id.linearLayout_futures_zz_second);

			View first_sh = keyboardLayout.findViewById(R.id.linearLayout_futures_sh_first);
			View second_sh = keyboardLayout.findViewById(R.id.linearLayout_futures_sh_second);

			View first_zj = keyboardLayout.findViewById(R.id.linearLayout_futures_zj_first);
			View second_zj = keyboardLayout.findViewById(R.id.linearLayout_futures_zj_second);

			// Each tab shows both rows of its group, hides the other three groups, and passes its
			// group index to setFuturesKeyboardBg.
			if (v.getId() == R.id.futures_name_dl) {
				// 大连

				first_dl.setVisibility(View.VISIBLE);
				second_dl.setVisibility(View.VISIBLE);

				first_zz.setVisibility(View.GONE);
				second_zz.setVisibility(View.GONE);

				first_sh.setVisibility(View.GONE);
				second_sh.setVisibility(View.GONE);

				first_zj.setVisibility(View.GONE);
				second_zj.setVisibility(View.GONE);

				list = futuresKeyMap.get("0");

				setFuturesKeyboardBg(0);

			} else if (v.getId() == R.id.futures_name_zz) {
				// 郑州

				first_dl.setVisibility(View.GONE);
				second_dl.setVisibility(View.GONE);

				first_zz.setVisibility(View.VISIBLE);
				second_zz.setVisibility(View.VISIBLE);

				first_sh.setVisibility(View.GONE);
				second_sh.setVisibility(View.GONE);

				first_zj.setVisibility(View.GONE);
				second_zj.setVisibility(View.GONE);

				list = futuresKeyMap.get("1");

				setFuturesKeyboardBg(1);

			} else if (v.getId() == R.id.futures_name_sh) {
				// 上海

				first_dl.setVisibility(View.GONE);
				second_dl.setVisibility(View.GONE);

				first_zz.setVisibility(View.GONE);
				second_zz.setVisibility(View.GONE);

				first_sh.setVisibility(View.VISIBLE);
				second_sh.setVisibility(View.VISIBLE);

				first_zj.setVisibility(View.GONE);
				second_zj.setVisibility(View.GONE);

				list = futuresKeyMap.get("2");

				setFuturesKeyboardBg(2);

			} else if (v.getId() == R.id.futures_name_zj) {
				// 中金

				first_dl.setVisibility(View.GONE);
				second_dl.setVisibility(View.GONE);

				first_zz.setVisibility(View.GONE);
				second_zz.setVisibility(View.GONE);

				first_sh.setVisibility(View.GONE);
				second_sh.setVisibility(View.GONE);

				first_zj.setVisibility(View.VISIBLE);
				second_zj.setVisibility(View.VISIBLE);

				list = futuresKeyMap.get("3");

				setFuturesKeyboardBg(3);

			}

			// A group with exactly one item types it straight away after clearing the field; with
			// "3:w", tapping the zj tab enters "w".
			if (list != null && list.size() == 1) {
				View focusView = mActivity.getCurrentFocus();
				if (isStockSearch) {
					focusView = stockEdit;
				}
				if (focusView instanceof EditText) {
					((EditText) focusView).setText("");
				}
				// 请屏幕本来的搜索提示
				if (isStockSearch) {
					listView.setAdapter(null);
				}

				directeInput(list.get(0));
			}

		}
	};

	/**
	 * 键盘切换的监听事件
	 */
	private View.OnClickListener changeTypeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			int type = 0;

			// Stock search and futures search swap with each other, and normal goes to futures
			// normal. Futures normal keeps type 0 and so returns to the normal keyboard; the
			// rebuild then shows the new popup at once.
			if (curKeyboardType == KEYBOARD_FOR_FUTURES_SEARCH_TYPE) {
				type = KEYBOARD_FOR_STOCK_SEARCH_TYPE;
			} else if (curKeyboardType == KEYBOARD_FOR_STOCK_SEARCH_TYPE) {
				type = KEYBOARD_FOR_FUTURES_SEARCH_TYPE;
			} else if (curKeyboardType == KEYBOARD_NORMAL_TYPE) {
				type = KEYBOARD_FUTURES_TYPE;
			}
			changeKeyBoard(type);
			displayMySofKeyBoard();
		}
	};

	/**
	 * 删除按钮的长按事件监听
	 */
	private View.OnLongClickListener longPressDelListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// Returning true consumes the long press, so no click, and no single-character delete,
			// follows it.
			View focusView = mActivity.getCurrentFocus();
			if (isStockSearch) {
				focusView = stockEdit;
			}
			if (focusView instanceof EditText) {
				((EditText) focusView).setText("");
			}
			// 请屏幕本来的搜索提示
			if (isStockSearch) {
				listView.setAdapter(null);
			}

			return true;
		}
	};
	/**
	 * 确定键盘的事件监听
	 */
	private View.OnClickListener btnEnterlistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			/**
			 * 1.光标移动
			 * 2.打开股票
			 */
			if (!isStockSearch) {
				// Outside search mode, enter closes the keyboard on a field tagged
				// keyboard_last_focus_view; otherwise it moves focus down, skipping disabled
				// views, and stays put when there is no next view.
				View focusView = mActivity.getCurrentFocus();
				if (focusView != null){
					if (focusView.getTag(R.id.keyboard_last_focus_view)!=null){
						dismiss();
					}else {
						View next = focusView.focusSearch(View.FOCUS_DOWN);
						while (next!=null && !next.isEnabled()){
							next = next.focusSearch(View.FOCUS_DOWN);
						}
						if (next!=null){
							next.requestFocus();
						}
					}
				}
			} else {
				if (stockEdit == null) {
					initStockEdit();
				}
				if (stockEdit != null) {
					// With headers, the list adapter is a header wrapper, so position
					// getHeaderViewsCount() is the first result row. With 2 headers and 5 rows
					// this opens the item at position 2. When only headers are present, item is
					// null and openSearchStock shows the "code not exist" toast.
					if (listView.getCount() >= 1) {
						if (listView.getAdapter() != null) {
							int firstItem = listView.getHeaderViewsCount();
							Stock item = firstItem < listView.getCount() ? (Stock) listView.getAdapter().getItem(firstItem) : null;
							openSearchStock(item);
						}
					} else {
						dismissKeyboard();
					}
				}
			}
		}
	};
	/**
	 * 切换退出键盘的监听事件
	 */
	private View.OnClickListener btnExitlistener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {

			// 点击返回或取消，在所有键盘表现为back-> 退出输入页面 or cancel-> 二次切换
			requestHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Object tag = v.getTag();
					String btnTag = "";
					if (tag != null && tag instanceof String) {
						btnTag = (String) tag;
					}
					if (btnTag.equals(BACK)) {
						dismiss();
					} else {
						if (curKeyboardType == KEYBOARD_FOR_STOCK_SEARCH_TYPE || curKeyboardType == KEYBOARD_FOR_FUTURES_SEARCH_TYPE) {
							dismissSearchKeyboard();
						}else {
							dismiss();
						}
					}
					if (mSoftKeyBoardHandlerListener != null) {
						mSoftKeyBoardHandlerListener.refreshMyStock();
					}
				}
			},200);


		}
	};
	/**
	 * 期货品种按键的事件监听
	 */
	private View.OnClickListener btnFuturesSpecialInputListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			/**
			 * 期货特殊键盘和股票搜索键盘
			 */
			View focusView = mActivity.getCurrentFocus();
			if (isStockSearch) {
				focusView = stockEdit;
			}
			if (focusView instanceof EditText) {
				((EditText) focusView).setText("");
			}
			// 请屏幕本来的搜索提示
			if (isStockSearch) {
				listView.setAdapter(null);
			}
			String str = ((Button) v).getText().toString();
			if (str != null) {
				directeInput(str);
			}
		}
	};

	/**
	 * 空格键
	 */
	private View.OnClickListener blankSpaceInputListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			directeInput(" ");
		}
	};

	/**
	 * 普通按键输入
	 */
	private View.OnClickListener btnInputListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Letter keys type their current label, so the case set by the case key is what gets
			// entered.
			String str = ((Button) v).getText().toString();
			if (str != null) {
				directeInput(str);
			}

		}
	};

	/**
	 * Central insert path: the text replaces the current selection, or goes in at the caret, in
	 * the field that receives keys. Input-type rules check only the first character of str, the
	 * listener may veto the new text, and the caret then moves to the end.
	 */
	private void directeInput(String str) {
		LogUtils2.logInfo("input......");

		View focusView = mActivity.getCurrentFocus();

		if (isStockSearch) {
			focusView = stockEdit;
		}

		if (focusView instanceof EditText) {
			try {
				EditText edit = (EditText) focusView;

				int selectionStart = edit.getSelectionStart();
				int selectionEnd = edit.getSelectionEnd();
				// Selections made backwards report start after end, so the two are swapped before
				// use.
				if (selectionStart > selectionEnd) {
					int temp;
					temp = selectionStart;
					selectionStart = selectionEnd;
					selectionEnd = temp;
				}

				// 对数字类型的输入框加以判断处理
				if (edit.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)
						|| edit.getInputType() == InputType.TYPE_CLASS_NUMBER) {
					char charT = str.charAt(0);
					if (charT < '0' || charT > '9')
						return;
				} else if (edit.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)) {
					char charT = str.charAt(0);
					if (charT == '.') {
						if (edit.getText().toString().contains(".")) {
							return;
						}
					} else if (charT < '0' || charT > '9') {
						return;
					}
				} else if (edit.getInputType() == InputType.TYPE_CLASS_PHONE) {
					if (str.charAt(0) == '.') {
						return;
					}
				}

				String content = edit.getText().toString();
				// Example: content "6001" with selection 2..4 and str "8" gives "608".
				content = content.substring(0, selectionStart) + str + content.substring(selectionEnd);
				// 输入拦截处理
				String editStr = edit.getText().toString();
				if (intercept(content)) {
					return;
				}

				edit.setText(content);
				edit.setSelection(edit.getText().toString().length());

				if (isStockSearch) {
					// 输入前内容不为空,且没有结果
					if (editStr.length() != 0 && listView.getAdapter() == null) {
						return;
					}
				}

			} catch (Exception e) {
				LogUtils2.logError("HSEXCEPTION", e.getMessage());
			}
		}
	}

	/**
	 * 删除键
	 */
	private View.OnClickListener delClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// 删除数字
			View focusView = mActivity.getCurrentFocus();
			if (isStockSearch) {
				focusView = stockEdit;
			}

			if (focusView instanceof EditText) {
				EditText edit = (EditText) focusView;
				String content = edit.getText().toString();
				int selectionStart = edit.getSelectionStart();
				int selectionEnd = edit.getSelectionEnd();// 0

				// With a collapsed caret past the start, the character before it goes: "6001" with
				// the caret at 3 becomes "601" with the caret at 2. A caret at 0 with no selection
				// falls to the else branch, which removes an empty range and keeps the text.
				if (selectionStart == selectionEnd && selectionStart != 0) {// 非第一个字符位置无选择时,此时起始位置=结束位置
					content = content.substring(0, selectionStart - 1) + content.substring(selectionEnd);
					if (intercept(content)) {
						return;
					}
					edit.setText(content);
					edit.setSelection(selectionStart - 1);
					// In search types an emptied field also empties the result list.
					if (content.equals("")) {
						// 搜索界面清空输入时,数据列表置空
						if (curKeyboardType == KEYBOARD_FOR_FUTURES_SEARCH_TYPE || curKeyboardType == KEYBOARD_FOR_STOCK_SEARCH_TYPE) {
							listView.setAdapter(null);
						}
					}
				} else {
					if (selectionStart > selectionEnd) {// 选择起始位置大于结束位置
						int tempSelect = selectionStart;
						selectionStart = selectionEnd;
						selectionEnd = tempSelect;
					}
					content = content.substring(0, selectionStart) + content.substring(selectionEnd);
					if (intercept(content)) {
						return;
					}
					edit.setText(content);
					edit.setSelection(selectionStart);
					if (content.equals("")) {
						// 搜索界面清空输入时,数据列表置空
						if (curKeyboardType == KEYBOARD_FOR_FUTURES_SEARCH_TYPE || curKeyboardType == KEYBOARD_FOR_STOCK_SEARCH_TYPE) {
							listView.setAdapter(null);
						}
					}
				}
			}
		}
	};

	/**
	 * 清空输入按钮
	 */
	private View.OnClickListener onClearBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clearing the input reloads history, and dropping historyAdapter stops
			// searchHistoryHandler from reinstalling the old history list.
			if (v.getId() == R.id.clear_input) {
				if (stockEdit != null) {
					stockEdit.setText("");
					listView.setAdapter(null);
				}
				listView.setAdapter(null);
				historyAdapter = null;
				requestHistory();
			}
		}
	};

	private PopupWindow pressPreview = null;

	private View previewBtn;

	/**
	 * Attached to whole layouts so taps on gaps between keys are consumed; the keys themselves get
	 * touches first as child views.
	 */
	private View.OnTouchListener consumeTouchListener = new View.OnTouchListener() {
		@Override
		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, MotionEvent event) {
			return true;
		}
	};

	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, MotionEvent event) {

			// Down shows the preview and up hides it; returning false leaves click handling to the
			// key.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				showKeyPress(v);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				dismissKeyPress();
			}

			return false;
		}
	};


	/**
	 * Measured lazily from the container for the current type on the first key press, then cached.
	 */
	private int softkeyboardHeight = 0;

	/**
	 * Number of item-key slots in the futures array, at least 40; the named futures keys sit at
	 * fixed offsets after it.
	 */
	private int fturesTypesCount;

	/**
	 * Group key to item labels parsed from the keyboard_futures preference; built once and kept
	 * across keyboard type changes.
	 */
	private HashMap<String, List<String>> futuresKeyMap;

	/**
	 * 键盘按下的展示弹层
	 */
	private void showKeyPress(View v) {

		// Any previous preview is closed first, so only one is ever shown.
		dismissKeyPress();

		View innerLayout = null;

		int x = v.getLeft();

		if (softkeyboardHeight == 0) {
			if (curKeyboardType == KEYBOARD_FOR_FUTURES_SEARCH_TYPE) {
				softkeyboardHeight = window.getContentView().findViewById(R.id.keyboard_futures).getHeight();
			}else if (curKeyboardType == KEYBOARD_FUTURES_TYPE) {
				softkeyboardHeight = window.getContentView().findViewById(R.id.keyborad_futures_id).getHeight();
			} else {
				softkeyboardHeight = window.getContentView().findViewById(R.id.keyborad_id).getHeight();
			}
		}

		View view = (View) v.getParent();
		if (view.getId() == R.id.a_line_layout) {
			innerLayout = (View) view.getParent();
		} else if (view.getId() == R.id.z_line_layout) {
			innerLayout = (View) view.getParent();
		} else if (view.getId() == R.id.linearLayout_futures_dl_first || view.getId() == R.id.linearLayout_futures_dl_second
				|| view.getId() == R.id.linearLayout_futures_zz_first || view.getId() == R.id.linearLayout_futures_zz_second
				|| view.getId() == R.id.linearLayout_futures_sh_first || view.getId() == R.id.linearLayout_futures_sh_second) {
			if (view.getId() == R.id.linearLayout_futures_zz_first || view.getId() == R.id.linearLayout_futures_dl_second
					|| view.getId() == R.id.linearLayout_futures_zz_second || view.getId() == R.id.linearLayout_futures_sh_second) {
				DisplayMetrics metric = new DisplayMetrics();
				mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
				float density = metric.density;

			}

			innerLayout = (View) view.getParent();

		}

		// 预览浮层的宽高
		x = v.getWidth() * 6 / 5;
		int y = v.getHeight() * 4 / 3;

		// The preview popup and its title view are inflated once and reused for every key.
		if (previewBtn == null) {
			LayoutInflater mInflate = mActivity.getLayoutInflater();
			View view2 = mInflate.inflate(R.layout.keyboard_presspriview_item, null);
			previewBtn = view2.findViewById(R.id.title_text);
			pressPreview = new PopupWindow(view2);
		}
		int[] location = new int[2];
		v.getLocationOnScreen(location);

		int xDip = v.getWidth();

		Drawable drawable = getBtnBackground(v);
		if (drawable != null) {
			previewBtn.setBackgroundDrawable(drawable);
		}

		try {

			// Shown at the key's screen position first, then moved and sized by update.
			pressPreview.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, location[0],
					location[1]);

			int realWidth = x;

			if (realWidth > screenWidth) {
				realWidth = screenWidth;
			}

			// The wider preview is centred over the key and raised by its own height: 120 - 100 =
			// 20, so x moves left by 10 and y up by 160. Width is clamped to the screen width.
			location[0] = location[0] - (realWidth - xDip) / 2;

			DisplayMetrics metric = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);

			pressPreview.update(location[0], location[1] - y, realWidth, y);
		} catch (RuntimeException e) {
			LogUtils2.logError("HSEXCEPTION", e.getMessage());
		}
	}

	/**
	 * Safe to call when no preview exists yet.
	 */
	private void dismissKeyPress() {

		if (pressPreview != null && pressPreview.isShowing()) {
			pressPreview.dismiss();
		}
	}

	/**
	 * Returns the event id of the search request. The reply is wrapped as a QUERY_RESULT message
	 * carrying that id, and dispatchMessage runs requestHandler's handleMessage directly on the
	 * replying thread, so the handler posts its UI changes.
	 */
	private int requestCodeQuery(final Handler handler, String code) {
		return QuoteManager.getDataCenter().searchStock(code, new IQuoteResponse<List<Stock>>() {
			@Override
			public void onResponse(QuoteResult<List<Stock>> result) {
				Message message = Message.obtain();
				message.what = QUERY_RESULT;
				message.arg1 = result.getEventId();
				message.obj = result.getData();
				handler.dispatchMessage(message);
			}
		});
	}

	/**
	 * 隐藏搜索界面的输入键盘
	 */
	private void dismissSearchKeyboard() {
		// Hides only the key area, so the search field and results stay visible; making stockEdit
		// unfocusable clears its focus, and touching it again shows the keys through the listener
		// set in initStockEdit.
		View view = keyboardLayout.findViewById(R.id.keyborad_id);
		if (view.getVisibility() != View.GONE) {
			stockEdit.setFocusable(false);
			stockEdit.setFocusableInTouchMode(true);
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示搜索界面的输入键盘
	 */
	private void showSearchKeyboard() {
		// Shows the key area of the search layout; the popup itself must already exist.
		keyboardLayout.findViewById(R.id.keyborad_id).setVisibility(View.VISIBLE);
	}

	/**
	 * 设置期货键盘选中交易所的背景
	 */
	private void setFuturesKeyboardBg(int index) {
		// Resets all four tabs to the plain background with white text, then marks the chosen tab
		// with no background and black text, and sets the input box background for that group.
		// Only 0-3 are passed; any other index would reach getDrawable(0), which throws.
		Drawable drawable = mActivity.getResources().getDrawable(R.drawable.s_keyboard_btn_b1);
		window.getContentView().findViewById(R.id.futures_name_dl).setBackgroundDrawable(drawable);
		window.getContentView().findViewById(R.id.futures_name_zz).setBackgroundDrawable(drawable);
		window.getContentView().findViewById(R.id.futures_name_sh).setBackgroundDrawable(drawable);
		window.getContentView().findViewById(R.id.futures_name_zj).setBackgroundDrawable(drawable);
		((Button) window.getContentView().findViewById(R.id.futures_name_dl)).setTextColor(Color.WHITE);
		((Button) window.getContentView().findViewById(R.id.futures_name_zz)).setTextColor(Color.WHITE);
		((Button) window.getContentView().findViewById(R.id.futures_name_sh)).setTextColor(Color.WHITE);
		((Button) window.getContentView().findViewById(R.id.futures_name_zj)).setTextColor(Color.WHITE);
		int inputBg;
		switch (index) {
			case 0:
				inputBg = R.drawable.keyboard_dalian;
				window.getContentView().findViewById(R.id.futures_name_dl).setBackgroundDrawable(null);
				((Button) window.getContentView().findViewById(R.id.futures_name_dl)).setTextColor(Color.BLACK);
				break;
			case 1:
				inputBg = R.drawable.keyboard_zhengzhuo;
				window.getContentView().findViewById(R.id.futures_name_zz).setBackgroundDrawable(null);
				((Button) window.getContentView().findViewById(R.id.futures_name_zz)).setTextColor(Color.BLACK);
				break;
			case 2:
				inputBg = R.drawable.keyboard_shanghai;
				window.getContentView().findViewById(R.id.futures_name_sh).setBackgroundDrawable(null);
				((Button) window.getContentView().findViewById(R.id.futures_name_sh)).setTextColor(Color.BLACK);
				break;
			case 3:
				inputBg = R.drawable.keyboard_zjsuo;
				window.getContentView().findViewById(R.id.futures_name_zj).setBackgroundDrawable(null);
				((Button) window.getContentView().findViewById(R.id.futures_name_zj)).setTextColor(Color.BLACK);
				break;
			default:
				inputBg = 0;
				break;
		}
		window.getContentView().findViewById(R.id.futures_keyboard_input)
				.setBackgroundDrawable(mActivity.getResources().getDrawable(inputBg));
	}

	/**
	 * Last built history adapter; searchHistoryHandler reinstalls it, and clearing the input drops
	 * it.
	 */
	private SearchHistoryAdapter historyAdapter;
	/**
	 * Maps the id of the last sent search to its query text; it is cleared before each send.
	 */
	private SparseArray<String> mEvent2CodeMap = new SparseArray<String>();

	/**
	 * Message codes of requestHandler: QUERY_CODE carries query text to send, QUERY_RESULT carries
	 * a search reply.
	 */
	private static final int QUERY_CODE = -2;
	private static final int QUERY_RESULT = -3;

	/**
	 * Created in the instance initializer, so it runs on the looper of the thread that builds the
	 * keyboard.
	 */
	private Handler searchHistoryHandler;


	/**
	 * 搜索历史的行情应答
	 */
	private IQuoteResponse<List<Realtime>> searchHistroyResponse = new IQuoteResponse<List<Realtime>>() {

		@Override
		public void onResponse(QuoteResult<List<Realtime>> result) {
			// History replies are ignored unless a history request is pending, which typing a
			// query cancels, and the reply reports no error.
			if (!isHistorySearchRequest || result.getErrorNo() != 0) {
				return;
			}

			List<Realtime> list = result.getData();

			if (historySearchList.size() > 0) {
				stocks = new ArrayList<Stock>();
				// Only history entries that the reply matches through indexOf are kept, in history
				// order, with name, marker, prices and types copied in; a blank name becomes "".
				// The result replaces the shared stocks field, which the adapter's click handling
				// reads.
				for (int i = 0; i < historySearchList.size(); i++) {
					Stock holderStock = historySearchList.get(i);
					int index = list.indexOf(holderStock);
					if (index != -1) {
						Realtime calStock = list.get(index);
						String name = calStock.getStockName();
						if (CommonUtils.isBlank(name)) {
							name = "";
						}
						holderStock.setStockName(name);
						holderStock.setSpecialMarker(calStock.getSpecialMarker());
						holderStock.setNewPrice(calStock.getNewPrice());
						holderStock.setPrevClosePrice(calStock.getPrevClosePrice());
						holderStock.setPrevSettlementPrice(calStock.getPrevSettlementPrice());
						holderStock.setTypeCode(calStock.getTypeCode());
						holderStock.setSubType(calStock.getSubType());
						stocks.add(holderStock);
					}
				}
				// The adapter gets its own copy of stocks so later changes to the field do not
				// alter its rows.
				historyAdapter = new SearchHistoryAdapter(mActivity,new ArrayList<Stock>(stocks));

				if (null != listView) {
					// The list is updated on searchHistoryHandler's thread, with headers rebuilt
					// in a fixed order: the search header first, then the history title.
					searchHistoryHandler.post(new Runnable() {
						@Override
						public void run() {
							listView.removeHeaderView(clearHristory);
							if (null != searchHeaderView) {
								listView.removeHeaderView(searchHeaderView);
							}
							listView.setAdapter(null);// 避免闪烁
							SkinManager.getInstance().refreshView(clearHristory);
							if (null != searchHeaderView) {
								listView.addHeaderView(searchHeaderView);
							}
							listView.addHeaderView(clearHristory);
							// If the popup has been torn down, the headers are added but no
							// adapter is set.
							if (window == null) {
								return;
							}

							listView.setAdapter(historyAdapter);
							((TextView) clearHristory.findViewById(R.id.clear_tv)).setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Clearing wipes the stored history as well as the in-memory
									// list, then removes the title and the rows.
									ConfigManager2.getInstance().getLocalStorage().clearHistory();
									historySearchList.clear();
									listView.removeHeaderView(clearHristory);
									listView.setAdapter(null);

								}
							});

						}
					});
				}

				// The pending flag is reset only on this non-empty path.
				isHistorySearchRequest = false;
			} else {
				// With no history the list is just emptied.
				searchHistoryHandler.post(new Runnable() {
					@Override
					public void run() {
						listView.setAdapter(null);
					}
				});
			}
		}
	};
	private SearchHeaderView searchHeaderView;
	private List<Stock> stocks;

	private View clearHristory;
	private LinearLayout mNoDataLinear;

	{
		// A what == 1 message with a non-null obj reinstalls the cached history adapter, and only
		// when both the list and the adapter exist.
		searchHistoryHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (msg.obj == null) {
					return;
				}
				if (msg.what == 1 && null != listView && null != historyAdapter) {

					post(new Runnable() {
						@Override
						public void run() {
							listView.setAdapter(historyAdapter);
						}
					});
				}
			}

		};
	}

	@SuppressLint("HandlerLeak")
	private Handler requestHandler = new Handler() {

		private Object lock = new byte[0];

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj == null) {
				return;
			}
			// Runs once the 300 ms debounce ends: sends the search, records its id as the only
			// live request, and logs statistic event 20006 with the query text as param1.
			if (msg.what == QUERY_CODE) {
				String request = (String)msg.obj;
				lastSend = requestCodeQuery(requestHandler, request);
				mEvent2CodeMap.clear();
				mEvent2CodeMap.put(lastSend, request);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("param1", request);
				HsStatisticManager.getInstance().onEvent(mActivity, 20006, map);
			} else
				// QUERY_RESULT
				if (msg.what == QUERY_RESULT) {

					int eventCode = msg.arg1;
					// Replies for anything but the latest request are dropped: if a reply for "60"
					// arrives after "600" was sent, its id differs from lastSend and it is
					// ignored.
					if (eventCode != lastSend) {
						return;
					}

					@SuppressWarnings("unchecked")
					List<Stock> list = (List<Stock>) msg.obj;

					// An empty reply shows the no-data hint and empties the list.
					if (list.isEmpty()) {
						post(new Runnable() {

							@Override
							public void run() {
								listView.removeHeaderView(searchHeaderView);
								mNoDataLinear.setVisibility(View.VISIBLE);
								listView.setAdapter(null);// 避免闪烁
							}
						});

						return;
					} else {
						synchronized (mEvent2CodeMap) {
							mEvent2CodeMap.remove(eventCode);
						}
					}

					stocks = new ArrayList<Stock>();

					for (Stock stock : list) {

						// With show_all_hkcode "0", results sharing a code with an earlier one in
						// the batch are merged into that one slot: a primary code type always
						// replaces the earlier entry, and a secondary type replaces it unless the
						// earlier type is protected. "1" keeps every result, and any other value
						// adds none.
						if (ConfigManager2.getInstance().getPreferences().getString("show_all_hkcode").equals("0")) {
							boolean isExist = false;
							if (CommonUtils.isHkCode(stock)) {
								/*
								 * 已有同代码的股票时不再重复添加，按代码类型决定是否替换
								 */
								for (int i = 0; i < stocks.size(); i++) {
									Stock holderStock = stocks.get(i);
									if (CommonUtils.isHkCode(holderStock)) {
										if (holderStock.getCode().equals(stock.getCode())) {
											if (CommonUtils.isPrimaryCodeType(stock.getCodeType())) {
												stocks.set(i, stock);
											} else if (CommonUtils.isSecondaryCodeType(stock.getCodeType())) {
												if (!CommonUtils.isProtectedCodeType(holderStock.getCodeType())) {
													stocks.set(i, stock);
												}
											}

											isExist = true;
											break;
										}
									}
								}
							}
							if (!isExist) {
								stocks.add(stock);
							}
						} else if (ConfigManager2.getInstance().getPreferences().getString("show_all_hkcode").equals("1")) {
							stocks.add(stock);
						}

						// A single-result search opens that stock at once, unless a handler
						// listener exists and its isExecute returns false, in which case the
						// result goes on to the quote request.
						if (list.size() == 1) {
							if (mSoftKeyBoardHandlerListener != null) {
								if (mSoftKeyBoardHandlerListener.isExecute()) {
									openSearchStock(stock);
									return;
								}
								continue;
							}
							openSearchStock(stock);
							return;
						}

					}

					synchronized (lock) {
						if (stocks.isEmpty()) {
							post(new Runnable() {
								@Override
								public void run() {
									// 无结果，进行相关提示
									listView.setAdapter(null);
								}
							});
							return;
						}
					}

					// Stock must be a subtype of CodeInfo for addAll to compile, so the results
					// are passed on as quote request codes.
					List<CodeInfo> infoList = new ArrayList<>();
					infoList.addAll(stocks);
					requestHSFields(infoList, quoteResponse);

				}
		}
	};

	private IQuoteResponse<List<Realtime>> quoteResponse = new IQuoteResponse<List<Realtime>>() {
		@Override
		public void onResponse(QuoteResult<List<Realtime>> result) {
			// The reply fills names, prices and markers into the shared stocks entries in place;
			// entries the reply does not match keep their search data.
			if (result.getErrorNo() != 0) {
				return;
			}
			List<Realtime> list = result.getData();

			for (int i = 0; i < stocks.size(); i++) {
				Stock holderStock = stocks.get(i);
				int index = list.indexOf(holderStock);
				if (index != -1) {
					Realtime calStock = list.get(index);
					holderStock.setSpecialMarker(calStock.getSpecialMarker());
					holderStock.setStockName(calStock.getStockName());
					holderStock.setNewPrice(calStock.getNewPrice());
					holderStock.setPrevClosePrice(calStock.getPrevClosePrice());
					holderStock.setPrevSettlementPrice(calStock.getPrevSettlementPrice());

				}
			}

			if (null == stocks || stocks.size() == 0) {
				return;
			}

			// A new adapter with a copy of the results is set on requestHandler's thread.
			final SearchHistoryAdapter adapter = new SearchHistoryAdapter(mActivity,new ArrayList<Stock>(stocks));
			if (null != listView) {
				requestHandler.post(new Runnable() {
					@Override
					public void run() {
						listView.setAdapter(adapter);
					}
				});
			}
		}
	};

	/**
	 * Static helper that shows a small toast-like popup 203 dp below the top, centred. A pending
	 * hide is cancelled and a showing popup closed before the 1500 ms hide is scheduled again. The
	 * popup is inflated only when the caller passes null, and the returned window must be stored
	 * by the caller so the next call and the hide runnable reach it.
	 */
	public static PopupWindow showAddMyStockCustomToast(Activity mActivity,
														Handler handler, Runnable run, PopupWindow mToastWindow2) {

		if (mActivity == null) {
			return null;
		}

		if (mToastWindow2 != null && mToastWindow2.isShowing()) {
			handler.removeCallbacks(run);
			mToastWindow2.dismiss();
		}

		handler.postDelayed(run, 1500);
		if (mToastWindow2 == null) {

			View tipstext = View.inflate(mActivity, R.layout.common_generic_toast, null);

			mToastWindow2 = new PopupWindow(tipstext, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mToastWindow2.setBackgroundDrawable(new ColorDrawable());
		}

		mToastWindow2.showAtLocation(mActivity.getWindow().getDecorView(),
				Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
				CommonUtils.dpToPx(203.0F));

		return mToastWindow2;
	}

	/**
	 * 股票列表
	 */
	private CatchEventListView listView;

	/**
	 * Removing the pending QUERY_CODE debounces typing: "6", "60" and "600" entered within 300 ms
	 * of each other send only "600".
	 */
	private void queryStockInfo(String code) {
		synchronized (mEvent2CodeMap) {
			requestHandler.removeMessages(QUERY_CODE);
			sendRequestDelayed(code);
		}
	}

	private void sendRequestDelayed(String code) {
		Message obtain = Message.obtain();
		obtain.what = QUERY_CODE;
		obtain.obj = code;

		requestHandler.sendMessageDelayed(obtain, 300);
	}

	/**
	 * A null stock, as from enter with no result rows, shows the "code not exist" toast. Otherwise
	 * the shared stock list is cleared, the stock is passed to page "1-6" with add_search_his set,
	 * and the keyboard closes.
	 */
	private void openSearchStock(Stock stock) {
		if (stock == null) {
			String string = mActivity.getResources().getString(R.string.hs_buss_code_not_exist);
			Toast.makeText(mActivity, string, Toast.LENGTH_LONG).show();
			return;
		}

		ConfigManager2.getInstance().setStockList((List<Stock>)null);
		Intent intent = new Intent();
		intent.putExtra("stock_key", stock);
		intent.putExtra("add_search_his", true);
		ActivityNavigator.startPageWithIntent(mActivity, "1-6", intent);
		dismissKeyboard();

	}

	/**
	 * Event id of the latest search request; replies with any other id are dropped.
	 */
	private int lastSend;


	/**
	 * 显示键盘，上面显示最近浏览
	 */
	private void requestHistory() {
		// Marks a history fill as pending and rebuilds historySearchList newest first: stored
		// codes [A, B, C] become C, B, A. Entries that fail to parse are skipped, and with no
		// stored history no request is sent and the flag stays set.
		isHistorySearchRequest = true;
		historySearchList.clear();
		ArrayList<String> codes = ConfigManager2.getInstance().getLocalStorage().getHistory();
		List<CodeInfo> list = new ArrayList<CodeInfo>();
		if (codes != null && codes.size() > 0) {

			for (int i = codes.size() - 1; i >= 0; i--) {
				CodeInfo codeinfo = CommonUtils.parseCodeInfo(codes.get(i));
				if (null != codeinfo) {
					list.add(codeinfo);
					Stock stock = new Stock(codeinfo);
					historySearchList.add(stock);
				}
			}
			requestHSFields(list, searchHistroyResponse);
		}

	}

	private int requestHSFields(List<CodeInfo> arrayList, IQuoteResponse<List<Realtime>> callback) {

		// History and search results both request the same field ids, and each callback copies
		// what it needs from the reply.
		return QuoteManager.getDataCenter().sendQuoteField(arrayList, new int[]{1, -9, 49, 2, 77}, callback);
	}


	@Override
	public void onDestroy() {
		if (window != null) {
			window.dismiss();
		}

		if (pressPreview != null) {
			pressPreview.dismiss();
		}

		window = null;
		pressPreview = null;
		disMissToastWindow = null;

	}

	/**
	 * Row adapter used for both history and search results; each row shows name, code and marker
	 * labels plus an add button or an "already added" label.
	 */
	class SearchHistoryAdapter extends BaseAdapter {

		public String existLabel = "已添加";
		LayoutInflater inflater;
		ArrayList<Stock> stocks;

		public SearchHistoryAdapter(Context context, ArrayList<Stock> stocks) {
			this.stocks = stocks;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return stocks.size();
		}

		@Override
		public Object getItem(int arg0) {

			return stocks.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final Stock clickStock;

			final Stock stock = stocks.get(position);
			// Watchlist membership is asked through an event request on every bind and held as the
			// string "true" or "false".
			final String existFlag = String.valueOf(new EventRequest("hs_mystock_exist").addParam("codeinfo", stock).asBoolean());

			// 与上一项代码是否相同
			boolean existPosition = false;

			if (position > 0) {
				CodeInfo candidate = stocks.get(position - 1);
				existPosition = candidate.getCode().equals(stock.getCode());
			}

			// 与下一项代码是否相同
			boolean existPositionButtom = false;
			if (position < stocks.size() - 1) {
				Stock candidate = stocks.get(position + 1);
				existPositionButtom = candidate.getCode().equals(stock.getCode());
			}

			final HistoryItemHolder holder;
			// Rows are inflated once and reused through a view holder stored in the row's tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.keyboard_list_item, null);
				// 加载皮肤
				convertView.setTag(R.id.skin_tag_id, "skin:skin_zx_main1_bg:background");

				holder = new HistoryItemHolder();
				holder.addButton = convertView.findViewById(R.id.add_mystock_btn);

				holder.stockNameView = (TextView) convertView.findViewById(R.id.stock_name);

				holder.existView = (TextView) convertView.findViewById(R.id.exist_mystock);

				holder.stockCodeView = (TextView) convertView.findViewById(R.id.stock_code);
				holder.marketView1 = (TextView) convertView.findViewById(R.id.stock_market1);
				holder.marketView2 = (TextView) convertView.findViewById(R.id.stock_market2);
				holder.marketView3 = (TextView) convertView.findViewById(R.id.stock_market3);

				convertView.setTag(holder);
			} else {
				holder = (HistoryItemHolder) convertView.getTag();
			}

			// 已存在
			if (existFlag.startsWith("true")) {
				holder.addButton.setVisibility(View.GONE);
				holder.existView.setText(existLabel);
			} else

				// 下面是快捷键
				if (existFlag.startsWith("kuaijie")) {
					holder.addButton.setVisibility(View.GONE);
					holder.existView.setText("");
				} else {
					holder.existView.setText("");
					holder.addButton.setVisibility(View.VISIBLE);
				}

			holder.stockNameView.setText(stock.getStockName());

			holder.stockCodeView.setText(stock.getCode());

			// A marker of -1 means no marker labels are applied to the row.
			if (stock.getSpecialMarker() != -1) {

				StockMarkerLabels.applyMarkerLabels(
						stock, mActivity,
						holder.marketView1, holder.marketView2, holder.marketView3);
			}

			// The click target comes from the outer stocks field at the same position, not from
			// this adapter's copy; the two line up because each adapter is built from a copy of
			// stocks taken when the adapter is created.
			if (MySoftKeyBoard.this.stocks != null && position < MySoftKeyBoard.this.stocks.size()) {
				clickStock = MySoftKeyBoard.this.stocks.get(position);
			} else {
				clickStock = null;
			}

			final HistoryItemHolder finalHolder = holder;
			// Adding works only for stocks not yet in the watchlist. A successful add request
			// shows the confirmation popup, the handler listener refreshes its stocks, and the row
			// switches to the "already added" label without rebinding.
			holder.addButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (existFlag.endsWith("false") && clickStock != null) {

						boolean resultFlag = new EventRequest("hs_mystock_add").addParam("codeinfo", clickStock)
								.asBoolean();

						if (resultFlag) {
							mToastWindow = showAddMyStockCustomToast(mActivity, requestHandler, disMissToastWindow,
									mToastWindow);
						}

						if (null != mSoftKeyBoardHandlerListener) {
							mSoftKeyBoardHandlerListener.refreshMyStock();
						}
						finalHolder.addButton.setVisibility(View.GONE);
						finalHolder.existView.setText(existLabel);
					}

				}

			});

			// Tapping anywhere on the row opens the stock through openSearchStock, which handles a
			// null target with a toast.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openSearchStock(clickStock);
				}

			});

			// 加载皮肤
			SkinManager.getInstance().refreshView(convertView);

			return convertView;
		}
	}

	/**
	 * Holds a list row's subviews so getView finds them without searching the row again.
	 */
	static class HistoryItemHolder {
		View addButton;
		TextView stockNameView;
		TextView existView;
		TextView marketView1;
		TextView marketView2;
		TextView marketView3;
		TextView stockCodeView;
	}

	/**
	 * 标志位 . 默认为true
	 */
	private boolean needRequestFocusView = true;

	public void setNeedRequestFocusView(boolean flag) {
		this.needRequestFocusView = flag;
	}


	/**
	 * @param listener 软键盘状态监听
	 */
	@Override
	public void setSoftKeyBoardListener(SoftKeyBoardListener listener) {
		// This listener receives field touches from addEditViewListener and decides through
		// intercept whether each new text is accepted.
		this.mSoftKeyBoardListener = listener;
	}

	@Override
	public void setSoftKeyBoardHandlerListener(SoftKeyBoardHandlerListener listener) {
		mSoftKeyBoardHandlerListener = listener;
	}

	/**
	 * 是否拦截处理
	 */
	private boolean intercept(String content) {
		// true rejects the edit: a listener that returns true for text longer than 6 characters
		// blocks the seventh key, a delete, or a replacement that would produce such text.
		if (mSoftKeyBoardListener != null) {
			// true为拦截录入，不做处理；false为允许录入，继续做相关处理
			return mSoftKeyBoardListener.onInputTextListener(content);
		} else {
			return false;
		}
	}

}
