/*
 * Builds a request with function id 407 and reads its results, keeping every field as a named
 * string column in the inherited dataset. Each setter adds its column, creates a row if the
 * dataset has none, then writes the value. Each getter reads a column back by name. When the
 * dataset is null, setters do nothing and getters return an empty string, so an empty result does
 * not by itself show whether a field was ever set.
 */
package com.wellebex.armo.sdk.common.busi.request2;

public class AgreementStatusQueryRequest
  extends BusinessRequest
{
  /**
   * Builds the request from raw bytes through the parent, then sets function id 407 so it carries
   * the same id as the no-argument form.
   */
  public AgreementStatusQueryRequest(byte[] body)
  {
    super(body);
    setFunctionId(407);
  }
  
  /**
   * Starts an empty request; 407 goes up through BusinessRequest as the function id.
   */
  public AgreementStatusQueryRequest() {
    super(407);
  }
  
  @Override
  public String getFundAccount() {
    // Returning "" when there is no dataset lets callers skip a null check, but it also means ""
    // cannot tell a missing dataset from an empty field.
    if (this.dataset != null) {
      return this.dataset.getString("fund_account");
    }
    return "";
  }
  
  @Override
  public void setClientId(String client_id) {
    if (this.dataset != null) {
      // Each setter adds its own column before writing, so setters can be called in any order and
      // no column has to exist beforehand.
      this.dataset.addColumn("client_id");
      // A row is appended only when the dataset holds none. The first setter call creates it, and
      // later calls add no further rows.
      if (this.dataset.getRowCount() == 0) {
        this.dataset.appendRow();
      }
      this.dataset.updateString("client_id", client_id);
    }
  }
  
         @Override
         public void setFundAccount(String fund_account) {
    if (this.dataset != null) {
      this.dataset.addColumn("fund_account");
      if (this.dataset.getRowCount() == 0) {
        this.dataset.appendRow();
      }
      this.dataset.updateString("fund_account", fund_account);
    }
  }
  
         @Override
         public void setSessionNo(String sessionNo) {
    if (this.dataset != null) {
      // This key is SessionNo in mixed case, unlike the snake_case keys used elsewhere, so any
      // reader of this column must use that exact spelling.
      this.dataset.addColumn("SessionNo");
      if (this.dataset.getRowCount() == 0) {
        this.dataset.appendRow();
      }
      this.dataset.updateString("SessionNo", sessionNo);
    }
  }
  
   @Override
   public void setOpEntrustWay(String op_entrust_way) {
    if (this.dataset != null) {
      this.dataset.addColumn("op_entrust_way");
      if (this.dataset.getRowCount() == 0) {
        this.dataset.appendRow();
      }
      this.dataset.updateString("op_entrust_way", op_entrust_way);
    }
  }
  @Override
  public void setOpStation(String op_station) {
    if (this.dataset != null) {
      this.dataset.addColumn("op_station");
      if (this.dataset.getRowCount() == 0) {
        this.dataset.appendRow();
      }
      this.dataset.updateString("op_station", op_station);
    }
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
  
  
  
  @Override
  public void setBranchNo(String branch_no) {
    if (this.dataset != null) {
      this.dataset.addColumn("branch_no");
      if (this.dataset.getRowCount() == 0) {
        this.dataset.appendRow();
      }
      this.dataset.updateString("branch_no", branch_no);
    }
  }
  
  @Override
  public void setEntrustSafety(String entrust_safety) {
    if (this.dataset != null) {
      this.dataset.addColumn("entrust_safety");
      if (this.dataset.getRowCount() == 0) {
        this.dataset.appendRow();
      }
      this.dataset.updateString("entrust_safety", entrust_safety);
    }
  }
  public String getExchangeType() {
    if (this.dataset != null) {
      return this.dataset.getString("exchange_type");
    }
    return "";
  }
  /**
   * No setter in this class writes delist_agreement_status, so this returns a value only if the
   * dataset already holds that column.
   */
  public String getDelistAgreementStatus() {
    if (this.dataset != null) {
      return this.dataset.getString("delist_agreement_status");
    }
    return "";
  }

  @Override
  public void setExchangeType(String exchange_type) {
    if (this.dataset != null) {
      this.dataset.addColumn("exchange_type");
      if (this.dataset.getRowCount() == 0) {
        this.dataset.appendRow();
      }
      this.dataset.updateString("exchange_type", exchange_type);
    }
  }
  
  /**
   * Like the other getters below, main_flag has no matching setter here and is read only from what
   * the dataset already contains.
   */
  public String getMainFlag() {
    if (this.dataset != null) {
      return this.dataset.getString("main_flag");
    }
    return "";
  }
  public String getRiskAgreementStatus() {
    if (this.dataset != null) {
      return this.dataset.getString("risk_agreement_status");
    }
    return "";
  }
  public String getSeatNo() {
    if (this.dataset != null) {
      return this.dataset.getString("seat_no");
    }
    return "";
  }
  /**
   * stock_account can be read here but not set by this class.
   */
  public String getStockAccount() {
    if (this.dataset != null) {
      return this.dataset.getString("stock_account");
    }
    return "";
  }
}
