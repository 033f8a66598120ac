/*
 * Holds one service a doctor offers; servePrice is in fen, not yuan.
 */
package mhos.net.res.medical;

import java.io.Serializable;

/**
 * 医生开通的服务
 */
public class MedicalDocService implements Serializable {
    public String moduleId;//服务类型 CONSULT_PIC ...
    public String servePrice;//价格（分）
}
