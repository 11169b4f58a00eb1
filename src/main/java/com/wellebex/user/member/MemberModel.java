/*
 * Client for the member and score HTTP services, shared through a lazily created singleton. Each
 * public call builds a JSON body from locally stored user and session values, appends the common
 * request fields with addCommonParams and posts it with HttpClient2 to a path under the
 * member_api_url host. The OkHttp callback reads the body as a string, checks its code with
 * isSuccess and hands the parsed part to the caller's typed callback. onError carries the server
 * message, or no message text on a network failure. Callbacks run on OkHttp's worker thread, so
 * callers must switch to the main thread before touching views.
 */
package com.wellebex.user.member;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.HttpClient2;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberModel {

    /**
     * Created on the first getInstance call and kept for the process lifetime; the private
     * constructor makes this the only instance.
     */
    private static MemberModel instance;

    private MemberModel() {

    }

    public static MemberModel getInstance() {
        if (instance == null) {
            instance = new MemberModel();
        }
        return instance;
    }

    /**
     * Asks the service whether the stored phone, session ID number and client_id already belong to
     * a member.
     */
    public void checkMember(final CheckMemberCallBack callback) {
        String mHost = ConfigManager2.getInstance().getServerConfig().getUrl("member_api_url");
        try {
            JSONObject object = new JSONObject();
            object.put("mobile", ConfigManager2.getInstance().getLocalStorage().getUserTelephone());
            object.put("idenNr", ConfigManager2.getInstance().getSessionManager().getCurrentSession().getIdNo());
            object.put("fappMemberId", ConfigManager2.getInstance().getLocalStorage().getString("client_id"));
            // Common fields are added last; JSONObject.put replaces an existing key, so a shared
            // name would take the common value.
            addCommonParams(object);

            HttpClient2.postApi(mHost + "/MemberServ-checkMember/2.0.0", "MemberServ-checkMember", object.toString(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onError("");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // An OkHttp response body can be read only once, so it is captured as a string
                    // before parsing.
                    String content = response.body().string();
                    try {
                        JSONObject object = new JSONObject(content);
                        // checkMemberSuccess is reached only for a success code with both
                        // existsMember and info present in messageBody.
                        if (isSuccess(object)) {
                            String info = "";
                            int existsMember = object.getJSONObject("messageBody").getInt("existsMember");

                            info = object.getJSONObject("messageBody").getString("info");

                            callback.checkMemberSuccess(existsMember, info);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Registers the current user as a member from the stored phone, the session ID number and
     * client_id, plus the session's client name when a session exists. On success it returns the
     * new memberId; otherwise it returns the server's message.
     */
    public void quickRegSaveMember2(final QuickRegSaveMember callback) {
        try {
            String mHost = ConfigManager2.getInstance().getServerConfig().getUrl("member_api_url");
            JSONObject object = new JSONObject();
            object.put("mobile", ConfigManager2.getInstance().getLocalStorage().getUserTelephone());//手机号
            object.put("idenNr", ConfigManager2.getInstance().getSessionManager().getCurrentSession().getIdNo());//身份证号
            object.put("fappMemberId", ConfigManager2.getInstance().getLocalStorage().getString("client_id"));//用户ID
            object.put("idenTypeId", 1);//证件类型
            object.put("refereeChannel", 6001);//渠道代码

            ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
            // memberName is omitted from the body when there is no current session.
            if (session != null)
                object.put("memberName", session.getClientName());

            // token and captcha are fresh random UUIDs for each registration request, not values
            // entered by the user.
            object.put("token", UUID.randomUUID().toString());//Token
            object.put("captcha", UUID.randomUUID().toString());
            object.put("isCert", 2);
            addCommonParams(object);

            HttpClient2.postApi(mHost + "/MemberServ-quickRegSaveMember/2.0.0", "MemberServ-quickRegSaveMember", object.toString(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onError("");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String content = response.body().string();
                    try {
                        JSONObject object = new JSONObject(content);
                        if (isSuccess(object)) {
                            String memberId = object.getJSONObject("messageBody").getString("memberId");
                            callback.quickRegSaveMember(memberId);
                        } else {
                            callback.onError(object.getString("message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one page of exchange records covering the last 365 days, 20 per page; the caller
     * passes the 1-based pageNo and receives the data array with totalPage.
     */
    public void queryExchangeRec(int pageNo, final QueryExchangeRecCallBck callback) {// 账户兑换记录

        try {
            String mHost = ConfigManager2.getInstance().getServerConfig().getUrl("member_api_url");
            JSONObject object = new JSONObject();
            object.put("accountId", ConfigManager2.getInstance().getLocalStorage().getString(""));
            Date date = new Date();
            // Both bounds are formatted to the second in the device's default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The calendar starts at now and steps back 365 days; that earlier moment, held in
            // endDate, is sent as startDate, and now is sent as endDate.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.add(Calendar.DATE, -365);
            Date endDate = calendar.getTime();
            object.put("startDate", format.format(endDate));
            object.put("endDate", format.format(date));
            object.put("pageNo", pageNo);
            object.put("pageSize", 20);

            addCommonParams(object);
            // pageNo is sent as given; this method keeps no paging state, so the caller tracks
            // which page comes next.
            HttpClient2.postApi(mHost + "/ScoreServ-queryExchangeRec/2.0.0", "ScoreServ-queryExchangeRec", object.toString(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onError("");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    String content = response.body().string();
                    try {
                        JSONObject object = new JSONObject(content);
                        if (isSuccess(object)) {
                            // Success bodies carry data and totalPage at the top level, not under
                            // messageBody as the other calls do.
                            JSONArray data = object.getJSONArray("data");
                            int totalPage = object.getInt("totalPage");
                            callback.queryExchangeRecCallBck(data, totalPage);

                        } else {
                            callback.onError(object.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same one-year window as queryExchangeRec but is keyed by memberId and sends no
     * pageNo or pageSize; the reply arrives through the same callback type and shape.
     */
    public void queryScoreRecord(final QueryExchangeRecCallBck callback) {// 账户积分记录

        try {
            String mHost = ConfigManager2.getInstance().getServerConfig().getUrl("member_api_url");
            JSONObject object = new JSONObject();
            object.put("memberId", ConfigManager2.getInstance().getLocalStorage().getString(""));
            Date date = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.add(Calendar.DATE, -365);
            Date endDate = calendar.getTime();
            object.put("startDate", format.format(endDate));
            object.put("endDate", format.format(date));

            addCommonParams(object);
            HttpClient2.postApi(mHost + "/ScoreServ-queryScoreRecord/2.0.0", "ScoreServ-queryScoreRecord", object.toString(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onError("");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    String content = response.body().string();
                    try {
                        JSONObject object = new JSONObject(content);
                        if (isSuccess(object)) {
                            JSONArray data = object.getJSONArray("data");
                            int totalPage = object.getInt("totalPage");
                            callback.queryExchangeRecCallBck(data, totalPage);

                        } else {
                            callback.onError(object.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the member's details and passes the whole messageBody object to memberDetailCallBack.
     */
    public void queryMemberDetail(final QueryMemberDetailCallBack callback) {
        try {
            String mHost = ConfigManager2.getInstance().getServerConfig().getUrl("member_api_url");
            JSONObject object = new JSONObject();
            object.put("memberId", ConfigManager2.getInstance().getLocalStorage().getString(""));//用户ID
            addCommonParams(object);
            HttpClient2.postApi(mHost + "/MemberServ-queryMemberDetail/2.0.0", "MemberQueryServ-queryMemberDetail", object.toString(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onError("");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String content = response.body().string();
                    try {
                        JSONObject object = new JSONObject(content);
                        if (isSuccess(object)) {
                            JSONObject data = object.getJSONObject("messageBody");
                            callback.memberDetailCallBack(data);
                        } else {
                            callback.onError(object.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches score balances and reduces them to one total by adding each messageBody entry's
     * sumScore; for example, entries of 120 and 30 report "150".
     */
    public void queryMemberScore(final QueryMemberSorceCallBack callBack) {

        try {
            String mHost = ConfigManager2.getInstance().getServerConfig().getUrl("member_api_url");
            JSONObject object = new JSONObject();
            object.put("accountId", ConfigManager2.getInstance().getLocalStorage().getString(""));//用户ID
            addCommonParams(object);
            HttpClient2.postApi(mHost + "/MemberServ-queryScoreBalanceSum1/2.0.0", "ScoreServ-queryScoreBalanceSum1", object.toString(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callBack.onError("");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String content = response.body().string();
                    try {
                        JSONObject object = new JSONObject(content);
                        if (isSuccess(object)) {
                            JSONArray data = object.getJSONArray("messageBody");
                            // The sum starts at zero, so an empty messageBody array reports 0.
                            int totalScore = 0;
                            if (data != null) {
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject item = data.getJSONObject(i);
                                    totalScore += item.getInt("sumScore");
                                }
                            }
                            // The total is handed over as a decimal string, not a number.
                            callBack.onQueryMemberSorceSuccess("" + totalScore);
                        } else {
                            callBack.onError(object.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Adds the fields every request carries: the channel and system numbers, a client IP value and
     * the send time in epoch milliseconds. It also generates a new random reqNo and sessionId on
     * each call, so neither value is reused across requests.
     */
    public static void addCommonParams(JSONObject object) {
        try {
            object.put("reqChannelId", 6001);//渠道编号
            object.put("reqUserIp", ConfigManager2.getInstance().getLocalStorage().getString(""));//IP
            object.put("fsysId", 6001);//系统编号
            object.put("reqTime", System.currentTimeMillis());//reqTime
            object.put("reqNo", UUID.randomUUID().toString());//reqNo
            object.put("sessionId", UUID.randomUUID().toString());//sessionId
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Error path shared by every callback below; each sub-interface adds one success method.
     */
    public interface MemberCallback {
        void onError(String msg);
    }

    public interface CheckMemberCallBack extends MemberCallback {
        void checkMemberSuccess(int result, String msg);
    }

    public interface QuickRegSaveMember extends MemberCallback {

        void quickRegSaveMember(String memberId);
    }

    public interface QueryExchangeRecCallBck extends MemberCallback {
        void queryExchangeRecCallBck(JSONArray data, int totalPage);
    }

    public interface QueryMemberDetailCallBack extends MemberCallback {
        void memberDetailCallBack(JSONObject data);
    }

    public interface QueryMemberSorceCallBack extends MemberCallback {
        void onQueryMemberSorceSuccess(String sorce);
    }

    /**
     * Treats a response as successful only when its code string equals 9000, ignoring case; a
     * missing code counts as failure.
     */
    private boolean isSuccess(JSONObject object) {
        try {
            return object.getString("code").equalsIgnoreCase("9000");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

}
