package com.example.mdrugs.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 收货地址列表：用户由 token 认出
 */
public class ExpressAddrsReq extends MBaseReq {
}
