/*
 * Holds a column-index query result together with its title columns and the query items built for
 * display, so the three can be passed around as one unit. It has no setters, and the list is kept
 * as the reference that was passed in.
 */
package com.wellebex.otc.new_otc.security.quotationTransfer.model;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleColumns;

import java.util.List;

public class QuotationTransferViewBundle {
  private ColumnIndexBusiness query;
  private TitleColumns view;
  private List<QueryItem> items;

  public QuotationTransferViewBundle(ColumnIndexBusiness query, TitleColumns view,
      List<QueryItem> items) {
    this.query = query;
    this.view = view;
    this.items = items;
  }

  public ColumnIndexBusiness getQuery() {
    return query;
  }

  public TitleColumns getView() {
    return view;
  }

  public List<QueryItem> getItems() {
    return items;
  }
}
