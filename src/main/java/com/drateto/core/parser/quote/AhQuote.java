package com.drateto.core.parser.quote;

public class AhQuote {
}
