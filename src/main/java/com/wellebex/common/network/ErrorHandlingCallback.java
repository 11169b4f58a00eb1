/*
 * Base OkHttp callback that turns connection failures and non-200 answers into user feedback. A
 * failed call shows a toast only for a refused connection or an unknown host. A non-200 answer has
 * its body parsed into Error with Gson. Depending on the error number and login state, it may
 * clear the login state and open a page, or, for status 400, show error_info as a toast. Every
 * answer is closed at the end of onResponse.
 */
package com.wellebex.common.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.model.Error;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.ActivityStack;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class ErrorHandlingCallback implements Callback {
    @Override
    public void onFailure(Call call, IOException e) {
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            ToastUtil.showConnectFail();
        }
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        int code = response.code();
        if (code != 200) {
            // Any failure while reading or parsing the body, such as a body that is not JSON, is
            // swallowed so the response is still closed below.
            try {
                Gson gson = new Gson();
                Error err = null;
                if (response.body() != null){
                    err = gson.fromJson(response.body().string(), Error.class);
                }
                if (err != null) {
                    if (!TextUtils.isEmpty(err.error_no) && ("".equals(err.error_no)
                            || "".equals(err.error_no))) {
                        if (!ConfigManager2.getInstance().getLocalStorage().isLoggedIn()) {
                            CommonUtils.clearLoginState();
                            showErrorToast(err);
                            ActivityNavigator.startPage(ActivityStack.getInstance().getTopActivity(), "");
                        }
                    } else if (code == 400) {
                        showErrorToast(err);
                    }
                }

            } catch (Exception ignored) {

            }
        }
        // Runs for every status, including 200, whose body this class never reads.
        response.close();
    }

    private void showErrorToast(Error err) {
        // A blank error_info shows nothing.
        if (!CommonUtils.isBlank(err.error_info)) {
            ToastUtil.showShortToast(err.error_info);
        }
    }
}
