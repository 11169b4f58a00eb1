/*
 * Hosts the option search screen. onWellebexInitPage creates the fragment, wires it to a presenter
 * backed by the shared data source singleton, and adds it to view_container. createTitleView then
 * hands the fragment its search header, so it depends on that initialisation having run first. The
 * activity registers with SkinManager while it has a header and unregisters in onDestroy.
 */
package com.wellebex.quote.view.option2.search;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.view.head.SearchHeaderView;
import com.wellebex.winner.skin_module.SkinManager;

public class OptionSearchActivity extends AbstractBaseActivity {
	private OptionSearchFragment searchFragment;

	@Override
	protected void onWellebexInitPage() {
		OptionSearchDataSourceImpl dataSource = OptionSearchDataSourceImpl.getInstance();
		searchFragment = OptionSearchFragment.newInstance();
		// The presenter gets the fragment as its view, and the fragment gets the presenter back,
		// so each side can call the other.
		OptionSearchPresenter presenter = new OptionSearchPresenter(searchFragment, dataSource);
		searchFragment.setPresenter(presenter);

		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.add(R.id.view_container, searchFragment);
		transaction.commit();
	}

	@Override
	protected void onSetContentView(Context context, ViewGroup rootView) {
		View.inflate(context, R.layout.option_search_activity, getMainLayout());
	}

	@Override
	protected void createTitleView() {
		super.preCreateTitleView();
		SearchHeaderView header = new SearchHeaderView(this);
		// The header goes in at index 0 so it sits above the content inflated in onSetContentView.
		getMainLayout().addView(header, 0);
		setImmersive(header);
		// searchFragment is dereferenced here, so it must already exist from onWellebexInitPage.
		searchFragment.bindSearchHeader(header);
		SkinManager.getInstance().registerActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SkinManager.getInstance().unregisterActivity(this);
	}
}
