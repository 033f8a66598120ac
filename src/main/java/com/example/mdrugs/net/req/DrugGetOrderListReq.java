/*
 * Order list request body whose private fields are set only through setters before sending.
 */
package com.example.mdrugs.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 药品订单列表：status 为空查全部，pageNum 从 1 起
 */
public class DrugGetOrderListReq extends MBaseReq {
    private String loginUserId;
    private String status;
    /**
     * Page number as an int. It stays 0 unless setPageNum is called.
     */
    private int pageNum;
    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
