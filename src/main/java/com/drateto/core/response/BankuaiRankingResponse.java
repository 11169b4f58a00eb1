/*
 * Carries a list of RankingItem entries in list.
 */
package com.drateto.core.response;

import com.drateto.core.RankingItem;

import java.util.ArrayList;

public class BankuaiRankingResponse extends com.drateto.core.response.Response {
    public ArrayList<RankingItem> list;
}
