/*
 * Implements ICodeInfoTranslater with a CodeMapping, a MarketTranslator and a MarketTable, all
 * built from one JSON string under the keys "code", "market" and "marker". The transTo methods
 * fill a missing type code from the code type, fold "hh" and "hz" into "hk", and map index codes
 * through CodeMapping. The transFrom methods fill the code type from the type code and unmap index
 * codes. If the JSON fails to parse, the error is logged and all three helpers stay null, so each
 * method skips the steps that need them.
 */
package com.wellebex.quote.shcloud.config;

import android.text.TextUtils;
import android.util.Log;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.quote.base.ICodeInfoTranslater;
import com.wellebex.quote.base.QuoteManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SHCloudCodeInfoTranslater implements ICodeInfoTranslater {

    private MarketTranslator marketTranslator;
    private CodeMapping codeMapping;
    private MarketTable marketTable;

    public SHCloudCodeInfoTranslater(String json) {
        JSONObject object = null;
        try {
            object = new JSONObject(json);
        } catch (JSONException e) {
            // A parse failure is logged and swallowed, and the constructor still returns.
            Log.e("help", "SHCloudCodeInfoTranslater: " + e);
        }
        if (object != null) {
            this.codeMapping = new CodeMapping(object.optJSONObject("code"));
            this.marketTranslator = new MarketTranslator(object.optJSONObject("market"));
            this.marketTable = new MarketTable(object.optJSONArray("marker"));
        }
    }

    @Override
    public List<? extends CodeInfo> transTo(List<? extends CodeInfo> origins) {
        // Null entries are skipped, so the result can be shorter than origins.
        List<CodeInfo> news = new ArrayList<>();
        for (CodeInfo origin : origins) {
            if (origin != null) {
                news.add(transTo(origin));
            }
        }
        return news;
    }

    @Override
    public CodeInfo transTo(CodeInfo origin) {
        // Works on a new CodeInfo, so origin is left unchanged; transFrom instead edits its
        // argument.
        CodeInfo news = new CodeInfo(origin.getCode(), origin.getCodeType());
        news.setSubType(origin.getSubType());
        news.setTypeCode(origin.getTypeCode());

        if (marketTranslator != null && TextUtils.isEmpty(news.getTypeCode())) {
            marketTranslator.fillTypeFromCode(news);
        }
        // After filling, "hh" and "hz" are both reported as "hk".
        if (news.getTypeCode().equals("hh") || news.getTypeCode().equals("hz")) {
            news.setTypeCode("hk");
        }

        // Only codes that QuoteManager's tool treats as an index are remapped.
        if (codeMapping != null && QuoteManager.getTool().isIndex(news)) {
            news.setCode(codeMapping.mapCode(news.getCode()));
        }
        return news;
    }

    @Override
    public List<? extends CodeInfo> transFrom(List<? extends CodeInfo> news) {
        // Each item is converted in place, and the same list is returned.
        for (CodeInfo item : news) {
            transFrom(item);
        }
        return news;
    }


    @Override
    public CodeInfo transFrom(CodeInfo news) {
        // The code type is refilled from the type code even if one is already set.
        if (marketTranslator != null) {
            marketTranslator.fillCodeTypeFromType(news);
        }
        // Folding runs after the fill, so the code type comes from the original "hh" or "hz" entry
        // while the stored type code becomes "hk".
        if (news.getTypeCode().equals("hh") || news.getTypeCode().equals("hz")) {
            news.setTypeCode("hk");
        }
        if (codeMapping != null && QuoteManager.getTool().isIndex(news)) {
            news.setCode(codeMapping.unmapCode(news.getCode()));
        }
        return news;
    }

    @Override
    public QuoteMarket transTo(QuoteMarket origin) {
        // A market that already has a type code is returned as is, with no "hk" folding.
        if (!TextUtils.isEmpty(origin.getTypeCode())) {
            return origin;
        }

        if (marketTranslator != null) {
            marketTranslator.fillTypeFromCode(origin);
        }
        if (origin.getTypeCode().equals("hh") || origin.getTypeCode().equals("hz")) {
            origin.setTypeCode("hk");
        }

        return origin;
    }

    @Override
    public QuoteMarket transFrom(QuoteMarket news) {
        if (marketTranslator != null) {
            marketTranslator.fillCodeTypeFromType(news);
        }
        return news;
    }

    @Override
    public QuoteMarket transTo(List<? extends QuoteMarket> exchanges, long codeType) {
        // Returns null when no table was configured or when no row matches.
        return marketTable != null ? marketTable.findMarket(exchanges, codeType) : null;
    }

    @Override
    public String transBlockTo(QuoteMarket quoteMarket) {
        // The block name is looked up by the market's code type.
        return marketTranslator != null ? marketTranslator.blockNameOf(quoteMarket.getCodeType()) : null;
    }

}
