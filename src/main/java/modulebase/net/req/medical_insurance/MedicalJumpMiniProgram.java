/*
 * Serializable holder for a mini-program jump whose constructor sets the scene ID, page auth code
 * and transaction ID together; the fields stay public.
 */
package modulebase.net.req.medical_insurance;

import java.io.Serializable;

/**
 * 直接跳转小程序
 */

public class MedicalJumpMiniProgram implements Serializable {
    public String sceneId;
    public String pageAuthCode;
    public String transId;

    public MedicalJumpMiniProgram(String sceneId, String pageAuthCode, String transId) {
        this.sceneId = sceneId;
        this.pageAuthCode = pageAuthCode;
        this.transId = transId;
    }
}
