/*
 * Binds ProtocolEachBuyActivity's view fields with ButterKnife. The constructor looks up each
 * required view under the given root and assigns it to the matching target field. unbind clears
 * those fields and releases the target.
 */
package com.wellebex.sharetransfer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellebex.hs_sharetransfer.R;
import com.wellebex.sharetransfer.widget.ShareTransferAboutCodeInfoLayout;
import com.wellebex.sharetransfer.widget.ThreePriceInfoView;
import com.wellebex.sharetransfer.widget.TransferCodeAndNameEditWidget;

public class ProtocolEachBuyActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks that the bindings were cleared.
     */
    private ProtocolEachBuyActivity target;

    @UiThread
    public ProtocolEachBuyActivity_ViewBinding(ProtocolEachBuyActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent under source or the view has a
        // different type.
        target.transferCodeAndNameEditWidget = Utils.findRequiredViewAsType(source, R.id.code_name_widget, "field 'transferCodeAndNameEditWidget'", TransferCodeAndNameEditWidget.class);
        target.threePriceInfoView = Utils.findRequiredViewAsType(source, R.id.three_price_info_view, "field 'threePriceInfoView'", ThreePriceInfoView.class);
        target.shareTransferAboutCodeInfoLayout = Utils.findRequiredViewAsType(source, R.id.about_code_info_layout, "field 'shareTransferAboutCodeInfoLayout'", ShareTransferAboutCodeInfoLayout.class);
        target.mStockAccountSP = Utils.findRequiredViewAsType(source, R.id.stockaccount_sp, "field 'mStockAccountSP'", Spinner.class);
        target.radio_ll = Utils.findRequiredViewAsType(source, R.id.radio_ll, "field 'radio_ll'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProtocolEachBuyActivity target = this.target;
        // A second unbind call throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding drops its reference first, then nulls the fields through the local copy.
        this.target = null;

        target.transferCodeAndNameEditWidget = null;
        target.threePriceInfoView = null;
        target.shareTransferAboutCodeInfoLayout = null;
        target.mStockAccountSP = null;
        target.radio_ll = null;
    }
}
