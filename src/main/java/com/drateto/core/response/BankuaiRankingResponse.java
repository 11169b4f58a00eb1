package com.drateto.core.response;

import java.util.ArrayList;

public class BankuaiRankingResponse extends com.drateto.core.response.Response {
    public ArrayList list;
}
