/*
 * Singleton that works out which permission string a quote request needs, using the active HK
 * codes and module levels held by BasePermission. Callers change HK codes and module levels
 * through the add, remove, clear and set methods. The first addHkPermission drops the default hk1
 * and szhk1 grants. getPermission reads a stock code's market suffix and sends HK codes to
 * getHkPermission and futures to getFuturesLevel. For sh and sz it appends the AppInfo info level.
 * getHkPermission chooses among the ordered code groups, using HkCodesRepository rows for dotted
 * codes, and null means no permission could be chosen.
 */
package com.drateto.core.permission;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.mitakebus.DratetoBus;
import com.drateto.core.mitakebus.DratetoEvent;
import com.drateto.core.model.HkCodesRepository;
import com.drateto.core.network.NetworkManager;
import com.drateto.core.network.TCPManager;
import com.drateto.core.sqlite.table.HkCodes;
import com.drateto.core.util.ExchangeUtil;
import com.drateto.core.util.StockCatagoryUtil;

import java.util.List;

/**
 * 权限判定类
 */
public final class MarketPermission extends BasePermission {
    /**
     * volatile lets the double-checked getInstance see a fully constructed object.
     */
    private static volatile MarketPermission instance;

    private MarketPermission() {

        // Runs after the base constructor has granted the defaults and set shsz to 1. It sets
        // level 1 for the seven modules handled by setSseLevel.
        this.setSseLevel("1");
    }

    public static MarketPermission getInstance() {
        if (instance == null) {
            synchronized (MarketPermission.class) {
                if (instance == null) {
                    instance = new MarketPermission();
                }
            }
        }
        return instance;
    }

    /**
     * 新增 Hk 权限码，首次调用时先移除默认的 Hk 权限码
     */
    public synchronized MarketPermission addHkPermission(String code) {
        // Null marks that the defaults are already gone. Each removePermission call notifies, even
        // for a code removed earlier.
        if (pendingHkPermissions != null) {
            for (String addCode : pendingHkPermissions) {
                removePermission(addCode);
            }
            pendingHkPermissions = null;
        }

        addPermission(code);
        return this;
    }

    /**
     * 新增 Hk 权限码
     */
    public synchronized MarketPermission addHkPermissions(String[] codes) {
        // Empty input never reaches addHkPermission, so the defaults stay granted.
        if (codes == null || codes.length == 0) {
            return this;
        }
        for (String code : codes) {
            addHkPermission(code);
        }
        return this;
    }

    /**
     * 移除全部的 Hk 权限码
     */
    public MarketPermission clearHkPermission() {
        // pendingHkPermissions is left unchanged, so the defaults are neither restored nor marked
        // as removed.
        this.clearPermissions();
        return this;
    }

    /**
     * 获取增值权限码（market 拼上 shszv 后转大写）
     *
     * @param market
     * @return
     */
    public String getAddValuePermission(String market) {
        // Example: "sh" gives "SHSHSZV".
        return (market + "shszv").toUpperCase();
    }

    /**
     * 获取 cff 模块权限
     *
     * @return
     */
    public String getCffLevel() {
        return levels.get("cff");
    }

    /**
     * 获取 czce 模块权限
     *
     * @return
     */
    public String getCzceLevel() {
        return levels.get("czce");
    }

    /**
     * 获取 dce 模块权限
     *
     * @return
     */
    public String getDceLevel() {
        return levels.get("dce");
    }

    /**
     * 获取默认的权限码
     *
     * @return
     */
    public String getDefaultPermission() {
        return "l1".toUpperCase();
    }

    /**
     * 获取期货权限码
     *
     * @param market 期货市场
     * @return
     */
    public String getFuturesLevel(String market) {
        // Any value other than "2", including a missing key, yields level 1. "dce" at level 2
        // gives "DCE2", and an unset market "abc" gives "ABC1".
        String exLevel = levels.get(market);
        if ("2".equals(exLevel)) {
            return (market + "2").toUpperCase();
        } else {
            return (market + "1").toUpperCase();
        }
    }

