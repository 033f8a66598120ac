/*
 * The constructor fixes the inherited service to the system news list, so callers only fill
 * newsTitle.
 */
package modulebase.net.req.code;

import modulebase.net.req.MBaseReq;

/**
 * 按标题取系统资讯（协议、条款）
 */
public class SysAgreementReq extends MBaseReq {
    public String newsTitle;

    public SysAgreementReq() {
        service = "smarthos.information.news.system.list";
    }
}
