/*
 * Marks one saved patient, by commpatId, as default; the constructor fixes the service, and
 * isDefault is a string flag.
 */
package modulebase.net.req.updateSelfRecod;

import modulebase.net.req.MBaseReq;

/**
 * 设置默认就诊人
 */
public class MAccountPatUpdateIsDefaultReq extends MBaseReq {
    public String commpatId;
    //1.默认
    public String isDefault;

    public MAccountPatUpdateIsDefaultReq() {
        service = "smarthos.user.commpat.update.isdefault";
    }
}
