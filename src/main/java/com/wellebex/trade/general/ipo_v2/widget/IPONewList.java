/*
 * Builds the vertical list of IPO subscription rows, tracks which purchasable rows are selected,
 * and hands the selected beans to the IPONewListAction when the purchase-all button is pressed.
 * setItems rebuilds the rows in a fixed order: already-entrusted stocks first, then purchasable or
 * permission-missing rows, then a footer text. Row wrappers are found again through each child
 * view's tag, so refreshItem, the select-all logic and getSelectedItem only see children tagged
 * with an IPOItemView. Amount fields use a built-in numeric keyboard instead of the system soft
 * input, and relative_purchase_layout stays hidden while that keyboard is in use.
 */
package com.wellebex.trade.general.ipo_v2.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputType;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.utils.ClickUtils;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.quote.widget.keyboard.HSKeyBoardView;
import com.wellebex.quote.widget.keyboard.HSKeyboard;
import com.wellebex.trade.general.R;
import com.wellebex.trade.general.ipo_v2.IPOBean;
import com.wellebex.winner.trade.model.Account;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 新修改的ipo装配
 */

public class IPONewList extends LinearLayout {

	private LinearLayout listLayout;
	private TextView selectAllView;
	/**
	 * Mirrors the select-all icon; setSelectStatus is the only place that changes it.
	 */
	private boolean allSelected = false;
	private ItemSelectedListener selectListener;
	private IPONewListAction listAction;
	private HSKeyboard keyboard;
	private HSKeyBoardView keyboardView;

	public IPONewList(Context context) {
		super(context);
		initViews();
	}

