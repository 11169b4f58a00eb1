package com.drateto.core.disklrucache;

public interface StringCache {
}
