/*
 * Adds nothing to L2TickResponseV2, so only its type tells the two apart.
 */
package com.drateto.core.response;

public class L2TickDetailResponseV2 extends L2TickResponseV2 {
}
