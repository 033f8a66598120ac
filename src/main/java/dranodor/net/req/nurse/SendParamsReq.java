/*
 * Wraps a nested Infos object with the login user id; Infos bundles a target url, a content type
 * and two string maps.
 */
package dranodor.net.req.nurse;

import java.util.HashMap;

import modulebase.net.req.MBaseReq;

public class SendParamsReq extends MBaseReq {
    public String loginUserId;
    public Infos info;

    public static class Infos {
        public String url = modulebase.net.manager.ApiConfig.guidanceUrl;
        public String contentType = "application/x-www-form-urlencoded;charset=utf-8";
        /**
         * Both maps start null until the caller assigns them.
         */
        public HashMap<String, String> dataMap;
        public HashMap<String, String> headerMap;
    }
}
