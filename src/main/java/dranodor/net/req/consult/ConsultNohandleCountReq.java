/*
 * Request that declares no fields of its own; the constructor sets the service name.
 */
package dranodor.net.req.consult;

import modulebase.net.req.MBaseReq;

/**
 * 未处理的咨询数
 */
public class ConsultNohandleCountReq extends MBaseReq {
    public ConsultNohandleCountReq() {
        service = "smarthos.consult.nohandle.count";
    }
}
