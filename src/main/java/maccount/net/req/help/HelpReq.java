package maccount.net.req.help;

import modulebase.net.req.MBaseReq;

/**
 * 帮助（就医指南）列表
 */
public class HelpReq extends MBaseReq {
}
