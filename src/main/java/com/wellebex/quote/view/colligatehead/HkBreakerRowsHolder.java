/*
 * Fills a fixed three-by-two grid of label and value TextViews for a Hong Kong breaker panel, in
 * either VCM or CAS form. The constructor looks up the six label and six value views in row order
 * (11, 12, 21, 22, 31, 32), blanks them all, and then chooses the label set from the active
 * string. bindVcm and bindCas each write those labels first and then six values in the same order,
 * so index i in every array means the same grid cell.
 */
package com.wellebex.quote.view.colligatehead;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.model.HkBreakerCas;
import com.wellebex.quote.base.model.HkBreakerVcm;

import java.util.ArrayList;
import java.util.Iterator;

public class HkBreakerRowsHolder {

    private ArrayList<TextView> labelViews;
    private ArrayList<TextView> valueViews;
    /**
     * Label texts by grid index. It is assigned only in setDefaults and read with its own length
     * by both bind methods, so it must not hold more entries than the six label views.
     */
    private String[] defaultValues;

    public HkBreakerRowsHolder(View rootView, String active) {
        initRows(rootView);
        setDefaults(active);
    }

    /**
     * The constructor calls this, so the label set is fixed before any bind. active must be
     * non-null, because equals is called on it, and a subclass may override this protected method
     * to supply its own labels.
     */
    protected void setDefaults(String active) {
        if (active.equals("")) {
            defaultValues = new String[]{"", "", "", "", "", ""};
        } else if (active.equals("")) {
            defaultValues = new String[]{"", "", "", "", "", ""};
        }
    }

    private void initRows(View rootView) {

        labelViews = new ArrayList<>();
        labelViews.add((TextView) rootView.findViewById(R.id.row11_lable));
        labelViews.add((TextView) rootView.findViewById(R.id.row12_lable));
        labelViews.add((TextView) rootView.findViewById(R.id.row21_lable));
        labelViews.add((TextView) rootView.findViewById(R.id.row22_lable));
        labelViews.add((TextView) rootView.findViewById(R.id.row31_lable));
        labelViews.add((TextView) rootView.findViewById(R.id.row32_lable));
        // The labels stay blank until the first successful bind.
        Iterator<TextView> iterator = labelViews.iterator();
        while (iterator.hasNext()) {
            TextView textView = iterator.next();
            textView.setText("");
        }

        valueViews = new ArrayList<>();
        valueViews.add((TextView) rootView.findViewById(R.id.row11_value));
        valueViews.add((TextView) rootView.findViewById(R.id.row12_value));
        valueViews.add((TextView) rootView.findViewById(R.id.row21_value));
        valueViews.add((TextView) rootView.findViewById(R.id.row22_value));
        valueViews.add((TextView) rootView.findViewById(R.id.row31_value));
        valueViews.add((TextView) rootView.findViewById(R.id.row32_value));

        Iterator<TextView> iterator2 = valueViews.iterator();
        while (iterator2.hasNext()) {
            TextView textView = iterator2.next();
            textView.setText("");
        }
    }

    public void bindVcm(HkBreakerVcm hkBreakerVcm) {
        if (hkBreakerVcm == null) {
            return;
        }
        // The labels are rewritten from defaultValues on every bind, before the values, so the
        // grid is complete after either bind method.
        for (int i = 0; i < defaultValues.length; i++) {
            labelViews.get(i).setText(defaultValues[i]);
        }
        // In grid order this is reference price | start time, upper price | end time, lower price
        // | blank cell. The two times are turned into strings and passed through
        // CommonUtils.formatDate.
        String[] rowValues = {hkBreakerVcm.getVcmRefPrice(), CommonUtils.formatDate(String.valueOf(hkBreakerVcm.getVcmStartTime())),
                hkBreakerVcm.getVcmUpperPrice(), CommonUtils.formatDate(String.valueOf(hkBreakerVcm.getVcmEndTime())),
                hkBreakerVcm.getVcmLowerPrice(), ""};
        // The loop is bounded by the six value views, so rowValues must keep at least six entries.
        for (int i = 0; i < valueViews.size(); i++) {
            valueViews.get(i).setText(rowValues[i]);
        }
    }

    public void bindCas(HkBreakerCas hkBreakerCas) {
        if (hkBreakerCas == null) {
            return;
        }
        for (int i = 0; i < defaultValues.length; i++) {
            labelViews.get(i).setText(defaultValues[i]);
        }
        // The placeholder "--" stays when the quantity is empty, when it is exactly "0", or when
        // the direction is blank.
        String snapShotAuctionOrderQuantity = "--";
        if (!TextUtils.isEmpty(hkBreakerCas.getOrderQuantity()) && !hkBreakerCas.getOrderQuantity().equals("0") &&
                !CommonUtils.isBlank(hkBreakerCas.getOrderDirection())) {
            // 按委托方向取值，方向不匹配时保留默认值
            String orderDirection = hkBreakerCas.getOrderDirection();
            // This hash-then-equals chain is the form of a switch on a string: the hash is only a
            // quick pre-check, and equals decides the branch.
            int directionHash = orderDirection.hashCode();
            if (directionHash == 66 && orderDirection.equals("")) {
                snapShotAuctionOrderQuantity = "" + hkBreakerCas.getOrderQuantity();
            } else if (directionHash == 83 && orderDirection.equals("")) {
                snapShotAuctionOrderQuantity = "" + hkBreakerCas.getOrderQuantity();
            } else if (directionHash == 78 && orderDirection.equals("")) {
                snapShotAuctionOrderQuantity = "";
            }
        } else {
            snapShotAuctionOrderQuantity = "--";
        }
        // In grid order this is CAS reference price | IEP, upper price | IEV, lower price | order
        // quantity, using the direction-dependent quantity chosen above.
        String[] rowValues = {hkBreakerCas.getCasRefPrice(), hkBreakerCas.getIep(), hkBreakerCas.getCasUpperPrice(),
                hkBreakerCas.getIev(), hkBreakerCas.getCasLowerPrce(), snapShotAuctionOrderQuantity};
        for (int i = 0; i < valueViews.size(); i++) {
            valueViews.get(i).setText(rowValues[i]);
        }
    }
}
