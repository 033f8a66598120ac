/*
 * Fill id, or newsTitle to look up by title; no service is set here.
 */
package maccount.net.req.help;

import modulebase.net.req.MBaseReq;

/**
 * 帮助详情：按 id 查，或按标题查系统资讯
 */
public class HelpDetailsReq extends MBaseReq {
    public String id;
    public String newsTitle;
}
