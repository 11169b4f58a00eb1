/*
 * Hosts a MarketDetailListView as a support Fragment: the view is built in onCreateView from the
 * fragment arguments, and the fragment passes resume, pause and re-init calls on to it.
 */
package com.wellebex.quote.market.sublist.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MarketDetailListFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no container, no view is created, so all later calls to the view do nothing.
        if (container != null) {
            MarketDetailListView detailView = new MarketDetailListView(container.getContext());
            detailView.init(getArguments());
            return detailView;
        }
        return null;
    }

    /**
     * Returns null before onCreateView has run, after the view is destroyed, or when no view was
     * created, which makes the helper methods below do nothing then.
     */
    private MarketDetailListView getDetailView() {
        View view = getView();
        if (view instanceof MarketDetailListView) {
            return (MarketDetailListView) view;
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeView();
    }

    void resumeView() {
        MarketDetailListView detailView = getDetailView();
        if (detailView != null) {
            detailView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseView();
    }

    void pauseView() {
        MarketDetailListView detailView = getDetailView();
        if (detailView != null) {
            detailView.onPause();
        }
    }

    /**
     * Re-initializes the view that already exists with a new bundle instead of creating a new
     * fragment.
     */
    void initDetail(Bundle bundle) {
        MarketDetailListView detailView = getDetailView();
        if (detailView != null) {
            detailView.init(bundle);
        }
    }
}
