/*
 * Shows a grid of home icons backed by a ControlHomeIconViewModel scoped to the host activity.
 * getView calls bindViewModel. bindViewModel gets the view model, sets the column count and
 * observes the icon LiveData so each change is pushed into a ControlHomeIconView. It then creates
 * that view, applies its skin and shows any icons the view model already holds. OnResume asks the
 * view model to refresh; when the shared ControlDataUtils.needRefresh flag is set, it clears the
 * flag and redraws from the view model. The host must be an AppCompatActivity, and getView must
 * run before OnResume, since viewModel is only assigned in bindViewModel.
 */
package com.wellebex.home.widget;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.inter.ControlBaseView;
import com.wellebex.home.R;
import com.wellebex.home.control.presenter.ControlHomeIconViewModel;
import com.wellebex.home.control.utils.ControlDataUtils;
import com.wellebex.home.control.view.ControlHomeIconView;
import com.wellebex.winner.center.CenterControlData;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class HomeIconWidget extends ControlBaseView {
    private ControlHomeIconView iconView;
    private ControlHomeIconViewModel viewModel;
    private Context context;
    private int columnCount = 10;
    public HomeIconWidget(Activity root, Handler handler) {
        super(root, handler);
        this.context = root;
    }

    private void bindViewModel(){
        // ViewModelProviders.of scopes the model to the activity, so every caller in the same
        // activity gets the same instance.
        viewModel = ViewModelProviders.of((AppCompatActivity)context).get(ControlHomeIconViewModel.class);
        viewModel.setColumnCount(columnCount);
        // The observer is tied to the activity's lifecycle, so LiveData stops delivering to it
        // once the activity is destroyed.
        viewModel.getIconData().observe((AppCompatActivity)context, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                iconView.update((ArrayList<CenterControlData>) o);
            }
        });
        iconView = new ControlHomeIconView(context);
        // The same columnCount (10) goes to both the view model and the view, so both work from
        // the same row width.
        iconView.setNinecaseLenght(columnCount);
        applySkin();
        loadInitialData();
    }

    private void loadInitialData(){
        ArrayList<CenterControlData> cached = viewModel.getIcons();
        // A null or empty cache leaves the view empty until the observer or refreshIfUpdated fills
        // it.
        if (cached != null && cached.size() > 0){
            updateIcons(cached);
        }
    }

    /**
     * synchronized on the widget, so calls from the observer path and the refresh path do not
     * interleave.
     */
    public synchronized void updateIcons(List<CenterControlData> data) {
         iconView.update(data);
    }

    @Override
    public void OnCreate() {

    }

    @Override
    public void OnPause() {

    }

    @Override
    public void OnResume() {
        viewModel.refresh();
        refreshIfUpdated();
    }

    @Override
    public void ReceiveData(INetworkEvent event) {

    }

    @Override
    public void getView(ViewGroup root) {
        bindViewModel();
        root.addView(iconView);
    }

    public void refreshIfUpdated(){
        if (ControlDataUtils.needRefresh){
            // The static flag is cleared before redrawing, so each time it is set it causes one
            // redraw.
            ControlDataUtils.needRefresh = false;
            updateIcons(viewModel.getIcons());
        }
    }

    public void applySkin(){
        if (iconView != null){
            // The view is tagged with its skin background mapping before SkinManager refreshes it,
            // so the current skin is applied.
            iconView.setTag(R.id.skin_tag_id,"skin:c8_d8:background");
            SkinManager.getInstance().refreshView(iconView);
        }
    }
}