	public IPONewList(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * 设置actionlistener
	 *
	 * @param listAction
	 */
	public void setIPONewListAction(IPONewListAction listAction) {
		// Call this before setItems. Rows receive the value current when they are built, so a
		// later call only affects the purchase-all button.
		this.listAction = listAction;
	}

	private void initViews() {

		setOrientation(LinearLayout.VERTICAL);
		inflate(getContext(), R.layout.layout_ipo_purchase_list, this);
		listLayout = (LinearLayout) findViewById(R.id.linear_ipo_list);
		keyboardView = (HSKeyBoardView) findViewById(R.id.keyboard_view);
		keyboard = new HSKeyboard(getContext(), R.xml.keyboard_number, keyboardView);
		keyboard.setActionListener(new HSKeyboard.KeyBoardActionListener() {
			@Override
			public void correctKeyboard() {

			}

			@Override
			public boolean onInputTextListener(String s) {
				return false;
			}

			@Override
			public void onOkClick(boolean b) {

			}

			@Override
			public void onSpecialKeyClick(int i) {

				// Code -3 only shows the purchase layout again, while -4 also hides the keyboard.
				// Both undo the hiding done by editTouchListener.
				if (-3 == i) {
					findViewById(R.id.relative_purchase_layout).setVisibility(View.VISIBLE);
				} else if (-4 == i) {
					keyboard.hide();
					findViewById(R.id.relative_purchase_layout).setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onKeyboardVisibleChange(boolean b) {

			}
		});

		selectAllView = (TextView) findViewById(R.id.button_ipo_select_all);
		selectAllView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks on the same view within 300 ms are ignored, so a double tap does not
				// toggle twice.
				if(ClickUtils.isFastClick(v.getId(),300L)){
					return;
				}
				selectAll(!allSelected);
			}
		});
		selectListener = new ItemSelectedListener() {
			@Override
			public void selectChange(boolean selectAll) {
				// A row being deselected clears select-all at once. A row being selected needs a
				// full scan, because select-all holds only when every purchasable row is selected.
				if (!selectAll) {
					setSelectStatus(false);
				} else {
					updateSelectAllState();
				}
			}
		};
		TextView purchaseAllButton = (TextView) findViewById(R.id.button_ipo_purchase_all);
		purchaseAllButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is passed on even when empty, that is when nothing is selected.
				List<IPOBean> items = getSelectedItem();
				if (listAction != null) {
					listAction.onPurchaseAll(items);
				}
			}
		});
	}

	private void setSelectStatus(boolean selected) {
		allSelected = selected;
		Drawable drawable = getContext().getResources().getDrawable(
				allSelected ? R.drawable.icon_18_selected : R.drawable.icon_18_select_x);
		selectAllView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	}

	public void setItems(List<IPOBean> items, String footerText) {
		listLayout.removeAllViews();
		// For null or empty input, the empty view fills the list height minus 49.5 dp and no
		// footer is added.
		if (items == null || items.size() == 0) {
			View emptyView = View.inflate(getContext(), R.layout.common_empty_view, null);
			emptyView.setMinimumHeight(getHeight() - CommonUtils.dpToPx(49.5f));
			listLayout.addView(emptyView);
			return;
		}
		List<IPOBean> purchaseItems = new ArrayList<IPOBean>();
		// The first pass adds already-entrusted stocks as purchased rows at the top and collects
		// the rest for the second pass.
		for (int i = 0; i < items.size(); i++) {
			IPOBean item = items.get(i);
			if (item.isEntrusted()) {
				IPOItemView itemView = new IPOPurchasedItem(getContext(), listAction);
				itemView.bind(item);
				listLayout.addView(itemView.getView());
			} else {
				purchaseItems.add(item);
			}
		}
		LayoutParams viewLP = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The 10 dp top margin is set only when purchased rows exist above, and only the first
		// purchasable row gets it. Example: 5 items with 2 entrusted gives 3 < 5, so the third
		// child gets the gap.
		if (purchaseItems.size() < items.size()) {
			viewLP.topMargin = CommonUtils.dpToPx(10);
		}
		for (int i = 0; i < purchaseItems.size(); i++) {
			IPOBean item = purchaseItems.get(i);
			int resolvedType = resolveItemType(item);
			IPOItemView itemView;
			// Type 0 is a purchasable row whose amount field opens the built-in keyboard; any
			// other code builds a permission-missing row with that code.
			if (resolvedType == 0) {
				itemView = new PurchaseItemView(getContext(), selectListener,listAction);
				((PurchaseItemView) itemView).getAmountInput().getEditText()
						.setOnTouchListener(editTouchListener);
			} else {
				itemView = new IPOAuthorityItem(getContext(), resolvedType,listAction);
			}
			itemView.bind(item);
			if (i == 0) {
				itemView.getView().setLayoutParams(viewLP);
			}
			listLayout.addView(itemView.getView());
		}
		addFooterText(footerText);

	}

	private OnTouchListener editTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			EditText editText = (EditText) v;
			// Only ACTION_UP is handled. Other events return false, so the EditText processes them
			// normally.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				int inputType = editText.getInputType();
				TransformationMethod method = editText.getTransformationMethod();
				// Input type and transformation are saved first because disableSoftInput can set
				// the input type to TYPE_NULL on older platforms. Both are restored after the
				// forwarded event has placed the cursor.
				editText.setTransformationMethod(null);
				disableSoftInput(editText);
				editText.onTouchEvent(event);
				editText.setInputType(inputType);
				editText.setTransformationMethod(method);
				editText.setCursorVisible(true);
				v.requestFocus();
				// Points the numeric keyboard at this field and moves the cursor to the end of any
				// existing text. relative_purchase_layout is then hidden until a special key shows
				// it again.
				keyboard.attachTo(editText);
				keyboard.setClickable(true);
				String text = editText.getText().toString();
				if (text.length() > 0) {
					editText.setSelection(text.length());
				}
				findViewById(R.id.relative_purchase_layout).setVisibility(GONE);
				// Returning true keeps the framework from passing the same up event to the
				// EditText a second time, since it was already forwarded above.
				return true;
			}
			return false;
		}
	};

	public void disableSoftInput(EditText editText) {
		// On API 21 and up, setShowSoftInputOnFocus is called directly; below that it is looked up
		// by reflection. Where it does not exist, the input type is set to TYPE_NULL instead;
		// other reflection failures are only logged.
		if (Build.VERSION.SDK_INT >= 21) {
			editText.setShowSoftInputOnFocus(false);
		} else {
			try {
				Method method = EditText.class.getMethod(
						"setShowSoftInputOnFocus", new Class[] { boolean.class });
				method.setAccessible(true);
				method.invoke(editText, false);
			} catch (NoSuchMethodException e) {
				// 低版本，置空输入类型
				editText.setInputType(InputType.TYPE_NULL);
				LogUtils2.error("HSEXCEPTION" , e.getMessage());
			} catch (IllegalAccessException e) {
				LogUtils2.error("HSEXCEPTION" , e.getMessage());
			} catch (IllegalArgumentException e) {
				LogUtils2.error( "HSEXCEPTION" , e.getMessage());
			} catch (InvocationTargetException e) {
				LogUtils2.error( "HSEXCEPTION" , e.getMessage());
			}
		}

	}

	private void addFooterText(String footerText) {
		// The footer has no tag, so the tag-based loops skip it.
		TextView footerTextView = new TextView(getContext());
		footerTextView.setText(footerText);
		int padding = CommonUtils.dpToPx(15);
		int heightPadding = CommonUtils.dpToPx(10);
		footerTextView.setPadding(padding, heightPadding, padding, heightPadding);
		listLayout.addView(footerTextView);
	}

	public void refreshItem(IPOBean bean) {
		for (int i = 0; i < listLayout.getChildCount(); i++) {
			View itemView = listLayout.getChildAt(i);
			// Matches by IPOBean.equals and rebinds only the first matching row; a bean not in the
			// list changes nothing.
			if (itemView.getTag() instanceof IPOItemView) {
				IPOItemView ipoItemView = (IPOItemView) itemView.getTag();
				if (ipoItemView.getBean().equals(bean)) {
					ipoItemView.bind(bean);
					break;
				}
			}
		}
	}

	private int resolveItemType(IPOBean bean) {
		// Returns 0 for a purchasable row, 10 or 20 for missing access to exchange type "1" or
		// "2", 11 or 21 for a Kcb or Cyb stock lacking right "O" or "j", and -1 for an ordinary
		// stock on another exchange type. A null account gives 10 or 20 by exchange type. Example:
		// a Cyb stock whose rights lack "j" returns 21.
		Account account = bean.getStockAccount();
		// 如果股东为空,进行无上海，深圳处理
		if (account == null) {
			if ("1".equals(bean.getExchangeType())) {
				return 10;
			} else if ("2".equals(bean.getExchangeType())) {
				return 20;
			}
		}
		if (bean.isKcb()) {
			if (!bean.getStockAccount().getStockRights().contains("O")) {
				return 11;
			}
		} else if (bean.isCyb()) {
			if (!bean.getStockAccount().getStockRights().contains("j")) {
				return 21;
			}
		} else {
			if ("1".equals(bean.getExchangeType())) {
				// For ordinary stocks, accountStatus "1" yields the missing-access code for that
				// exchange.
				if ("1".equals(bean.getStockAccount().getAccountStatus())) {
					return 10;
				}
			} else if ("2".equals(bean.getExchangeType())) {
				if ("1".equals(bean.getStockAccount().getAccountStatus())) {
					return 20;
				}
			} else {
				return -1;
			}
		}
		return 0;
	}

	public void updateSelectAllState() {
		// Select-all becomes true only when no purchasable row is unselected, which also holds
		// when there are no such rows. Example: with three rows and the second unselected, the
		// scan stops at the second row and sets false.
		for (int i = 0; i < listLayout.getChildCount(); i++) {
			View itemView = listLayout.getChildAt(i);
			if (itemView.getTag() instanceof PurchaseItemView) {
				PurchaseItemView purchaseItemView = (PurchaseItemView) itemView.getTag();
				if (!purchaseItemView.isSelected()) {
					setSelectStatus(false);
					return;
				}
			}
		}
		setSelectStatus(true);
	}

	public void selectAll(boolean selected) {
		// Sets the icon first, then pushes the same state to every purchasable row; purchased and
		// permission rows are left alone.
		setSelectStatus(selected);
		for (int i = 0; i < listLayout.getChildCount(); i++) {
			View itemView = listLayout.getChildAt(i);
			if (itemView.getTag() instanceof PurchaseItemView) {
				PurchaseItemView purchaseItemView = (PurchaseItemView) itemView.getTag();
				purchaseItemView.setSelected(selected);
			}
		}
	}

	/**
	 * 获取全部申购的数据
	 *
	 * @return
	 */
	private List<IPOBean> getSelectedItem() {
		List<IPOBean> items = new ArrayList<IPOBean>();
		for (int i = 0; i < listLayout.getChildCount(); i++) {
			View itemView = listLayout.getChildAt(i);
			if (itemView.getTag() instanceof PurchaseItemView) {
				PurchaseItemView purchaseItemView = (PurchaseItemView) itemView.getTag();
				if (purchaseItemView.isSelected()) {
					IPOBean bean = purchaseItemView.getBean();
					// Writes the amount typed in each selected row into its bean before collecting
					// it, so the caller gets the current input.
					bean.setAmount(purchaseItemView.getAmountInput().getText());
					items.add(bean);
				}
			}
		}
		return items;
	}

	public void releaseKeyboard() {
		// Only hides the keyboard; the visibility of relative_purchase_layout is not touched here.
		if (keyboard != null) {
			keyboard.hide();
		}
	}

	/**
	 * IPONewList reacts to false by clearing select-all and to true by rescanning all rows.
	 */
	public interface ItemSelectedListener {
		public void selectChange(boolean selectAll);
	}

	public interface IPONewListAction {
		public void onItemClicked(IPOBean bean);

		public void onPurchaseAll(List<IPOBean> items);

	}
}
