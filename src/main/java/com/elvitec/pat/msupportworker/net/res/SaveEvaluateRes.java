/*
 * Response carrying only a status code and a message, with no data.
 */
package com.elvitec.pat.msupportworker.net.res;

/**
 * 评价、退款、开发票的结果
 */
public class SaveEvaluateRes {
    public int code;
    public String msg;
}
