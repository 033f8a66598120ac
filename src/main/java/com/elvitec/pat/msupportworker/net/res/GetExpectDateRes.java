/*
 * Response whose list holds the due-date choices as plain strings.
 */
package com.elvitec.pat.msupportworker.net.res;

import java.util.ArrayList;

/**
 * 可选的预产期
 */
public class GetExpectDateRes {
    public int code;
    public String msg;
    public ArrayList<String> list;
}
