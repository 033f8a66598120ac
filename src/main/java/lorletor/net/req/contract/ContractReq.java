package lorletor.net.req.contract;

import modulebase.net.req.MBasePageReq;

/**
 * 签约：列表（分页）、详情、取消
 */
public class ContractReq extends MBasePageReq {
    public String contractId;//签约id
    public String status;//CANCEL 取消
    public String cancelReason;//取消原因
}
