package com.wellebex.armo.quote.initdata;

public class AhQuote {
}
