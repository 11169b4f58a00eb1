/*
 * Builds a transfer request with function id 502 whose fields are string columns in the inherited
 * dataset. Setters add the column, create one row if the dataset is empty, and write the value.
 * Getters read error and serial-number columns back. With a null dataset, setters have no effect
 * and getters return "".
 */
package com.wellebex.armo.sdk.common.busi.request2;

public class BankTransferRequest extends BusinessRequest
{
	/**
	 * Builds the request from bytes through the parent, then sets function id 502 to match the
	 * no-argument constructor.
	 */
	public BankTransferRequest(byte[] body)
  {
    super(body);
    setFunctionId(502);
  }
  public BankTransferRequest() {
    super(502);
  }
  
  @Override
  public void setClientId(String clientId) {
    if (this.dataset != null) {
      this.dataset.addColumn("client_id");
      // A row is appended only for an empty dataset, so a sequence of setter calls creates at most
      // one row between them.
      if (this.dataset.getRowCount() == 0) {
        this.dataset.appendRow();
      }
      this.dataset.updateString("client_id", clientId);
    }
  }
  @Override
  public void setFundAccount(String fundAccount) {
    if (this.dataset != null) {
      this.dataset.addColumn("fund_account");
      if (this.dataset.getRowCount() == 0) {
        this.dataset.appendRow();
      }
      this.dataset.updateString("fund_account", fundAccount);
    }
  }
  
  @Override
  public void setSessionNo(String sessionNo) {
    if (this.dataset != null) {
      // The mixed-case key SessionNo must be matched exactly by anything that reads it.
      this.dataset.addColumn("SessionNo");
      if (this.dataset.getRowCount() == 0) {
        this.dataset.appendRow();
      }
      this.dataset.updateString("SessionNo", sessionNo);
    }
  }
  @Override
  public void setOpEntrustWay(String opEntrustWay) {
    if (this.dataset != null) {
      this.dataset.addColumn("op_entrust_way");
      if (this.dataset.getRowCount() == 0) {
        this.dataset.appendRow();
      }
      this.dataset.updateString("op_entrust_way", opEntrustWay);
    }
  }
  
  /**
   * Not an override: this field exists only on this request, like the bank number, money type and
   * both extra password setters below.
   */
  public void setBankAccount(String bankAccount)
  {
    if (this.dataset != null) {
      this.dataset.addColumn("bank_account");
      if (this.dataset.getRowCount() == 0) {
        this.dataset.appendRow();
      }
      this.dataset.updateString("bank_account", bankAccount);
    }
  }
  
  /**
   * Overrides the parent accessor so the error text comes from the error_info column; it gives ""
   * when there is no dataset.
   */
  @Override
  public String getErrorInfo()
  {
    if (this.dataset != null) {
      return this.dataset.getString("error_info");
    }
    return "";
  }
  
  public void setBankNo(String bankNo)
  {
    if (this.dataset != null) {
      this.dataset.addColumn("bank_no");
      if (this.dataset.getRowCount() == 0) {
        this.dataset.appendRow();
      }
      this.dataset.updateString("bank_no", bankNo);
    }
  }
  public void setMoneyType(String moneyType) {
    if (this.dataset != null) {
      this.dataset.addColumn("money_type");
      if (this.dataset.getRowCount() == 0) {
        this.dataset.appendRow();
      }
      this.dataset.updateString("money_type", moneyType);
    }
  }
  /**
   * Reads the error_no column directly and is not an override, so it sits beside any error-number
   * accessor the parent may define.
   */
  public String getErrorNo2() {
    if (this.dataset != null) {
      return this.dataset.getString("error_no");
    }
    return "";
  }
  
  @Override
  public void setOpStation(String opStation)
  {
    if (this.dataset != null) {
      this.dataset.addColumn("op_station");
      if (this.dataset.getRowCount() == 0) {
        this.dataset.appendRow();
      }
      this.dataset.updateString("op_station", opStation);
    }
  }
  /**
   * No setter in this class writes serial_no, so the value comes only from data already in the
   * dataset.
   */
  public String getSerialNo() {
    if (this.dataset != null) {
      return this.dataset.getString("serial_no");
    }
    return "";
  }
  @Override
  public void setPassword(String password) {
    if (this.dataset != null) {
      this.dataset.addColumn("password");
      if (this.dataset.getRowCount() == 0) {
        this.dataset.appendRow();
      }
      this.dataset.updateString("password", password);
    }
  }
  /**
   * password, bank_password and fund_password are separate columns. Setting one leaves the other
   * two unset.
   */
  public void setBankPassword(String bankPassword) {
    if (this.dataset != null) {
      this.dataset.addColumn("bank_password");
      if (this.dataset.getRowCount() == 0) {
        this.dataset.appendRow();
      }
      this.dataset.updateString("bank_password", bankPassword);
    }
  }
  @Override
  public void setBranchNo(String branchNo) {
    if (this.dataset != null) {
      this.dataset.addColumn("branch_no");
      if (this.dataset.getRowCount() == 0) {
        this.dataset.appendRow();
      }
      this.dataset.updateString("branch_no", branchNo);
    }
  }
  
  @Override
  public void setEntrustSafety(String entrustSafety) {
    if (this.dataset != null) {
      this.dataset.addColumn("entrust_safety");
      if (this.dataset.getRowCount() == 0) {
        this.dataset.appendRow();
      }
      this.dataset.updateString("entrust_safety", entrustSafety);
    }
  }
  
  /**
   * Follows the same add-column, ensure-row, write order as the other setters; with a null dataset
   * the value is dropped without error.
   */
  public void setFundPassword(String fundPassword)
  {
    if (this.dataset != null) {
      this.dataset.addColumn("fund_password");
      if (this.dataset.getRowCount() == 0) {
        this.dataset.appendRow();
      }
      this.dataset.updateString("fund_password", fundPassword);
    }
  }
}
