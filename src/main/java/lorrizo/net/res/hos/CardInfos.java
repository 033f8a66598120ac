/*
 * Serializable record of one card entry with the patient's name, mobile, id card, age and
 * visit-card number plus card type and creation time; Jackson ignores unknown JSON properties.
 */
package lorrizo.net.res.hos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CardInfos implements Serializable {

    public String cardType;
    public String createTime;
    public String patMobile;
    public String patName;
    public String patIdcard;
    public String patientId;
    private String patSex;
    public String visitCardNumber;
    public String patAge;
}
