/*
 * Request fields for service packages, contract applications, service details and agreement
 * articles.
 */
package lorletor.net.req.service;

import java.util.List;

import modulebase.net.req.MBaseReq;

/**
 * 服务包、申请签约、服务详情、协议
 */
public class ServiceReq extends MBaseReq {
    public String docId;
    public List<String> serveIdList;//选择的服务
    /**
     * Price in fen, the same unit PriceFormatter.format takes.
     */
    public int contractPrice;//签约价格（分）
    public String serveFlowId;
    public String key;//系统参数
    public String defaultString;//参数默认值
    public String newsTitle;//资讯标题
}
