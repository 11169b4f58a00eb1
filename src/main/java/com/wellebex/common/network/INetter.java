package com.wellebex.common.network;

/** A quote link the app registers with NetterRegistry (the quote module's netters). */
public interface INetter {
}
