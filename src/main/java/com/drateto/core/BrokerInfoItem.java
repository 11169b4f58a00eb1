/*
 * Public-field holder of a broker entry: three strings and an integer state.
 */
package com.drateto.core;

public class BrokerInfoItem {
    public String corp;
    public String corporation;
    public String id;
    public int state;
}
