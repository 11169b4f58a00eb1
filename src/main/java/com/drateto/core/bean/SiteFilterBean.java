package com.drateto.core.bean;

public class SiteFilterBean {
}
