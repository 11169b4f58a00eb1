package com.drateto.core.util;

/** Marks the quote client's data classes as serializable. */
public interface SseSerializable extends java.io.Serializable {
}
