/*
 * Checks whether the current account has signed an agreement of one type and drives the signing
 * flow through an IOperation. The constructor sends a first request through TradeRequests. Every
 * reply comes back to one shared handler, which dispatches on function id. For 407, if the stored
 * text for agreeType contains expectedText, a 279 status query follows. For 279, the handler
 * decides whether to ask for the signing UI. For 281, it reports the result of submitSign.
 * agreeType and expectedText are fixed at construction and are used to read the replies.
 */
package com.wellebex.hk.base;

import android.os.Message;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.request3.ShareholderQueryRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.winner.trade.factory.TradeRequests;

public class SignPresenter {

    NetworkEventHandler networkListener = new NetworkEventHandler() {

        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent message = (INetworkEvent) msg.obj;

            // 按照agreeType 查找的
            if (message.getFunctionId() == 407) {

                ShareholderQueryRequest request = new ShareholderQueryRequest(message.getMessageBody());

                String content = "";
                // Keeps the content of the last row whose agree type matches. If no row matches,
                // content stays empty, and the contains check passes only when expectedText is
                // empty too.
                for (int i = 0; i < request.getRowCount(); i++) {
                    request.setIndex(i);
                    if (!request.getAgreeType().equals(agreeType)) {
                        continue;
                    }
                    content = request.getContent();
                }
                if (content.contains(expectedText)) {
                    querySignStatus();
                }

            } else if (message.getFunctionId() == 281) {
                BizDataPacket packet = new BizDataPacket(message.getMessageBody());
                // A blank error info counts as success; any other text is passed to signFaile as
                // the reason.
                if (CommonUtils.isBlank(packet.getErrorInfo())) { // 签署成功
                    if (operation != null) operation.signSuc();
                } else {
                    operation.signFaile(packet.getErrorInfo());
                }
            } else if (message.getFunctionId() == 279) {
                BizDataPacket packet = new BizDataPacket(message.getMessageBody());
                boolean isSign = false;
                String signDate = "";
                // Walks the rows for agreeType. A row whose sign date, parsed as a number, is at
                // or above the threshold in the code counts as signed and stops the scan. A date
                // that fails to parse becomes 0, which always falls below the threshold and counts
                // as unsigned.
                for (int i = 0; i < packet.getRowCount(); i++) {
                    packet.setIndex(i);
                    signDate = packet.getString("sign_date");
                    if (packet.getString("agree_type").equals(agreeType)) {
                        // 没签署
                        if (ParseUtils.parseInt(signDate, 0) < 20191028) {
                            isSign = false;
                        } else {
                            isSign = true;
                            break;
                        }
                    }
                }
                // Also reached when the reply has no rows or none match agreeType, so an empty
                // reply asks for the signing UI.
                if (!isSign) {
                    if (operation != null) operation.showSign();
                }
            }
        }

        @Override
        public void errorResult() {

        }
    };
    private IOperation operation;
    private String agreeType, expectedText;

    /**
     * The fields are assigned before registerListener, so they are already set when the first
     * reply reaches the handler.
     */
    public SignPresenter(IOperation operation, String expectedText, String agreeType) {
        this.operation = operation;
        this.expectedText = expectedText;
        this.agreeType = agreeType;
        registerListener();
    }

    /**
     * 发起查询，应答中含有约定文本时再查询签署状态
     */
    public void registerListener() {
        // Hands the current session's account type and the shared listener to TradeRequests, which
        // chooses the request to send; its reply is read in the handler above.
        int entrustType = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue().getType();
        TradeRequests.sendByEntrustType(networkListener, entrustType);
    }

    /**
     * 提交签署协议
     */
    public void submitSign(String remark, String agreeType, String agree_model_no) {
        // The first packet code depends on the account kind: 103 for a special account, 112 for a
        // margin one. Any other account sends nothing. The agreeType argument is sent as given and
        // does not change the field used to read replies.
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        BizDataPacket dataPacket = null;
        if (clientSession.isSpecialAccount()) {
            dataPacket = new BizDataPacket(103, 281);
        } else if (clientSession.isMargin()) {
            dataPacket = new BizDataPacket(112, 281);
        }
        if (dataPacket == null) {
            return;
        }
        dataPacket.insertString("remark", remark);
        dataPacket.insertString("agree_type", agreeType);
        dataPacket.insertString("agree_model_no", agree_model_no);
        TradeRequests.sendDefault(dataPacket, networkListener);
    }

    public void querySignStatus() {
        // Uses the same account-kind choice as submitSign, but with function 279 and the stored
        // agreeType; the reply is handled in the 279 branch.
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        BizDataPacket packet = null;
        if (clientSession.isSpecialAccount()) {
            packet = new BizDataPacket(103, 279);
        } else if (clientSession.isMargin()) {
            packet = new BizDataPacket(112, 279);
        }
        if (packet == null) {
            return;
        }
        packet.insertString("agree_type", agreeType);
        TradeRequests.sendDefault(packet, networkListener);

    }

}
