/*
 * Turns a JSON array of sector rows into a BankuaisortingResponse whose list holds one
 * Bankuaisorting per array element, in array order. Each field is read from a short JSON key and
 * then kept as text, turned into a whole-number string, or passed through a FormatUtility helper
 * chosen per field. The item's code is rebuilt from its ssbk value. Its up/down flag is derived
 * from the raw zde text before that value is formatted.
 */
package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.disklrucache.L;
import com.drateto.core.response.Bankuaisorting;
import com.drateto.core.response.BankuaisortingResponse;
import com.drateto.core.util.FormatUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankuaisortingParser {

    /**
     * Text that does not parse as a JSON array raises a JSONException and yields an empty list. A
     * JSONException partway through ends the loop, but the rows already built stay in the list,
     * and the response still receives that list.
     */
    public static BankuaisortingResponse parseBankuaisorting(String text) {
        BankuaisortingResponse response = new BankuaisortingResponse();
        List<Bankuaisorting> bankuaisorts = new ArrayList<>();
        try {
            JSONArray bkItemArray = new JSONArray(text);
            // One builder is reused for every row and cleared at the start of each iteration, so
            // the joined code never carries text from the previous row.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bkItemArray.length(); i++) {
                sb.setLength(0);
                Bankuaisorting bankuaisort = new Bankuaisorting();
                JSONObject bkItemObject = (JSONObject) bkItemArray.get(i);
                // optString with a null fallback leaves a missing key as null. The one-argument
                // form, used for s, ssbk and the formatted fields, gives an empty string instead.
                bankuaisort.ns = bkItemObject.optString("ns", null);
                bankuaisort.code = bkItemObject.optString("s");
                bankuaisort.jzf = FormatUtility.formatToSpecificDecimal(bkItemObject.optString("jzf"), 2);
                bankuaisort.name = bkItemObject.optString("n", null);
                bankuaisort.zdjs = bkItemObject.optString("zdjs", null);
                bankuaisort.hsl = FormatUtility.formatToSpecificDecimal(bkItemObject.optString("hsl"), 2);
                bankuaisort.qzf = FormatUtility.formatToSpecificDecimal(bkItemObject.optString("qzf"), 2);
                bankuaisort.lzg = bkItemObject.optString("lzg", null);
                bankuaisort.lzgn = bkItemObject.optString("lzgn", null);
                bankuaisort.ggzfb = FormatUtility.formatToSpecificDecimal(bkItemObject.optString("ggzfb"), 2);
                // optLong returns 0 for a missing or non-numeric key, so these counters become a
                // digit string such as "0" rather than null.
                bankuaisort.netCapitalInflow = String.valueOf(bkItemObject.optLong("zlzjjlr"));
                //板块类型
                bankuaisort.ssbk = bkItemObject.optString("ssbk");
                bankuaisort.zlzjlr = String.valueOf(bkItemObject.optLong("zlzjlr"));
                bankuaisort.zlzjlc = String.valueOf(bkItemObject.optLong("zlzjlc"));
                //5日资金净流入
                bankuaisort.zlzjjlr5 = String.valueOf(bkItemObject.optLong("zlzjjlr5"));
                //10日资金净流入
                bankuaisort.zlzjjlr10 = String.valueOf(bkItemObject.optLong("zlzjjlr10"));
                //热门板块和非热门板块
                bankuaisort.hot = bkItemObject.optString("hot", null);
                // present and totalHand are first stored as raw counts and are reformatted further
                // down, once lzgex has been read.
                bankuaisort.present = String.valueOf(bkItemObject.optLong("xcjl"));
                bankuaisort.totalHand = String.valueOf(bkItemObject.optLong("zcjl"));

                //涨停家数
                bankuaisort.limitUpCount = String.valueOf(bkItemObject.optLong("ztjs"));
                //跌停家数
                bankuaisort.limitDownCount = String.valueOf(bkItemObject.optLong("dtjs"));
                // Rewrites code as ssbk + "_" + code, for example "2" and "BK01" give "2_BK01". A
                // missing ssbk gives "_BK01".
                sb.append(bankuaisort.ssbk);
                sb.append("_");
                sb.append(bankuaisort.code);

                bankuaisort.code = sb.toString();

                bankuaisort.zcje = String.valueOf(bkItemObject.optLong("zcje"));
                String lzgj = bkItemObject.optString("lzgj", null);
                String lzgsb = bkItemObject.optString("lzgsb");
                String lzgex = bkItemObject.optString("lzgex");
                // 根据市场和类型确定保留的小数位数
                int temp = FormatUtility.getSuffixRetainLen(lzgex, lzgsb);
                // ggzf keeps the literal "0" when the key is missing or zero; only a non-zero
                // value is formatted with the decimal count from getSuffixRetainLen.
                String tempStr = "0";
                double data = bkItemObject.optDouble("ggzf", 0);
                if (data != 0) {
                    tempStr = FormatUtility.format(data, temp);
                }

                bankuaisort.ggzf = tempStr;
                // lzgj is priced with its own lzgex and lzgsb values, whereas zxj, kpj, zgj, zdj,
                // zsj and zde below all pass the fixed "bk" argument.
                lzgj = FormatUtility.formatPrice(lzgj, lzgex, lzgsb);
                bankuaisort.lzgj = lzgj;
                // This must come after the raw counts were stored above, because it takes them as
                // input and replaces them.
                bankuaisort.present = FormatUtility.formatVolumeRowData(bankuaisort.present, lzgex);
                bankuaisort.totalHand = FormatUtility.formatVolumeRowData(bankuaisort.totalHand, lzgex);

                String zxj = bkItemObject.optString("zxj", null);
                zxj = FormatUtility.formatPrice(zxj, "bk");
                bankuaisort.zxj = zxj;
                // 涨跌幅  转为百分比
                String zdf = bkItemObject.optString("zdf", null);
                // formatByPower gets 2 here and for zdf5, zdf10, wb and zf, but 4 for dtsyl and
                // jtsyl.
                zdf = FormatUtility.formatByPower(zdf, 2);
                bankuaisort.zdf = zdf;

                String zdf5 = bkItemObject.optString("zdf5", null);
                zdf5 = FormatUtility.formatByPower(zdf5, 2);
                bankuaisort.zdf5 = zdf5;

                String zdf10 = bkItemObject.optString("zdf10", null);
                zdf10 = FormatUtility.formatByPower(zdf10, 2);
                bankuaisort.zdf10 = zdf10;

                bankuaisort.lzzh = String.valueOf(bkItemObject.optLong("lzzh"));
                bankuaisort.szzh = String.valueOf(bkItemObject.optLong("szzh"));

                String kpj = bkItemObject.optString("kpj", null);
                kpj = FormatUtility.formatPrice(kpj, "bk");
                bankuaisort.kpj = kpj;

                String zgj = bkItemObject.optString("zgj", null);
                zgj = FormatUtility.formatPrice(zgj, "bk");
                bankuaisort.zgj = zgj;

                String zdj = bkItemObject.optString("zdj", null);
                zdj = FormatUtility.formatPrice(zdj, "bk");
                bankuaisort.zdj = zdj;

                String wb = bkItemObject.optString("wb", null);
                wb = FormatUtility.formatByPower(wb, 2);
                bankuaisort.wb = wb;

                bankuaisort.wc = String.valueOf(bkItemObject.optLong("wc"));
                bankuaisort.wm3 = String.valueOf(bkItemObject.optLong("wm3"));
                bankuaisort.wm4 = String.valueOf(bkItemObject.optLong("wm4"));

                String dtsyl = bkItemObject.optString("dtsyl", null);
                dtsyl = FormatUtility.formatByPower(dtsyl, 4);
                bankuaisort.dtsyl = dtsyl;

                String jtsyl = bkItemObject.optString("jtsyl", null);
                jtsyl = FormatUtility.formatByPower(jtsyl, 4);
                bankuaisort.jtsyl = jtsyl;

                String sjl = bkItemObject.optString("sjl", null);
                // sjl is stored exactly as received, with no formatting.
                bankuaisort.sjl = sjl;

                String zsj = bkItemObject.optString("zsj", null);
                zsj = FormatUtility.formatPrice(zsj, "bk");
                bankuaisort.zsj = zsj;
                // The raw zde is kept in a local for the flag test below, while the field itself
                // gets the formatted price.
                String zde = bkItemObject.optString("zde", null);
                bankuaisort.zde = FormatUtility.formatPrice(bkItemObject.optString("zde", null), "bk");
                //振幅
                String zf = bkItemObject.optString("zf", null);
                zf = FormatUtility.formatByPower(zf, 2);
                bankuaisort.zf = zf;

                String zgb = FormatUtility.formatToSpecificDecimal(bkItemObject.optString("zgb"), 2);
                bankuaisort.zgb = zgb;
                // The flag is tested on the raw text: null or empty gives "!", a leading minus
                // such as "-1.5" gives "-", exactly "0" gives "=", and any other text such as
                // "2.3" gives "+".
                if (TextUtils.isEmpty(zde))
                    bankuaisort.upDownFlag = "!";//无效
                else if (zde.startsWith("-"))
                    bankuaisort.upDownFlag = "-";
                else if (zde.equals("0"))
                    bankuaisort.upDownFlag = "=";
                else
                    bankuaisort.upDownFlag = "+";
                bankuaisorts.add(bankuaisort);
            }
        } catch (JSONException e) {
            // The exception is handed to L and the method then returns normally with the rows
            // gathered so far.
            L.printStackTrace(e);
        }
        response.list = bankuaisorts;
        return response;
    }
}
