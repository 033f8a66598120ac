/*
 * Price response; both amounts under obj arrive as strings, so callers must parse them before
 * doing arithmetic.
 */
package com.elvitec.pat.msupportworker.net.res;

/**
 * 服务价格（按自理能力与需求、按月数、按月嫂星级与天数）
 */
public class ServicePriceRes {
    public int code;
    public String msg;
    public PriceObj obj;

    public static class PriceObj {
        public String money;//金额（分）
        public String changeMoney;//显示金额（元）
    }
}
