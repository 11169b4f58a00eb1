/*
 * Deprecated request numbered 201 that carries a password type, the old password, the new password
 * and its repeated check value, each written into the dataset with insertString. Each setter is
 * skipped when no dataset is attached, and the class reads nothing back.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;

/**
 * 
 * 修改密码
 */
@Deprecated
public class ChangePasswordRequest extends TradeBusiness {
    public ChangePasswordRequest() {
        super(103,
                201);
    }

    public ChangePasswordRequest(byte[] srcBuffer) {
        super(srcBuffer);
        // Rebuilds from a buffer, then fixes the function id at 201 to match the number the
        // no-argument constructor passes.
        setFunctionId(201);
    }

    public void setPasswordType(String value) {
        Dataset bs = dataset;
        if (bs != null) {
            bs.insertString("password_type", value);
        }
    }

    public void setOldPassword(String value) {
        Dataset bs = dataset;
        if (bs != null) {
            bs.insertString("old_password", value);
        }
    }

    public void setNewPassword(String value) {
        Dataset bs = dataset;
        if (bs != null) {
            bs.insertString("new_password", value);
        }
    }

    public void setNewPasswordCheck(String value) {
        Dataset bs = dataset;
        if (bs != null) {
            bs.insertString("new_password_check", value);
        }
    }
}
