/*
 * Tracks which Hong Kong permission codes are active, as indexes into a fixed code table, and
 * keeps a map of per-module levels. The constructor records each code's position, builds the
 * ordered lookup groups and grants the default codes through addPermission. A code is granted at
 * once unless the XmlModel IP flag is not "y" and the code is restricted; in that case it is
 * parked in pendingCodes. initIpState later moves restricted codes between the two sets after that
 * flag changes. Grants, removals and clears post a notification on DratetoBus.
 */
package com.drateto.core.permission;

import android.text.TextUtils;

import com.drateto.core.mitakebus.DratetoBus;
import com.drateto.core.model.XmlModel;
import com.drateto.core.network.TCPManager;
import com.drateto.core.util.SseSerializable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BasePermission implements SseSerializable {

    // 默认的 Hk 权限码
    protected String[] pendingHkPermissions = {"hk1", "szhk1"};

    /**
     * Positions in permissionCodes, set by the constructor: hk10 0, hk5 1, szhk5 2, hka1 3, hkd1
     * 4, hk1 5, szhk1 6.
     */
    int szhk1Index;
    int hk1Index;
    int hkd1Index;
    int hka1Index;
    int szhk5Index;
    int hk5Index;
    int hk10Index;
    /**
     * Array order is the lookup priority used by the getters: pure {0,3,4}, hk {0,1,3,5,4}, szhk
     * {0,2,3,6,4}. In the last two, hkd1 comes after hk1 or szhk1.
     */
    protected final Integer[] pureHkIndexes;
    protected final Integer[] hkIndexes;
    protected final Integer[] szhkIndexes;

    /**
     * 港股权限码
     */
    protected final String[] permissionCodes = {"hk10", "hk5", "szhk5",
            "hka1", "hkd1", "hk1", "szhk1"};

    /**
     * 受限权限码
     */
    protected final String[] restrictedCodes = {"hk10", "hk5", "szhk5"};

    /**
     * 非中国大陆 IP 时暂存的受限权限码
     */
    private ConcurrentHashMap<String, String> pendingCodes = new ConcurrentHashMap<>();

    /**
     * 受限权限码
     */
    private List<String> restrictedList = Arrays.asList(restrictedCodes);


    /**
     * grantPermission checks contains before add, so each index is held at most once.
     */
    protected PermisArrays<Integer> activeIndexes;
    /**
     * 权限等级表，键为模块名，值为等级；默认 shsz 为 1
     */
    protected Map<String, String> levels;

    protected BasePermission() {


        // Field initializers have already run at this point, so permissionCodes is filled before
        // the loop reads it.
        for (int i = 0; i < permissionCodes.length; i++) {
            switch (permissionCodes[i]) {
                case "hk10":
                    hk10Index = i;
                    break;
                case "hk5":
                    hk5Index = i;
                    break;
                case "szhk5":
                    szhk5Index = i;
                    break;
                case "hka1":
                    hka1Index = i;
                    break;
                case "hkd1":
                    hkd1Index = i;
                    break;
                case "hk1":
                    hk1Index = i;
                    break;
                case "szhk1":
                    szhk1Index = i;
                    break;
                default:
            }
        }

        // Built only after the loop, because they read the index fields that the loop sets.
        pureHkIndexes = new Integer[]{hk10Index, hka1Index, hkd1Index};
        hkIndexes = new Integer[]{hk10Index, hk5Index, hka1Index, hk1Index, hkd1Index};
        szhkIndexes = new Integer[]{hk10Index, szhk5Index, hka1Index, szhk1Index, hkd1Index};

        activeIndexes = new PermisArrays<>();
        levels = new HashMap<>();
        levels.put("shsz", "1");
        // levels and activeIndexes must exist first. hk1 and szhk1 are not restricted, so both are
        // granted whatever the IP flag is.
        addDefaultPermissions();

    }

    /**
     * 添加默认权限
     */
    private void addDefaultPermissions() {
        for (String code : pendingHkPermissions) {
            addPermission(code);
        }
    }

    /**
     * 通知权限变化
     */
    private void notifyChanged() {

        // Posts an empty string with TCPManager.class, so listeners learn only that something
        // changed, not which code.
        DratetoBus.getInstance().post("", TCPManager.class);
    }

    /**
     * 新增权限码
     */
    protected synchronized BasePermission addPermission(String code) {

        //如果不是中国的ip，且权限属于受限权限码，则把权限加入等待队列
        if (!isChinaIp() && restrictedList.contains(code)) {
            // pendingCodes is used as a set: key and value are both the code.
            pendingCodes.put(code, code);
        } else {
            grantPermission(code);
            return this;
        }

        // A restricted code that was already active is dropped here without a notification.
        int index = indexOf(code);
        if (index == -1)
            return this;
        else
            activeIndexes.remove(Integer.valueOf(index));
        return this;
    }


    /**
     * 将生效的受限权限码移出，放入等待队列
     */
    protected void releaseRestricted() {

        for (String code : restrictedList) {
            int index = indexOf(code);
            if (index == -1) {
                continue;
            }
            // remove reports whether the index was held, so only codes that were actually active
            // get parked.
            boolean b = activeIndexes.remove(Integer.valueOf(index));

            if (b) {
                pendingCodes.put(code, code);
            }
        }

    }

    protected void putLevel(String exchange, String level) {
        // matches requires the whole string to be a single 1 or 2. Values such as "12" or "3" are
        // ignored, and the old level stays.
        if (!TextUtils.isEmpty(level) && level.matches("[1-2]{1}")) {
            levels.put(exchange, level);

        }
    }

    protected synchronized BasePermission clearPermissions() {
        // The defaults are not re-added, so no code is active until another grant.
        pendingCodes.clear();
        activeIndexes.clear();
        notifyChanged();
        return this;
    }

    /**
     * 添加权限
     */
    protected void grantPermission(String code) {
        // 返回权限码对应的索引，确定权限码属于权限码数组
        int index = indexOf(code);
        if (index == -1) {
            return;
        }

        // If the code is already active, nothing is posted, so repeated grants stay silent.
        if (activeIndexes.contains(index)) {
            return;
        }else {
            activeIndexes.add(index);
        }
        // A parked code leaves pendingCodes when granted, so a code is never in both sets.
        pendingCodes.remove(code);
        notifyChanged();
    }


    /**
     * 移除权限码
     *
     * @param code
     */
    protected synchronized BasePermission removePermission(String code) {
        if (TextUtils.isEmpty(code)) {
            return this;
        }

        int index = indexOf(code);
        if (index == -1) {
            return this;
        }

        // Clears a parked copy too, and notifies even when the known code was not held.
        pendingCodes.remove(code);
        activeIndexes.remove(Integer.valueOf(index));
        notifyChanged();

        return this;
    }

    /**
     * 按 {@link #szhkIndexes} 的顺序返回第一个生效的权限码
     *
     * @return
     */
    protected String getSzhkPermission() {
        // Example: with szhk1 and hkd1 active, 6 comes before 4 in szhkIndexes, so "SZHK1" is
        // returned.
        for (int i = 0; i < szhkIndexes.length; i++) {
            if (activeIndexes.contains(szhkIndexes[i])) {
                return normalize(permissionCodes[szhkIndexes[i]]);
            }
        }
        return null;
    }

    /**
     * 返回权限码在默认权限码数组中的索引
     *
     * @param code
     * @return
     */
    protected int indexOf(String code) {

        // The match is exact and case-sensitive, so "HK1" gives -1.
        for (int i = 0; i < permissionCodes.length; i++) {
            if (code.equals(permissionCodes[i])) {
                return i;
            }
        }

        return -1;
    }


    /**
     * 按 {@link #hkIndexes} 的顺序返回第一个生效的权限码
     *
     * @return
     */
    protected String getAnyHkPermission() {

        for (int i = 0; i < hkIndexes.length; i++) {
            if (activeIndexes.contains(hkIndexes[i])) {
                return normalize(permissionCodes[hkIndexes[i]]);
            }
        }
        return null;
    }

    /**
     * @param market
     * @return
     */
    protected int indexOfMarket(String market) {

        // 去掉 sz 后查找索引
        market = market.replace("sz", "");
        // replace strips every "sz", so "szhk5" resolves to index 1 (hk5) and "szhk1" to 5 (hk1).
        return indexOf(market);
    }

    /**
     * 将港股权限码转大写
     *
     * @param code
     * @return
     */
    protected String normalize(String code) {

        if (TextUtils.isEmpty(code)) {
            return null;
        }

        return code.toUpperCase();
    }


    /**
     * 取 "_" 之前的部分并转小写
     *
     * @param code
     * @return
     */
    protected String toMarketCode(String code) {

        // Example: "shfe_x" gives "shfe"; a code without "_" is only lowercased.
        return code.split("_")[0].toLowerCase();
    }


    /**
     * 初始化IP状态
     *
     * @return
     */
    public synchronized BasePermission initIpState() {

        if (isChinaIp()) {
            // grantPermission removes entries during this loop, which ConcurrentHashMap's iterator
            // tolerates. When the flag is not "y", active restricted codes are parked instead.
            for (Map.Entry<String, String> entry : pendingCodes.entrySet()) {
                grantPermission(entry.getKey());

            }
        } else {
            releaseRestricted();
        }
        return this;

    }

    public boolean isChinaIp() {

        // Putting the constant first makes a null flag count as not "y".
        return "y".equals(XmlModel.getInstance().getIpIsc());
    }


}
