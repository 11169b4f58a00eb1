package com.drateto.core;

public class CheckVersion {
}
