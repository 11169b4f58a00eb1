/*
 * Builds a request under function id 28989 that sets exchange and transfer-status filters and
 * reads per-security fields such as code, name, transfer limits and price limits from its dataset.
 * Setters and getters with an explicit dataset null check use the add-column, append-first-row,
 * update steps or return an empty string, while the later ones delegate to the base class's
 * getString and insertString. All values are strings, so limits and prices come back unparsed.
 */
package com.wellebex.armo.sdk.common.busi.entrust2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class StbTransferRequest extends TradeBusiness {
  /**
   * The data goes to the base class, and then 28989 is set, the same id the no-argument
   * constructor uses.
   */
  public StbTransferRequest(byte[] data) {
    super(data);
    setFunctionId(28989);
  }

  public StbTransferRequest() {
    super(28989);
  }

  public void setEnExchangeType(String value) {
    if (dataset != null) {
      dataset.addColumn("en_exchange_type");

      // A first row is appended only if none exists, so this and the other filters are written
      // into one shared row.
      if (dataset.getRowCount() == 0)
        dataset.appendRow();

      dataset.updateString("en_exchange_type", value);
    }
  }

  public void setEnStbtransStatus(String value) {
    if (dataset != null) {
      dataset.addColumn("en_stbtrans_status");

      if (dataset.getRowCount() == 0)
        dataset.appendRow();

      dataset.updateString("en_stbtrans_status", value);
    }
  }

  /**
   交易市场
   */
  public String getExchangeType() {
    if (dataset != null) {
      return dataset.getString("exchange_type");
    }
    return "";
  }

  public String getStockCode() {
    if (dataset != null) {
      return dataset.getString("stock_code");
    }
    return "";
  }

  /**
   * Overrides the base setter so the exchange type is stored in this dataset's exchange_type
   * column, which is separate from en_exchange_type.
   */
  @Override
  public void setExchangeType(String value) {
    if (dataset != null) {
      dataset.addColumn("exchange_type");

      if (dataset.getRowCount() == 0)
        dataset.appendRow();

      dataset.updateString("exchange_type", value);
    }
  }

  public String getStockName() {
    if (dataset != null) {
      return dataset.getString("stock_name");
    }
    return "";
  }

  /**
   * 对应代码
   */
  public String getRelativeCode() {
    if (dataset != null) {
      return dataset.getString("relative_code");
    }
    return "";
  }

  /**
   * 转入上限
   */
  public String getHighAmount() {
    if (dataset != null) {
      return dataset.getString("high_amount");
    }
    return "";
  }

  /**
   * 转入下限
   */
  public String getLowAmount() {
    if (dataset != null) {
      return dataset.getString("low_amount");
    }
    return "";
  }

  /**
   * 上限价格
   */
  public String getUpPrice() {
    if (dataset != null) {
      return dataset.getString("up_price");
    }
    return "";
  }

  /**
   * 下限价格
   */
  public String getDownPrice() {
    if (dataset != null) {
      return dataset.getString("down_price");
    }
    return "";
  }

  /**
   * 状态
   */
  public String getStbtransStatus() {
    if (dataset != null) {
      return dataset.getString("stbtrans_status");
    }
    return "";
  }

	public String getEntrustAmount() {
		return getString("entrust_amount");
	}

	public String getEntrustNo() {
		return getString("entrust_no");
	}

	public String getEntrustPrice() {
		return getString("entrust_price");
	}

	public String getEntrustStatus() {
		return getString("entrust_status");
	}

	public String getMarket() {
		return getString("market");
	}

	public String getSecAccount() {
		return getString("sec_account");
	}

	public String getShareholderCode() {
		return getString("shareholder_code");
	}

	public void setEntrustBs(String value) {
		insertString("entrust_bs", value);
	}

	/**
	 * Writes stbtrans_status through insertString, a different column from the en_stbtrans_status
	 * written by setEnStbtransStatus.
	 */
	public void setStbtransStatus(String value) {
		insertString("stbtrans_status", value);
	}
}
