package com.drateto.core.parser;

public class F10ListParser {
}
