/*
 * Pairs the returned consult with the payment countdown in seconds; unknown JSON keys are ignored.
 */
package dranodor.net.res.consult1;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 发起咨询的结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeptsConsultRes implements Serializable {

    public ConsultInfo consultInfo;
    /*支付剩余秒数*/
    public int payWaitSeconds;
}
