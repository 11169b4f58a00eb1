package com.drateto.core.sqlite;

public class HkCodesDao {
}
