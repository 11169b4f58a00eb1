package com.wellebex.gmubase.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the framework's fragments: the subclass makes its view in onCreateContentView, and
 * onInitPage runs once that view is attached to the fragment.
 */
public abstract class PageBaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return onCreateContentView(inflater, container, getArguments());   // the page reads its arguments here
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInitPage();
    }

    /** A view of this fragment's content; null before the content is made. */
    public View findViewById(int id) {
        return getView() == null ? null : getView().findViewById(id);
    }

    protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void onInitPage();
}
