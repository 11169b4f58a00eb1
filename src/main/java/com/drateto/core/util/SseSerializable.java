package com.drateto.core.util;

public interface SseSerializable {
}
