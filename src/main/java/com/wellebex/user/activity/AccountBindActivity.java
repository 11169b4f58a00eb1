/*
 * Shows which trading accounts of the signed-in client are bound, with one entry each for capital,
 * margin and option accounts, and opens the binding page for the entry tapped. initContent first
 * finds the views and resets every entry to the unbound look. It then shows the entries allowed by
 * the session's trade types and starts a query whose callback fills in the bound accounts. Because
 * onResume calls initContent again, each return to this screen repeats that reset and query. The
 * fields keep the raw account strings that the click handlers pass on, while the views only show
 * masked copies.
 */
package com.wellebex.user.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ProductType;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.network.UrlHelper;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.hs_person.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountBindActivity extends UserInfoAbstractActivity implements View.OnClickListener {

    /**
     * Row container for the capital entry; its visibility also decides whether the empty-result
     * callback resets this entry.
     */
    private FrameLayout capitalAccountLayout;
    private TextView capitalPhoneNumberView;
    private TextView capitalBindFlagView;
    private FrameLayout marginAccountLayout;
    private TextView marginPhoneNumberView;
    private TextView marginBindFlagView;
    private FrameLayout optionAccountLayout;
    private TextView optionPhoneNumberView;
    private TextView optionBindFlagView;

    /**
     * Unmasked account numbers from the last query; blank until the query reports a bound account
     * of that type, and passed to the binding page as an intent extra.
     */
    private String capitalAccount;
    private String marginAccount;
    private String optionAccount;
    private String title = "";
    /**
     * Bound-account rows parsed from the query response; each row is expected to carry
     * fund_account and app_type.
     */
    private JSONArray boundAccounts;

    /**
     * 查询绑定账户类型后执行代码，如果已绑定账户，则将账号信息以掩码格式展示，否则显示默认值（未绑定）
     */
    private void bindBackButton() {
        // The query is keyed by the locally stored client id with account_type 1. The HTTP
        // callback can run off the main thread, so every view change below is posted with
        // runOnUiThread.
        String clientId = ConfigManager2.getInstance().getLocalStorage().getString("client_id");
        Map<String, String> params = new HashMap<>();
        params.put("client_id", clientId);
        params.put("account_type", "1");
        HttpClient2.getWithQuery(UrlHelper.buildUcUrl("/clienttrans/query"), params, new ErrorHandlingCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body is read once here as text. An array that fails to parse, or a row
                    // missing either key (getString throws), lands in the catch, and rows posted
                    // before that still update the screen.
                    String result = response.body().string();
                    try {
                        boundAccounts = new JSONArray(result);
                        if (boundAccounts.length() > 0) {
                            // Each row posts its own runnable, so rows are applied in order on the
                            // UI thread, and a later row of the same type overwrites an earlier
                            // one. Types other than the three handled are ignored. Entries with no
                            // row keep the unbound state that initContent set before the query.
                            // Example: [{"fund_account":"123456","app_type":"114"}] updates only
                            // the margin entry.
                            for (int i = 0; i < boundAccounts.length(); i++) {
                                JSONObject jsonObject = boundAccounts.getJSONObject(i);
                                final String acc = jsonObject.getString("fund_account");
                                final String appType = jsonObject.getString("app_type");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Rows with a blank account or type change nothing.
                                        if (!CommonUtils.isBlank(acc) && !CommonUtils.isBlank(appType)) {
                                            // app-type=113为资金账户
                                            if ("113".equals(appType)) {
                                                capitalBindFlagView.setText("");
                                                capitalAccount = acc;
                                                // The field keeps the full account for the binding
                                                // page, while the view shows only the masked form
                                                // from maskString.
                                                StringBuffer sb = CommonUtils.maskString(acc);
                                                capitalPhoneNumberView.setText(sb.toString());
                                                setBoundStyle(capitalBindFlagView);
                                                // app-type=114为融资账户
                                            } else if ("114".equals(appType)) {
                                                marginBindFlagView.setText("");
                                                marginAccount = acc;
                                                StringBuffer sb = CommonUtils.maskString(acc);
                                                marginPhoneNumberView.setText(sb.toString());
                                                setBoundStyle(marginBindFlagView);
                                            } else if ("116".equals(appType)) {
                                                optionAccount = acc;
                                                StringBuffer sb = CommonUtils.maskString(acc);
                                                optionPhoneNumberView.setText(sb.toString());
                                                setBoundStyle(optionBindFlagView);
                                                optionBindFlagView.setText("");
                                            }
                                        }
                                    }
                                });
                            }
                        } else {
                            // With no bound accounts, only entries that are currently visible are
                            // cleared and recoloured as unbound; hidden ones are left as they are.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (capitalAccountLayout.getVisibility() == View.VISIBLE) {
                                        capitalBindFlagView.setText("");
                                        capitalPhoneNumberView.setText("");
                                        setUnboundStyle(capitalBindFlagView);
                                    }
                                    if (marginAccountLayout.getVisibility() == View.VISIBLE) {
                                        marginBindFlagView.setText("");
                                        marginPhoneNumberView.setText("");
                                        setUnboundStyle(marginBindFlagView);
                                    }
                                    if (optionAccountLayout.getVisibility() == View.VISIBLE) {
                                        optionBindFlagView.setText("");
                                        optionPhoneNumberView.setText("");
                                        setUnboundStyle(optionBindFlagView);

                                    }
                                }
                            });

                        }
                    } catch (JSONException e) {
                        LogUtils2.error("HSEXCEPTION", e.getMessage());
                    }
                }
                // The base callback runs after the success path and also for unsuccessful
                // responses, which skip the parsing above.
                super.onResponse(call, response);
            }

            @Override
            public void onFailure(Call call, IOException e) {

                super.onFailure(call, e);
            }
        });
    }

    @Override
    protected void onSetContentView(Context paramContext, ViewGroup paramViewGroup) {
        View.inflate(paramContext, R.layout.account_bind_activity, getMainLayout());
    }

    @Override
    protected void initContent() {
        ((TextView) findViewById(R.id.TV_phone_num)).setText(getIntent().getStringExtra("phone_number"));
        // These lookups must come first, because resetBindState, updateEntryVisibility and the
        // query callback all use these fields.
        capitalAccountLayout = (FrameLayout) findViewById(R.id.capital_account);
        capitalAccountLayout.setOnClickListener(this);
        capitalPhoneNumberView = (TextView) findViewById(R.id.capital_phone_number);
        capitalBindFlagView = (TextView) findViewById(R.id.capital_bind_flag);

        marginAccountLayout = (FrameLayout) findViewById(R.id.margin_account);
        marginAccountLayout.setOnClickListener(this);
        marginPhoneNumberView = (TextView) findViewById(R.id.margin_phone_number);
        marginBindFlagView = (TextView) findViewById(R.id.margin_bind_flag);

        optionAccountLayout = (FrameLayout) findViewById(R.id.option_account);
        optionPhoneNumberView = (TextView) findViewById(R.id.geguqiquan_phone_number);
        optionBindFlagView = (TextView) findViewById(R.id.geguqiquan_bind_flag);

        // The option entry has its own listener rather than this activity's onClick. It always
        // puts option_phone_number, even when the account is blank, whereas onClick adds the
        // account extra only when one is known.
        optionAccountLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonUtils.isBlank(optionAccount)) {
                    title = "";
                } else {
                    title = "";
                }
                Intent intent = new Intent();
                intent.putExtra("bind_activity_id", "1-21-14");
                intent.putExtra("app_type", "116");
                intent.putExtra("tradeType", 4);
                intent.putExtra("title", title);
                intent.putExtra("option_phone_number", optionAccount);
                ActivityNavigator.startPageWithIntent(AccountBindActivity.this, "", intent);
            }
        });

        // Order matters. The reset clears accounts left from an earlier visit. Visibility comes
        // next because the empty-result callback checks it. The query runs last.
        resetBindState();
        updateEntryVisibility();
        bindBackButton();
    }

    /**
     * Puts all three entries into the unbound state, both the stored account strings and their
     * views, so a blank field later means that no bound account is known.
     */
    private void resetBindState() {
        capitalAccount = "";
        marginAccount = "";
        optionAccount = "";
        capitalPhoneNumberView.setText("");
        capitalBindFlagView.setText("");
        setUnboundStyle(capitalBindFlagView);

        marginPhoneNumberView.setText("");
        marginBindFlagView.setText("");
        setUnboundStyle(marginBindFlagView);

        optionPhoneNumberView.setText("");
        optionBindFlagView.setText("");
        setUnboundStyle(optionBindFlagView);
    }

    /**
     * Copies the session's trade types into a list without duplicates, judged by ProductType
     * equality through contains, and then makes an entry visible when a product name matches. It
     * only ever sets entries to VISIBLE and never hides one, so an unmatched entry keeps the
     * visibility defined in its layout.
     */
    private void updateEntryVisibility() {
        ArrayList<ProductType> listenList = null;
        if (ConfigManager2.getInstance().getSessionManager().getTradeTypes().size() > 0) {
            listenList = new ArrayList<ProductType>();
            int size = ConfigManager2.getInstance().getSessionManager().getTradeTypes().size();
            for (int i = 0; i < size; i++) {
                ProductType productType = ConfigManager2.getInstance().getSessionManager().getTradeTypes().get(i);
                if (!listenList.contains(productType)) {
                    listenList.add(productType);
                }
            }
        }
        if (listenList != null && listenList.size() > 0) {
            for (int i = 0; i < listenList.size(); i++) {
                String productName = listenList.get(i).getName();
                if (productName.equals("")) {
                    capitalAccountLayout.setVisibility(View.VISIBLE);
                }
                if (productName.equals("")) {
                    marginAccountLayout.setVisibility(View.VISIBLE);
                }
                if (productName.equals("")) {
                    optionAccountLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        // The option entry is also shown when getAppInfo reports 1-21-24 as supported, even
        // without a matching trade type.
        if (optionAccountLayout.getVisibility() != View.VISIBLE
                && ConfigManager2.getInstance().getAppInfo().isSupported("1-21-24")) {
            optionAccountLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View paramView) {
        // Capital and margin rows route here. The app_type extra is the value the query callback
        // uses for that entry, 113 or 114, with tradeType 1 or 3 respectively. The account extra
        // is added only when an account is already bound.
        final int id = paramView.getId();
        if (R.id.capital_account == id) {
            Intent intent = new Intent();
            if (CommonUtils.isBlank(capitalAccount)) {
                title = "";
            } else {
                title = "";
                intent.putExtra("capital_phone_number", capitalAccount);
            }
            intent.putExtra("bind_activity_id", "1-21-14");
            intent.putExtra("app_type", "113");
            intent.putExtra("title", title);
            intent.putExtra("tradeType", 1);
            ActivityNavigator.startPageWithIntent(this, "", intent);
        } else if (R.id.margin_account == id) {
            Intent intent = new Intent();
            if (CommonUtils.isBlank(marginAccount)) {
                title = "";
            } else {
                title = "";
                intent.putExtra("margin_phone_number", marginAccount);
            }
            intent.putExtra("bind_activity_id", "1-21-14");
            intent.putExtra("app_type", "114");
            intent.putExtra("title", title);
            intent.putExtra("tradeType", 3);
            ActivityNavigator.startPageWithIntent(this, "", intent);
        } else if (R.id.option_account == id) {
            Intent intent = new Intent();
            if (CommonUtils.isBlank(optionAccount)) {
                title = "";
            } else {
                title = "";
                intent.putExtra("option_phone_number", optionAccount);
            }
            intent.putExtra("bind_activity_id", "1-21-14");
            intent.putExtra("app_type", "116");
            intent.putExtra("tradeType", 4);
            intent.putExtra("title", title);
            ActivityNavigator.startPageWithIntent(this, "", intent);
        }
    }

    /**
     * 设置未绑定状态的样式
     *
     * @param textView 资金、融资、个股期权账户的绑定状态标识
     */
    private void setUnboundStyle(TextView textView) {
        textView.setTextColor(ThemeColors.getColor(R.color.unbind_text_color));
    }

    /**
     * 设置绑定状态的样式
     *
     * @param textView 资金、融资、个股期权账户的绑定状态标识
     */
    private void setBoundStyle(TextView textView) {
        textView.setTextColor(ThemeColors.getColor(R.color.bind_text_color));
    }

    @Override
    protected void createTitleView() {
        super.createTitleView();
        // Set after super.createTitleView, so it replaces whatever title text the base class put
        // there.
        this.titleText.setText("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-running initContent on every resume refreshes the bind state after the user returns
        // from the binding page. It also re-attaches the listeners and issues a new query each
        // time.
        initContent();
    }

}
