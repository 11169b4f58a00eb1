/*
 * Holds one plate's index levels, change figures and money-flow totals as strings.
 * caculateOptionChangeRate fills blockChg only when the server left it empty. formatColumnValue
 * rewrites the five index levels in place using the "bk" market key. Both methods touch blockIndex
 * and preCloseBlockIndex, so the computed rate depends on whether it runs before or after
 * formatting.
 */
package com.drateto.core.bean;

import com.drateto.core.util.FormatUtility;

public class PlateIndexItem {
    public String amplitude;
    public String averageChg;
    public String bigMoneyB;
    public String bigMoneyNetInflow;
    public String bigMoneyS;
    public String bigVolumeB;
    public String bigVolumeS;
    public String blockChg;
    public String blockFAMC;
    public String blockID;
    public String blockIndex;
    public String blockName;
    public String buyNum;
    public String closeBlockIndex;
    public String committee;
    public String dateTime;
    public String deviation;
    public String highBlockIndex;
    public String indexChg;
    public String indexChg10;
    public String indexChg5;
    public String largeMoneyB;
    public String largeMoneyNetInflow;
    public String largeMoneyS;
    public String largeVolumeB;
    public String largeVolumeS;
    public String lowBlockIndex;
    public String lyr;
    public String mainforceMoneyInflow;
    public String mainforceMoneyNetInflow;
    public String mainforceMoneyNetInflow10;
    public String mainforceMoneyNetInflow20;
    public String mainforceMoneyNetInflow5;
    public String mainforceMoneyOutflow;
    public String marketRate;
    public String midMoneyB;
    public String midMoneyNetInflow;
    public String midMoneyS;
    public String midVolumeB;
    public String midVolumeS;
    public String openBlockIndex;
    public String preCloseBlockIndex;
    public String ratioMainforceMoneyNetInflow10;
    public String ratioMainforceMoneyNetInflow20;
    public String ratioMainforceMoneyNetInflow5;
    public String[] ratioUpDown;
    public String sellNum;
    public String smallMoneyB;
    public String smallMoneyNetInflow;
    public String smallMoneyS;
    public String smallVolumeB;
    public String smallVolumeS;
    public String totalMarketValue;
    public String totalTrdMoney;
    public String totalTrdVolume;
    public String ttm;
    public String turnoverRate;
    public String upsDowns;

    /** Change rate of the index when the server sent none: (index - previous close) / previous close. */
    public void caculateOptionChangeRate() {
        // A server-supplied rate wins: any non-null, non-empty blockChg is kept unchanged.
        if (blockChg != null && !blockChg.isEmpty()) return;
        double pre = FormatUtility.formatStringToDouble(preCloseBlockIndex);
        // A zero previous close leaves blockChg as it was, null or empty, instead of dividing by
        // zero.
        if (pre == 0) return;
        // Example: blockIndex 1050 and previous close 1000 give (1050 - 1000) / 1000 * 100 = 5.0,
        // which is passed to formatSuffixLen with length 2.
        blockChg = FormatUtility.formatSuffixLen(Double.toString((FormatUtility.formatStringToDouble(blockIndex) - pre) / pre * 100), 2);
    }

    /** Index levels as prices of the plate market. */
    public void formatColumnValue() {
        // Each level is replaced by its formatted string and no raw copy is kept, so a second call
        // formats values that are already formatted.
        blockIndex = FormatUtility.formatPrice(blockIndex, "bk");
        openBlockIndex = FormatUtility.formatPrice(openBlockIndex, "bk");
        highBlockIndex = FormatUtility.formatPrice(highBlockIndex, "bk");
        lowBlockIndex = FormatUtility.formatPrice(lowBlockIndex, "bk");
        preCloseBlockIndex = FormatUtility.formatPrice(preCloseBlockIndex, "bk");
    }
}
