/*
 * Downloads the code list from the "hk" server with the session token. It splits the body into
 * records and fields and passes all rows to the repository in one save call. Errors are only
 * logged, because send takes no callback.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.model.HkCodesRepository;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.Delimiters;
import com.drateto.core.sqlite.table.HkCodes;

import java.util.ArrayList;
import java.util.List;

/** Downloads the Hong Kong Connect codes (records code, kind) into the local table. */
public class HKTCodesRequest extends Request {

    public void send() {
        get("hk", "/service/hktcodes", new String[][]{{"Token", AppInfo.token}}, new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                // A missing or empty body returns before saveToDatabase, so no save call is made.
                if (httpData.data == null || httpData.data.isEmpty()) return;
                List<HkCodes> codes = new ArrayList<>();
                for (String record : httpData.data.split(Delimiters.RECORD_SEP)) {
                    String[] f = record.split(Delimiters.FIELD_SEP);
                    // Split without a limit drops trailing empty strings, so a record with an
                    // empty second field yields one part and is skipped.
                    if (f.length >= 2) codes.add(new HkCodes(f[0], f[1]));
                }
                HkCodesRepository.getInstance().saveToDatabase(null, codes, HkCodes.class, "");
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                L.e("HKTCodesRequest", errorInfo.toString());
            }
        });
    }
}