    public String getHSHkPermisson() {
        String hkCode;

        // An active hk10 (index 0) wins over every other code.
        if (!activeIndexes.contains(hk10Index)) {

            // Both start at permissionCodes.length (7), which marks "not found".
            int i = permissionCodes.length;
            int j = permissionCodes.length;
            for (int k = 0; k < hkIndexes.length; k++) {
                if (activeIndexes.contains(hkIndexes[k])) {
                    i = hkIndexes[k];
                    break;
                }
            }
            for (int k = 0; k < szhkIndexes.length; k++) {
                if (activeIndexes.contains(szhkIndexes[k])) {
                    j = szhkIndexes[k];
                    break;
                }
            }

            // The smaller table index wins, not the earlier group entry. Example: with hk1 and
            // hkd1 active, i=5 and j=4, so "HKD1" is returned.
            i = Math.min(i, j);

            // i cannot be 0 here because hk10 is inactive, so only 7 (nothing active) leads to
            // null.
            if (i == 0 || i == permissionCodes.length) {
                return null;
            }

            hkCode = permissionCodes[i];

        } else {
            hkCode = "hk10";
        }

        return hkCode.toUpperCase();
    }

    /**
     * 获取第一个权限码
     *
     * @return
     */
    public synchronized String getHkFirstPermission() {

        // Uses whatever index activeIndexes holds first, with no group priority applied.
        String hkCode = activeIndexes.isEmpty() ? null
                : permissionCodes[activeIndexes.get(0)];

        return normalize(hkCode);
    }

    /**
     * <ul>
     * <b>返回港股权限码</b>
     * <li>SZHK、HKUA2301、HKAHG、HKAH、HKTong 取沪深港权限码</li>
     * <li>HKHGT、HKSGT 返回 L1</li>
     * <li>其它取纯港股权限码</li>
     * </ul>
     *
     * @param market
     * @return
     */
    public String getHkPermission(String market) {

        // With no active code there is no HK permission, whatever the market.
        if (TextUtils.isEmpty(market) || activeIndexes.isEmpty()) {
            return null;
        }

        String permission;
        // A dot marks a stock code to look up in HkCodesRepository. Otherwise market is matched as
        // a case-sensitive market name.
        if (market.contains(".")) {
            // 带市场后缀的代码，查询港股代码表
            List<HkCodes> codes = HkCodesRepository.getInstance().queryHkCodes(market);

            if (codes != null && !codes.isEmpty()) {
                // One row of type SHHK uses the hk group, and one row of another type uses the
                // szhk group. Several rows use the combined choice, and no rows fall back to the
                // pure HK group.
                if (codes.size() == 1) {
                    if ("SHHK".equals(codes.get(0).getType())) {
                        permission = getAnyHkPermission();
                    } else {
                        permission = getSzhkPermission();
                    }
                } else {
                    permission = getHSHkPermisson();
                }

            } else {
                permission = getPureHKPermission();
            }

        } else {
            // 市场名称
            switch (market) {
                case "SZHK":
                case "HKUA2301":
                case "HKAHG":
                case "HKAH":
                case "HKTong":
                    permission = getHSHkPermisson();
                    break;
                case "HKHGT":
                case "HKSGT":
                    // Lowercase here; it is uppercased to "L1" at the end.
                    permission = "l1";
                    break;
                default:
                    permission = getPureHKPermission();
                    break;
            }
        }

        return permission != null ? permission.toUpperCase() : null;
    }

    /**
     * 获取 ine 模块权限
     *
     * @return
     */
    public String getIneLevel() {
        return levels.get("ine");
    }

    /**
     * 获取 info 模块权限
     *
     * @return
     */
    public String getInfoLevel() {
        return levels.get("shsz");
    }

    /**
     * 根据品种代码，可以查询权限类型
     * <p>
     * 标准的市场代码，参考
     * <ul>
     * <li>{@link #permissionCodes}</li>
     * </ul>
     *
     * @param code
     * @return
     */

    public String getMarket(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }

        // The result stays lowercase, unlike the other getters.
        code = code.toLowerCase();

        /**
         * hk
         */
        if (code.contains("hk")) {
            // Any code containing "hk" stops here. "szhk5" and "hk5" both give "hk5", while an
            // unlisted one such as "hkx" gives null.
            int i = indexOfMarket(code);
            code = i == -1 ? null : permissionCodes[i];
        }

        /**
         * 两融 gb,l1模块
         */

        else if (code.equals("gb") || "l1".equals(code)
                || code.equals("bk")) {
            code = "pb";
        } else if (code.equals("shopt")) {
            code = "sh";
        } else if (code.equals("szopt")) {
            code = "sz";
        }

