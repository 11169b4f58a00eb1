/*
 * Home card that hosts a ControlHomeIntegrationView: getView creates the view and adds it to the
 * parent, and each resume reapplies the skin and refreshes its data.
 */
package com.wellebex.home.widget;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.inter.ControlBaseView;
import com.wellebex.home.control.view.ControlHomeIntegrationView;

/**
 * 积分控件
 */
public class IntegrationCard extends ControlBaseView {
    private ControlHomeIntegrationView integrationView;

    @Override
    public void OnCreate() {
    }

    @Override
    public void OnResume() {
        //积分信息
        integrationView.applySkin();
        // integrationView is null until getView has run, and the skin is applied before both
        // refresh calls.
        integrationView.refreshData();
        integrationView.refreshIfNeeded();
    }

    @Override
    public void OnPause() {
    }

    @Override
    public void ReceiveData(INetworkEvent error) {
    }

    @Override
    public void getView(ViewGroup parent) {
        //积分信息
        integrationView = new ControlHomeIntegrationView(activity);
        parent.addView(integrationView);
    }

    /**
     * Instantiates a new integration card.
     *
     * @param context the context
     * @param handler the handler
     */
    public IntegrationCard(Activity context, Handler handler) {
        super(context, handler);
    }
}
