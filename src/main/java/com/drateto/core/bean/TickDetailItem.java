/*
 * Tick detail record that adds nothing to BaseTickItem; all its state comes from the base class.
 */
package com.drateto.core.bean;

public class TickDetailItem extends com.drateto.core.bean.BaseTickItem {
}
