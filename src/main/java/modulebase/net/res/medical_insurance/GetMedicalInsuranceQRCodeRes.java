/*
 * Serializable response with the page auth code and a string flag that marks prescription orders.
 */
package modulebase.net.res.medical_insurance;

import java.io.Serializable;

public class GetMedicalInsuranceQRCodeRes implements Serializable {
    public String pageAuthCode ;
    public String isRecipeOrder;//是否处方订单
}
