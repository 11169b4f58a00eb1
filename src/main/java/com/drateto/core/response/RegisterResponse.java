/*
 * Registration answer that adds one boolean flag, sucess, to the status and message.
 */
package com.drateto.core.response;

public class RegisterResponse extends com.drateto.core.response.Response {
    public boolean sucess;
}
