/*
 * Envelope whose obj is a plain String rather than a nested object.
 */
package com.galratec.mstarcity.net.res;

public class StartRulesRes {
    public int code;
    public boolean succ;
    public String msg;
    public String obj;
}
