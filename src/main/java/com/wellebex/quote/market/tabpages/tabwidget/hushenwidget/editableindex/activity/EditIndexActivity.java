/*
 * Lets the user reorder and switch on or off the default home-page index list: it reads names and
 * switches from QuoteSettings, hands them to an EditableAndDragView, and writes the edited result
 * back through the view's save callback. Skin registration runs from onSetContentView to
 * onDestroy.
 */
package com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.editableindex.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.utils.business.QuoteSettings;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.widget.editabledragview.EditableAndDragView;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 编辑首页指数页面
 *
 */
public class EditIndexActivity extends AbstractBaseActivity {

	private EditableAndDragView editView;

	@Override
	protected void onWellebexInitPage() {
		editView = findViewById(R.id.editanddragview);

		ArrayList<String> list = QuoteSettings.getInstance().getDefaultIndexNames();
		HashMap<String, Boolean> map = QuoteSettings.getInstance().getDefaultIndexSwitches();
		// The listener is set before setDatas, so any save the view triggers goes straight back to
		// QuoteSettings.saveDefaultIndexes.
		editView.setOnOperateSaveListener(new EditableAndDragView.OnOperateSaveListener() {
			@Override
			public void save(ArrayList<String> datas,
							 HashMap<String, Boolean> switchs) {
				QuoteSettings.getInstance().saveDefaultIndexes(datas, switchs);
			}
		});
		editView.setDatas(map, list, 0,"");
	}

	@Override
	protected void onSetContentView(Context mContext, ViewGroup group) {
		// Registering here, before the layout is inflated, pairs with the unregister call in
		// onDestroy.
		SkinManager.getInstance().registerActivity(this);
		View.inflate(mContext, R.layout.edit_index_activity, mLayout.getContent());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SkinManager.getInstance().unregisterActivity(this);
	}

	@Override
	protected CharSequence getCustomeTitle() {
		return "";
	}
}
