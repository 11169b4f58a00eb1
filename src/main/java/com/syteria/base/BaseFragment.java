/*
 * Base for support-library fragments that either wrap a subclass layout under a shared title bar
 * or inflate it bare, then keep that view for reuse. onCreate calls initArgs, the first
 * onCreateView inflates the layout and calls initView, and each later onCreateView hands back the
 * same cached rootView. Visibility hints from the hosting pager call onUserVisible, which by
 * default reruns initData on every show. Activities started from here get a forward slide
 * transition.
 */
package com.syteria.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syteria.R;
import com.syteria.utils.ViewUtils;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected RelativeLayout titleLayout;
    protected View titleLine;
    protected TextView titleText;
    protected ImageView titleRightImage;
    protected FrameLayout contentLayout;
    /**
     * Mirrors the last visibility hint so subclasses can check it outside the callbacks.
     */
    protected boolean userVisible;
    protected View rootView;
    /**
     * The hint can arrive before onCreateView has run, so initData implementations should not
     * assume the views set up in initView exist yet.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            userVisible = true;
            onUserVisible();
        } else {
            userVisible = false;
            onUserInvisible();
        }
    }
    protected void onUserVisible() {
        initData();
    }
    protected void onUserInvisible() {

    }
    protected boolean hasTitle(){
        return true;
    };
    protected void initArgs(Bundle savedInstanceState){}
    protected abstract int getLayoutId();
    protected abstract void initView();
    protected abstract void initData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArgs(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // reuse the cached view, detaching it from its previous parent first
        if (rootView != null) {
            // A view can have only one parent; returning it while still attached to the old
            // container would make the framework's addView throw IllegalStateException.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }
        // With a title, the getLayoutId layout is inflated inside fl_content by initTitleBar;
        // without one it becomes the root itself. Inflating with a null parent drops the root's
        // XML layout params.
        if (hasTitle()) {
            rootView = inflater.inflate(R.layout.layout_public_frg_with_title, null);
            initTitleBar();
        } else {
            rootView = inflater.inflate(getLayoutId(), null);
        }
        ViewUtils.inject(this, rootView);
        // initView runs only on the first inflation; reused views skip it, so whatever it set up
        // on the views persists.
        initView();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    //初始化标题
    private void initTitleBar() {
        if(rootView!=null){
            titleLayout = (RelativeLayout) rootView.findViewById(R.id.public_title);
            titleLine = rootView.findViewById(R.id.view_line);
            titleText = (TextView) rootView.findViewById(R.id.tv_public_title_middle);
            titleRightImage = (ImageView) rootView.findViewById(R.id.iv_public_title_right);
            contentLayout = (FrameLayout) rootView.findViewById(R.id.fl_content);
            contentLayout.addView(View.inflate(getActivity(), getLayoutId(), null));
            titleRightImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }

    @Override
    public void onClick(View v) {
        // Nothing here registers this fragment as the listener for public_title_left, so a
        // subclass has to do that before a click pops the back stack.
        if (v.getId() == R.id.public_title_left) {
            getFragmentManager().popBackStackImmediate();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
