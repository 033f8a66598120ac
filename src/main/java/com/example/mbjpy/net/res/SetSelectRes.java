/*
 * Response with an untyped Object obj beside the usual code, msg and succ.
 */
package com.example.mbjpy.net.res;

public class SetSelectRes {
    public int code;
    public String msg;
    public boolean succ;
    public Object obj;
}
