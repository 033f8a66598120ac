/*
 * Response whose obj carries an empty flag and a list of rows. The row type comes from
 * SearchPersonRes.
 */
package com.elvitec.pat.mhealthcare.net.res.authorize;

import java.util.ArrayList;

import modulebase.net.res.MBaseResult;
import modulebase.net.res.authorize.SearchPersonRes;

/**
 * 按姓名查医生/护士：每行一个人和可授权给他的设备类型；empty 时没有查到
 */
public class SearchDocRes extends MBaseResult {
    public RequestDocRes obj;

    public static class RequestDocRes {
        public boolean empty;
        public ArrayList<SearchPersonRes.RequestDataRes> list;
    }
}
