/*
 * Builds a CenterControlData from one activity list entry: the Android jump URL becomes the event,
 * and the entry's title is kept unless it is blank, in which case the activity name fills in. With
 * a null entry or no Android jump address, the returned object stays empty.
 */
package com.wellebex.winner.center.dialog.utils;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.center.CenterControlData;
import com.wellebex.winner.center.dialog.data.CenterControlPopupAboutModel;

/**
 * 中央控制数据转换
 */
public class CenterControlDataConverter {

    public static CenterControlData convertToControlData(CenterControlPopupAboutModel.ActivityBean.ActivityListBean bean) {
        CenterControlData centerControlData = new CenterControlData();
        if (bean != null && bean.getJump_address_android() != null) {
            centerControlData.setEvt(bean.getJump_address_android().getClient_jump_url());
            centerControlData.setTitle(bean.getTitle());
            String title = bean.getActivity_name();
            if (!CommonUtils.isBlank(title)) {
                if (CommonUtils.isBlank(centerControlData.getTitle())) {
                    centerControlData.setTitle(title);
                }
                // The activity name is passed as the web title extra whenever it is non-blank,
                // even when the title field already had its own value.
                centerControlData.addIntent("control_web_title", title);
            }
        }
        return centerControlData;
    }
}
