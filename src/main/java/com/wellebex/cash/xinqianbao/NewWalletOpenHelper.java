/*
 * Runs a multi-step account opening flow for a selected fund by chaining trade requests whose
 * replies all come back through the one networkListener handler. startSign sends two queries, and
 * the benefit person reply triggers the client info query. That reply decides whether to show an
 * adequacy tip dialog or move on to the rights check and the suitability process, which finally
 * opens the fund account. Fields written by replies are read by later steps, so each decision sees
 * only replies already handled. Contract query and signing results go back to the caller through
 * NewWalletOpenInterface.
 */
package com.wellebex.cash.xinqianbao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.fund.AccountInfoRequest;
import com.wellebex.armo.sdk.common.busi.fund.FundInfoQueryRequest;
import com.wellebex.armo.sdk.common.busi.request3.ClientInfoQuery;
import com.wellebex.armo.sdk.common.busi.request3.ClientRightsRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.cash.R;
import com.wellebex.cash.xinqianbao.base.ListItemBase;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.download.DownLoadUtil;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.common.widget.toastdialog.ToastDialogCallBack;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.biz.adequacy.ContinueEntruest;
import com.wellebex.winner.trade.biz.adequacy.MatchResult;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessFactory;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.OpenAccountInfo;
import com.wellebex.winner.trade.utils.AccountInfoFiller;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.OkCancelDialog;
import com.wellebex.winner.trade.views.WinnerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class NewWalletOpenHelper {
    private Context context;
    /**
     * Set from the row count of the fund company reply and false until that reply is handled;
     * dispatchSign reads it as it stands at that moment.
     */
    boolean noOpenRecord;//是否没有开户记录
    private ListItemBase selectedItem;//选中项
    private FundInfoQueryRequest signRequest;//签名请求参数
    private String signType;// 1表示下载协议
    private ArrayList<String> agreementNames;//协议名称
    private NewWalletOpenInterface callback;
    private String contractStatus;//状态
    /**
     * Collapsed holder status: "0" stays "0", "b" or "c" become "1", and anything else becomes
     * empty.
     */
    private String ofholderStatus="";//中介账号状态
    /**
     * Raw client_rights from the client info reply; isRightsAgreed searches it for the configured
     * agreement tag.
     */
    private String clientRights;//客户权限
    private String econtractNo;//电子合同编号
    /**
     * True only when the contract reply carries a blank econtract_no; it is set to false first
     * whenever that reply has rows.
     */
    private boolean hasEcontract;
    private WinnerDialog dialog;
    private boolean agreementChecked;
    private ArrayList<CheckBox> checkBoxes;
    private Map<String, Boolean> readStates;
    /**
     * Captured from the benefit person reply and passed into AccountInfoFiller when the client
     * info reply arrives; the client info query is only sent from that reply, so this value is
     * always set first.
     */
    private String benefitPerson;

    /**
     * Created lazily on the first client info reply and refilled on every later one, so the same
     * object is reused across repeated sign attempts.
     */
    private OpenAccountInfo openInfo;
    public interface NewWalletOpenInterface{
        void defeatToast();
        void electronicContract(boolean hasAgreement);
    }

    public NewWalletOpenHelper(Context context,NewWalletOpenInterface callback) {
        this.context=context;
        this.callback=callback;
    }

    /**
     * Stores the item and request used by all later steps and stamps the item's list position onto
     * the request. It then fires the benefit person and fund company queries without waiting for
     * either, so their replies can arrive in any order.
     */
    public void startSign(ListItemBase item,FundInfoQueryRequest signReq){
        this.selectedItem=item;
        this.signRequest=signReq;
        this.signRequest.setIndex(item.getPosition());

        // Read once per start; "1" makes agreement links download the file instead of opening it
        // in a page.
        signType = ConfigManager2.getInstance().getPreferences().getString
                ("trade_etc_contract_sign_type");

        requestBenefitPerson();

        queryFundCompany(signReq.getFundCompany());  //查询基金公司详情
    }

    @SuppressLint("HandlerLeak")
    NetworkEventHandler networkListener=new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event=(INetworkEvent)msg.obj;
            byte[] data=event.getMessageBody();

            // 签署协议结果
            if(event.getFunctionId()==207){
                ClientRightsRequest request=new ClientRightsRequest(event.getMessageBody());
                if("0".equals(request.getErrorNo())){
                    // On success the session is marked as signed and the configured tag is
                    // appended to the stored rights, e.g. rights "ab" with tag "x" become "abx".
                    ConfigManager2.getInstance().getSessionManager().getCurrentSession()
                            .putInfo("sign_otc_agreement", "true");
                    String oldRights = ConfigManager2.getInstance().getSessionManager()
                            .getCurrentSession().getUserInfo().get("client_rights");
                    String etc_right_tag = ConfigManager2.getInstance().getPreferences()
                            .getString("etc_agreement_right_tag");
                    ConfigManager2.getInstance().getSessionManager().getCurrentSession().getUserInfo()
                            .put("client_rights", oldRights+etc_right_tag);

                    DialogHelper.showTipDialog(context, context
                            .getString(R.string.hs_xjb_agreement_sign_sus));
                }else{
                    DialogHelper.showTipDialog(context, "签署失败,错误信息：" +
                            request.getErrorInfo());
                }
            }else if(event.getFunctionId()==28952){
                TradeBusiness business=new TradeBusiness(data);
                // The next step is only sent from here, which fixes the order: benefit person
                // first, then client info.
                benefitPerson = business.getString("benefit_person");
                requestContractStatus();
            }
            //获取客户资料
            else if(event.getFunctionId()==415){
                ClientInfoQuery infoResp=new ClientInfoQuery(data);
                if(null == openInfo){
                    openInfo=new OpenAccountInfo();
                }
                clientRights=infoResp.getString("client_rights");
                String idStatus=infoResp.getString("id_status");
                AccountInfoFiller.fillAccountInfo(infoResp, openInfo, benefitPerson);
                // An id_status of "1" stops the flow at a tip dialog before the client type is
                // looked at.
                if(idStatus.equals("1")){
                    showSignTip("1", openInfo);
                    return;
                }
                // Client type "1" takes the institution path and shows a tip only if
                // needsInstitutionTip, otherwise it signs; other types show a tip when openInfo
                // has a non-blank tip type.
                if(openInfo.getClientType().equals("1")){
                    if(openInfo.needsInstitutionTip()){
                        showSignTip("JG", openInfo);
                    }else{
                        dispatchSign();
                    }
                }else{
                    if(!CommonUtils.isBlank(openInfo.getTipType())){
                        showSignTip(openInfo.getTipType(), openInfo);
                    }else{
                        dispatchSign();
                    }
                }
            }
            // 查询基金公司详情
            else if(event.getFunctionId()==7414){
                AccountInfoRequest request=new AccountInfoRequest(data);
                int count = request.getRowCount();
                // A zero or negative row count means the client has no account with this fund
                // company; dispatchSign then shows tip "2" instead of checking rights.
                if(count <= 0){
                    //没有开户记录 
                    noOpenRecord = true;
                }else{
                    noOpenRecord = false;
                }
                String ofholder_status=request.getString("ofholder_status");
                if(ofholder_status.equals("0")){
                    ofholderStatus = "0";
                }else if(ofholder_status.equals("b") || ofholder_status.equals("c")){
                    ofholderStatus = "1";
                }else{
                    ofholderStatus = "";
                }
            }
            //查询电子合同是否签署过
            else if(event.getFunctionId()==7439){
                TradeBusiness business=new TradeBusiness(data);
                int count=business.getRowCount();
                // Rows mean a contract record exists and its status is used; no rows records
                // status "0", which the positive dialog button treats like any status other than
                // "3".
                if(count>0){
                    hasEcontract=false;
                    contractStatus=business.getString("status");
                } else {
                    contractStatus="0";
                }
                econtractNo = business.getString("econtract_no");
                // callback.electronicContract fires only for a blank contract number, always with
                // true, while defeatToast runs for every reply of this type.
                if (CommonUtils.isBlank(econtractNo)) {
                    hasEcontract=true;
                    callback.electronicContract(hasEcontract);
                }
                callback.defeatToast();
            }
            //签署电子合同结果
            if(event.getFunctionId()==7437){
                ToastUtil.showShortToast(context.getString(R.string.hs_xjb_ele_agreement_sign_sus));
                callback.defeatToast();
            }
        }
        @Override
        public void errorResult() {
        }
    };
    /**
     * 发起查询基金公司详情请求
     * @param fundCompny 基金公司代码
     */
    private void queryFundCompany(String fundCompny){
        AccountInfoRequest request=new AccountInfoRequest();
        request.insertString("fund_company", fundCompny);
        TradeRequests.sendDefault(request, networkListener);
    }

    private void requestBenefitPerson() {
        TradeRequests.sendDefault(new TradeBusiness(103,28952),
                networkListener);
    }

    /**
     * 判断是否已签署了电子合同（数字证书）协议
     */
    private boolean isRightsAgreed(){
        // Reads the field filled by the client info reply, not the session, so a successful sign
        // here does not change the result until client info is queried again.
        String curRights=clientRights;
        String etc_right_tag=ConfigManager2.getInstance().getPreferences()
                .getString("etc_agreement_right_tag");
        // Blank rights always count as not agreed; otherwise this is a substring check, e.g.
        // rights "abx" with tag "x" count as agreed.
        return !CommonUtils.isBlank(curRights) && curRights.contains(etc_right_tag);
    }
    /**
     * 分配签名提示
     */
    private void dispatchSign(){
        // Checks run in order: a missing account record first (tip "2"), then a missing agreement
        // right (tip "3"); only when both pass does the suitability flow start.
        if(noOpenRecord){
            showSignTip("2",openInfo);
        }else{
            checkRightsThenSign();
        }
    }

    private void checkRightsThenSign(){
        if(isRightsAgreed()){
            startEntrustFlow();
        }else{
            showSignTip("3",openInfo);
        }
    }
    /**
     * 发起委托流程
     */
    private void startEntrustFlow(){
        showContinueEntrust();
    }
    /**
     * 适当性校验通过后继续委托
     */
    private void showContinueEntrust(){
        // Runs the suitability check for this fund code and company; only goEntruest sends the
        // open account request, and cancelling ends the flow with no request.
        StockEligPrincipleProcessFactory.create(context, new ContinueEntruest() {

            @Override
            public void goEntruest() {
                TradeRequests.openFundAccount(signRequest.getFundCode(),
                        signRequest.getFundCompany(), networkListener);
            }

            @Override
            public void cancleElig() {
            }
        }).start(new MatchResult(false, 1, signRequest.getFundCode(), signRequest.getFundCompany()));
    }

    /**
     * 签名提示
     */
    private void showSignTip(String type, OpenAccountInfo info){
        // The type code selects the message text, which AccountUtils builds from the exchange
        // name, fund code and filled account info.
        String msg = AccountUtils.buildAdequacyMessage(type, signRequest
                .getExchangeName(), signRequest.getFundCode(), info);
        showConfirmDialog(msg, info);
    }

    /**
     * 签署提示框
     */
    private void showConfirmDialog(String msg, final OpenAccountInfo info) {

        OkCancelDialog dialog = new OkCancelDialog(context,
                "提示\n" + msg, "", "确定", new ToastDialogCallBack() {

            @Override
            public void onCancelClick() {

            }

            // Confirming only reacts for non-institution clients, with a toast; the dialog sends
            // no request either way, so the flow ends at the tip.
            @Override
            public void onOkClick() {
                if (!info.getClientType().equals("1")) {
                    ToastUtil.showShortToast(context.getString(R.string
                            .hs_xjb_cairenhui_sdk_not_merge));
                }
            }

            @Override
            public void onDismiss() {
            }
        }, "取消", new ToastDialogCallBack() {

            @Override
            public void onOkClick() {
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onCancelClick() {
            }
        });

        dialog.show();
    }

    /**
     * 查询客户资料
     */
    private void requestContractStatus() {
        TradeRequests.sendDefault(new ClientInfoQuery(), networkListener);
    }
    /**
     * 下载协议
     */
    private void downloadAgreement(String agreeUrl,String agreeName){
        // Without mounted external storage nothing is downloaded and only a toast is shown.
        if(CommonUtils.isExternalStorageMounted()){
            DownLoadUtil dl=new DownLoadUtil(context);
            String packageName=context.getPackageName();

            // Saved under a folder named after the app package in external storage, with the same
            // file name passed to the downloader so both agree.
            File file=new File(Environment.getExternalStorageDirectory() +
                    "/" + packageName+"/" +buildFileName(agreeUrl, agreeName));
            dl.setDownloadFile(file);
            dl.execute(new String[]{agreeUrl,	packageName,
                    buildFileName(agreeUrl, agreeName), "general_file_tag"});
        }else{
            Toast.makeText(context, context.getString(R.string.hs_xjb_no_sdcard), Toast.LENGTH_SHORT).show();
        }
    }

    private String buildFileName(String url,String agreeName){
        String fileName=agreeName;
        // A name with no dot, or only a leading dot, gets the URL's extension appended, e.g. name
        // "rule" and URL ".../a.pdf" give "rule.pdf"; the URL must contain a dot or substring
        // throws.
        if(fileName.lastIndexOf(".")<=0){
            String lastName=url.substring(url.lastIndexOf("."));
            fileName=fileName+lastName;
        }
        return fileName;
    }
    /**
     * 复选框状态
     */
    CompoundButton.OnCheckedChangeListener checkChangeListener=new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            String name = null;
            // Scans checked boxes in order; the first checked box whose agreement is not marked
            // read is unchecked again and stops the scan, leaving name on that agreement.
            for (CheckBox box : checkBoxes) {
                if (!box.isChecked()) {
                    continue;
                }
                int pos = (Integer) box.getTag();
                name = agreementNames.get(pos);
                if (!readStates.get(name)) {
                    box.setChecked(false);
                    break;
                }
            }
            // If the last named agreement was read, the positive button is enabled only when every
            // box is checked; if it was unread, a prompt asks the user to read it first.
            if (!CommonUtils.isBlank(name)) {
                boolean res = readStates.get(name);
                if (res) {
                    boolean newstate = true;
                    if (null != checkBoxes && checkBoxes.size() != 0) {
                        for (CheckBox box : checkBoxes) {
                            newstate = box.isChecked();
                            if (!newstate)
                                break;
                        }
                        View okButton = dialog
                                .getButton(DialogInterface.BUTTON_POSITIVE);
                        okButton.setEnabled(newstate);
                    }
                } else {
                    DialogHelper
                            .showMessageWithButton(
                                    context,
                                    "提示",
                                    String.format(
                                            context.getString(R.string.hs_xjb_pre_read),
                                            name),
                                    "确认",
                                    new CommonSelectDialog.OnDialogClickListener() {
                                        @Override
                                        public void onClickListener(
                                                CommonSelectDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    }
                            );
                }
            }
        }
    };

    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener(){
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if(which==DialogInterface.BUTTON_POSITIVE){
                // Status "3" sends the charge type request; any other status, including "0" from
                // an empty contract reply, sends the charge request with the request's end_date.
                if(contractStatus.equals("3")){
                    TradeRequests.sendFundChargeType(signRequest
                                    .getFundCode(), signRequest.getFundCompany(),
                            signRequest.getChargeType(),
                            "1",networkListener);
                }else{
                    TradeRequests.sendFundCharge(signRequest.getFundCode(),
                            signRequest.getFundCompany(), signRequest.getChargeType(),
                            "1" ,signRequest.getString("end_date"),networkListener);
                }
            }
        }
    };

    View.OnClickListener agreementClickListener=new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The view tag holds "url;name", e.g. "a.pdf;Rule" splits into "a.pdf" and "Rule"; a
            // tag with no semicolon makes index 1 throw.
            String agreeUrl = v.getTag().toString().split(";")[0];
            String agreeName = v.getTag().toString().split(";")[1];
            agreementChecked = true;
            // The agreement is marked read on click, before anything opens, which lets
            // checkChangeListener keep the matching box checked.
            readStates.put(agreeName, agreementChecked);
            // An empty URL still marks the agreement read but opens nothing.
            if(agreeUrl.length() > 0){
                if(signType.equals("1")){
                    downloadAgreement(agreeUrl, agreeName);//下载协议
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("url", agreeUrl);
                    ActivityRouter.openActivity(context, "1-825",intent);
                }
            }

        }
    };

}
