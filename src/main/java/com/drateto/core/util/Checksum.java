package com.drateto.core.util;

public class Checksum {
}
