/*
 * Reads and rewrites the stored stock-list header configuration, a comma-separated list of
 * name-flag entries such as "a-1,b-0" in which flag "1" marks a visible column. getHeadTitles and
 * getHeadVisibilityMap parse the same config value, into the ordered names and into a
 * name-to-visibility map. saveHeadList writes back a new column order with new flags.
 */
package com.wellebex.newmystock.presenter;

import com.wellebex.common.base.BasePresenter;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.newmystock.fragment.NewEditTableLabelFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class MyStockHeadConfig extends BasePresenter<NewEditTableLabelFragment> {

    public ArrayList<String> getHeadTitles() {
        String originList = ConfigManager2.getInstance().getConfig("mystock_head_list");
        if (CommonUtils.isBlank(originList)) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();

        String[] split = originList.split(",");
        for (int i = 0; i < split.length; i++) {
            String[] split0 = split[i].split("-");
            // Keeps only the part before the first '-', so "a-1,b-0" gives [a, b]; a blank config
            // gives null, not an empty list.
            list.add(split0[0]);
        }
        return list;
    }

    public HashMap<String, Boolean> getHeadVisibilityMap() {
        String originList = ConfigManager2.getInstance().getConfig("mystock_head_list");
        if (CommonUtils.isBlank(originList)) {
            return null;
        }
        HashMap<String, Boolean> list = new HashMap<>();

        if (!CommonUtils.isBlank(originList)) {
            String[] split = originList.split(",");
            for (int i = 0; i < split.length; i++) {
                // A repeated name keeps the flag of its last entry; any flag other than "1" counts
                // as hidden.
                list.put(split[i].split("-")[0], split[i].split("-")[1].equals("1") ? true : false);
            }
        }
        return list;
    }

    /**
     * 保存自选股表头信息
     * @param headTitles
     * @param checkedList
     */
    public void saveHeadList(ArrayList<String> headTitles, HashMap<String, Boolean> checkedList) {
        String originHeadList = ConfigManager2.getInstance().getConfig("mystock_head_list");
        StringBuilder builder = new StringBuilder("");
        // Output order follows headTitles, and a title absent from the stored config is dropped.
        // Each matched title needs an entry in checkedList.
        if (headTitles != null && headTitles.size() > 0 && !CommonUtils.isBlank(originHeadList)) {
            String[] split = originHeadList.split(",");
            for (int i = 0; i < headTitles.size(); i++) {
                for (int j = 0; j < split.length; j++) {
                    if (headTitles.get(i).equals(split[j].split("-")[0])) {
                        builder.append(split[j].split("-")[0]+"-" + (checkedList.get(headTitles.get(i)) ? "1" : "0") + ",");
                    }
                }
            }
        }

        String headLists = builder.toString();
        // Drops the trailing comma: config "a-1,b-0", titles [b, a] and flags {b=true, a=false}
        // give "b-1,a-0". When nothing matched, an empty value is stored.
        if (headLists.contains(",")) {
            headLists = headLists.substring(0, headLists.length()-1);
        }
        ConfigManager2.getInstance().setConfig("mystock_head_list", headLists);
    }
}
