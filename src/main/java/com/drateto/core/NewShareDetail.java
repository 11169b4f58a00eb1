package com.drateto.core;

public class NewShareDetail {
}
