/*
 * Response whose obj is a single tip string rather than a nested object.
 */
package com.example.mbjpy.net.res;

public class GetTipsRes {
    public int code;
    public String msg;
    public boolean succ;
    public String obj;
}
