package com.drateto.core.util;

public class ExchangeHttpParameterUtil {
    private String code;

    public void setCode(String code) {
        this.code = code;
    }
    private String codeSuffix;

    public void setCodeSuffix(String codeSuffix) {
        this.codeSuffix = codeSuffix;
    }
}
