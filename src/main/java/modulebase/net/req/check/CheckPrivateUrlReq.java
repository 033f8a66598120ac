package modulebase.net.req.check;

import modulebase.net.req.MBaseReq;

/**
 * 用户协议列表，只有公共字段
 */
public class CheckPrivateUrlReq extends MBaseReq {
}
