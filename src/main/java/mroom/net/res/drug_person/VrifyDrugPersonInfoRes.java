/*
 * One response type is shared by the verify, captcha and add calls; obj holds flowId or medicineId
 * depending on the call.
 */
package mroom.net.res.drug_person;

/**
 * 代开药人校验/发送验证码/保存的结果：code 0 成功（校验时 0 表示需要验证码和照片，1 表示已验证）
 */
public class VrifyDrugPersonInfoRes {
    public int code;
    public String msg;
    public DrugPersonVarigy obj;

    public static class DrugPersonVarigy {
        //短信验证流程id
        public String flowId;
        //代开药人id
        public String medicineId;
    }
}