        /**
         * 兼容权限SHINDEX
         */
        else if (code.equals("shindex")) {
            code = "shl2";
        } else if (code.equals("gi") || code.equals("fe")) {
            code = "gf";
        } else if (code.contains("cff")) {
            code = "cff";
        }

        else if (ExchangeUtil.futuresCode(code)) {
            code = "cf";
        }

        /**
         * 剩下的
         */
        else {
            // remove shszv
            code = code.replace("shszv", "");

            /**
             * 处理权限等级：二级时 sh、sz 拼上 l2，一级时去掉 l1
             */
            if (AppInfo.getInfoLevel().equals("2")) {
                // Level comes from AppInfo.getInfoLevel(). At level 2, "sh" becomes "shl2".
                if (code.equalsIgnoreCase("sh")
                        || code.equalsIgnoreCase("sz")) {
                    code += "l2";
                }
            } else if (AppInfo.getInfoLevel().equals("1")) {
                if (code.endsWith("l1")) {
                    // At level 1, replace drops every "l1", so "szl1" becomes "sz". Any other
                    // level leaves the code unchanged.
                    code = code.replace("l1", "");
                }
            }
        }

        return code;
    }

    /**
     * 根据code得到市场，全部转为小写
     *
     * @param code
     * @return
     */
    public String getMarketByStockCode(String code) {
        // Keeps the text after the first dot, so " 600000.SH " gives "sh".
        code = code.toLowerCase().trim();
        if (code.contains(".")) {
            return code.substring(code.indexOf(".") + 1);
        }
        return code;
    }

    /**
     * 根据品种，可以查询权限类型 标准的市场代码，参考 {@link #permissionCodes}
     * <p>
     * 此方法必须传入一个品种代码才能得到权限
     *
     * @param code
     * @return
     */

    public String getPermission(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }

        String market = code.toLowerCase().trim();
        if (market.contains(".")) {
            // Unlike getMarketByStockCode, this keeps the text after the last dot.
            market = market.substring(market.lastIndexOf(".") + 1);
        }


        /**
         * hk
         */
        if ("hk".equals(market)) {

            // The original code is passed. With its dot it goes to the repository lookup, and a
            // bare "hk" falls to the pure HK group.
            market = getHkPermission(code);

        } else if (ExchangeUtil.futuresCode(market)) {

            // Only the text before "_" keys the level lookup.
            market = getFuturesLevel(toMarketCode(market));

        } else {

            // uk、dr 按 sh 处理
            if (market.equals("uk") || market.contains("dr")) {
                // uk, or any market containing dr, is then treated as sh.
                market = "sh";
            }

            // handle with option
            if (StockCatagoryUtil.isHandleShOption(code)) {
                // The option checks read the full code and override any market chosen above.
                market = "shopt";
            } else if (StockCatagoryUtil.isHandleSzOption(code)) {
                market = "szopt";
            } else if (market.startsWith("bk")) {
                market = "bk";
            }

            /**
             * 剩下的
             */
            else {

                /**
                 * 处理权限等级：sh、sz 按当前等级拼上 l1 或 l2，其它等级返回 null
                 */
                if (AppInfo.getInfoLevel().equals("2")) {
                    // Example: "600000.SH" at level 1 gives "SHL1", while other markets keep their
                    // suffix, so "x.us" gives "US".
                    if (market.equalsIgnoreCase("sh")
                            || market.equalsIgnoreCase("sz")) {
                        market += "l2";
                    }
                } else {
                    if (AppInfo.getInfoLevel().equals("1")) {
                        if (market.equalsIgnoreCase("sh")
                                || market.equalsIgnoreCase("sz")) {
                            market += "l1";
                        }
                    } else {
                        // A level other than "1" or "2" gives null for every remaining market, not
                        // only sh and sz.
                        market = null;
                    }
                }
            }
        }

        return market != null ? market.toUpperCase() : null;
    }

    /**
     * 提取一个纯港股权限码（hk10、hka1、hkd1）
     *
     * @return
     */
    public String getPureHKPermission() {
        for (int i = 0; i < pureHkIndexes.length; i++) {
            if (activeIndexes.contains(pureHkIndexes[i])) {
                return normalize(permissionCodes[pureHkIndexes[i]]);
            }
        }
        return null;
    }

    /**
     * 获取 shfe 模块权限
     *
     * @return
     */
    public String getShfeLevel() {
        return levels.get("shfe");
    }

    /**
     * 移除一个 Hk 权限码
     */
    public MarketPermission removeHkPermission(String code) {

        // pendingHkPermissions is not cleared, so a later addHkPermission still removes the
        // defaults.
        super.removePermission(code);

        return this;
    }

    /**
     * 设置 cff 模块权限
     *
     * @param level 含 1 时为 1，含 2 时为 2，否则原样保存
     */
    public MarketPermission setCffLevel(String level) {

        if (!TextUtils.isEmpty(level)) {
            // "1" is tested first, so "12" stores "1". A value with neither digit, such as "3", is
            // stored unchanged, whereas putLevel would reject it.
            if (level.contains("1")) {
                levels.put("cff", "1");
            } else if (level.contains("2")) {
                levels.put("cff", "2");
            } else {
                levels.put("cff", level);
            }
        }
        return this;
    }

    /**
     * 设置 czce 模块权限
     *
     * @param level 1 或 2
     */
    public MarketPermission setCzceLevel(String level) {
        putLevel("czce", level);
        return this;

    }

    /**
     * 设置 dce 模块权限
     *
     * @param level 1 或 2
     */
    public MarketPermission setDceLevel(String level) {
        putLevel("dce", level);
        return this;
    }

    /**
     * 设置 FE 模块权限
     *
     * @param level 1 或 2
     */
    public MarketPermission setFeLevel(String level) {
        putLevel("fe", level);
        return this;
    }

    /**
     * 设置 GI 模块权限
     *
     * @param level 1 或 2
     */
    public MarketPermission setGILevel(String level) {
        putLevel("gi", level);
        return this;
    }

    /**
     * 设置 ine 模块权限
     *
     * @param level 1 或 2
     */
    public MarketPermission setIneLevel(String level) {
        putLevel("ine", level);
        return this;
    }

    /**
     * 设置 info 模块权限，数字 1 或 2
     */
    public MarketPermission setLevel(int level) {
        // Example: 3 becomes "3", which the String overload ignores.
        return setLevel("" + level);
    }

    /**
     * 设置 info 模块权限 含 1， 2
     */
    public MarketPermission setLevel(String level) {

        // A level equal to the current shsz entry is skipped, so it causes no network call or
        // event.
        if (!TextUtils.isEmpty(level) && !level.equals(this.getInfoLevel()) && level.matches("[1-2]{1}")) {
            try {
                // The level is stored before changeLevel runs. If changeLevel or the post throws,
                // the new level remains and only the stack trace is logged.
                levels.put("shsz", level);
                NetworkManager.getInstance().changeLevel();
                L.i("AppInfo", "AppInfo:setLevel: [level]=" + level);
                DratetoBus.getInstance().post(new DratetoEvent(6, ""), TCPManager.class);

            } catch (Exception e) {
                L.printStackTrace(e);

            }
        }
        return this;
    }

    /**
     * 设置 shfe 模块权限
     *
     * @param level 1 或 2
     */
    public MarketPermission setShfeLevel(String level) {
        putLevel("shfe", level);
        return this;

    }

    /**
     * 设置 fe、gi、czce、dce、cff、shfe、ine 模块权限
     *
     * @param level 1 或 2
     */
    public MarketPermission setSseLevel(String level) {
        // shsz is not set here; setLevel handles it.
        if (!TextUtils.isEmpty(level) && level.matches("[1-2]{1}")) {
            levels.put("fe", level);
            levels.put("gi", level);
            levels.put("czce", level);
            levels.put("dce", level);
            levels.put("cff", level);
            levels.put("shfe", level);
            levels.put("ine", level);

        }
        return this;
    }

    /**
     * 获取第一个不是 HKD1 的港股权限码
     *
     * @return 大写的权限码，只有 hkd1 时为 HKD1
     */
    public synchronized String takeHkFirstPermission() {
        if (activeIndexes.isEmpty()) {
            return null;
        }
        String hkCode = null;
        // Follows activeIndexes order and stops at the first code that is not hkd1. Indexes are
        // unique, so the loop ends on hkd1 only when it is the sole active code.
        for (int i = 0; i < activeIndexes.size(); i++) {
            hkCode = permissionCodes[activeIndexes.get(i)];
            if (!"hkd1".equals(hkCode)) {
                break;//找到一个不是HKD1的
            }
        }
        return normalize(hkCode);
    }
}
