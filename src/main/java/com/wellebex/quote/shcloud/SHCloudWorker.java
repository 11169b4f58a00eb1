/*
 * Plugs the SseSdk quote service into the app's worker framework. onInit loads a code-translator
 * configuration and installs it in CodeInfoTranslation. It then configures SseSdk with the model's
 * app key and market permissions and sends a register request whose outcome is only logged. The
 * three factory methods supply the API, toolkit and push worker that BaseQuoteWorker uses.
 */
package com.wellebex.quote.shcloud;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.storage.PreferenceHelper;
import com.wellebex.common.utils.storage.WinnerConfig;
import com.wellebex.quote.base.BaseQuoteWorker;
import com.wellebex.quote.base.BaseQuoteWorkerApi;
import com.wellebex.quote.base.IQuoteToolkit;
import com.wellebex.quote.base.model.QuoteWorkerModel;
import com.wellebex.quote.base.model.QuoteWorkerTranslaterModel;
import com.wellebex.quote.base.push.IQuotePushWorker;
import com.wellebex.quote.shcloud.config.SHCloudCodeInfoTranslater;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.config.HttpChangeMode;
import com.drateto.core.config.DratetoConfig;
import com.drateto.core.config.SseSdk;
import com.drateto.core.request.RegisterRequest;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.RegisterResponse;
import com.drateto.core.response.Response;

@Keep
public class SHCloudWorker extends BaseQuoteWorker {

    @Keep
    public SHCloudWorker(Context context, QuoteWorkerModel model) {
        super(context, model);
    }

    @Override
    protected void onInit(final Context context) {

        QuoteWorkerTranslaterModel translaterModel = model.getTranslater();
        if (translaterModel != null) {
            PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context);
            // A stored preference value takes priority. The model's raw resource, asset or inline
            // JSON is read only when that preference is empty.
            String content = preferenceHelper.getValue("value_quote_translater_config");
            String file = translaterModel.getFile();
            if (TextUtils.isEmpty(content)) {
                content = null;
                // file must not be null here. A value other than raw, asset or json leaves content
                // null, so no translator is installed.
                if (file.equals("raw")) {
                    // Finds a raw resource by the name held in the model's content. getIdentifier
                    // returns 0 when no such resource exists.
                    int res = context.getResources().getIdentifier(translaterModel.getContent(), file,
                            context.getPackageName());
                    content = WinnerConfig.readRawString(context, res);
                } else if (file.equals("asset")) {
                    content = WinnerConfig.readAssetString(context, translaterModel.getContent());
                } else if (file.equals("json")) {
                    content = translaterModel.getContent();
                }
            }
            if (content != null) {
                // Only a translater named "macs" installs SHCloudCodeInfoTranslater. Any other
                // name leaves CodeInfoTranslation as it was.
                if (translaterModel.getName().equals("macs")) {
                    CodeInfoTranslation.setTranslater(new SHCloudCodeInfoTranslater(content));
                }
            }
        }

        SseSdk.setDebug(false);
        DratetoConfig dratetoConfig = new DratetoConfig();
        dratetoConfig.setContext(context).setAppkey(model.getAppkey()).setHttpChangeMode(HttpChangeMode.DEFAULT);
        SseSdk.setConfig(dratetoConfig);

        // Permission levels and the three HK permission names are set on the SDK before the
        // register request below is sent.
        SseSdk.permission().setLevel("1").addHkPermission("hkd1")
                .addHkPermission("szhk1").addHkPermission("hk1").setSseLevel("1");

        RegisterRequest registerRequest = new RegisterRequest();
        // Neither callback changes worker state: success and failure are only logged.
        registerRequest.send(new IResponseInfoCallback() {

            @Override
            public void callback(Response response) {
                // The response is cast to RegisterResponse but not read beyond that.
                onRegistered((RegisterResponse) response);
            }

            public void onRegistered(RegisterResponse response) {
                LogUtils2.log("Shanghai Cloud register success");
            }

            @Override
            public void exception(ErrorInfo info) {
                LogUtils2.log("Shanghai Cloud register failed: " + info.getMessage());
            }
        });
    }

    @Override
    protected BaseQuoteWorkerApi onCreateApi() {
        return new SHCloudApi();
    }

    @Override
    protected IQuoteToolkit onCreateToolkit() {
        return new SHCloudToolkit();
    }

    @Override
    protected IQuotePushWorker onCreatePush() {
        return new SHCloudPushWorker();
    }

}
