/*
 * Hosts a MarketList that loads a market's stock quotes. onSetContentView inflates the layout,
 * finds the list and registers the screen with the skin manager. On the first onResume, the intent
 * extras are copied into a Bundle and passed to the list's init. After that, resume and pause
 * calls are passed on to the list. The title comes from the market_name extra. onDestroy
 * unregisters from the skin manager.
 */
package com.wellebex.quote.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.market.sublist.view.MarketList;
import com.wellebex.winner.skin_module.SkinManager;

import java.io.Serializable;

/**
 * 个股行情列表
 */
public class StockQuoteListActivity extends AbstractBaseActivity {

	private boolean mIsFirstResume = true;
	/** 代码列表 */
	private MarketList mMarketList;

	@Override
	protected void onSetContentView(Context context, ViewGroup viewGroup) {
		View.inflate(context, R.layout.market_detail_widget_layout, mLayout.getContent());
		mMarketList = (MarketList) findViewById(R.id.market_detail_list);
		
		SkinManager.getInstance().registerActivity(this);
	}

	@Override
	protected void onWellebexInitPage() {
	}

	@Override
	protected void createTitleView() {
		// 调用父类生成title的代码
		super.createTitleView();
		mHeaderView.setTitle(getIntent().getStringExtra("market_name"));
	}
	
	/**
	 * Copies each intent extra under the same key. Missing ints default to 0, sequence_id defaults
	 * to -1, updown_type to 1, and absent serializables become null.
	 */
	private Bundle buildRequestArguments() {
		Bundle arguments = new Bundle();
		
		int titleType = getIntent().getIntExtra("title_type", 0);
		arguments.putInt("title_type", titleType);
		int requestType = getIntent().getIntExtra("request_type", 0);
		arguments.putInt("request_type", requestType);
		String name = getIntent().getStringExtra("market_name");
		arguments.putString("market_name", name);

		Serializable marketType = getIntent().getSerializableExtra("market_type");
		arguments.putSerializable("market_type", marketType);
		int sequenceID = getIntent().getIntExtra("sequence_id", -1);
		arguments.putInt("sequence_id", sequenceID);
		byte updownType = getIntent().getByteExtra("updown_type", (byte) 1);
		arguments.putByte("updown_type", updownType);
        arguments.putSerializable("request_stocks", getIntent().getSerializableExtra("request_stocks"));
		return arguments;
	}
	
	protected void onResume() {
		super.onResume();
		// The list is initialised only once, so a later resume after returning from another screen
		// keeps the list's state and only resumes it.
		if (mIsFirstResume) {
			mIsFirstResume = false;
			mMarketList.init(buildRequestArguments());
		}
		mMarketList.onResume();
	};
	
	protected void onPause() {
		super.onPause();
		mMarketList.onPause();
	}
	
	protected void onDestroy() {
		super.onDestroy();
		SkinManager.getInstance().unregisterActivity(this);
	};
}
