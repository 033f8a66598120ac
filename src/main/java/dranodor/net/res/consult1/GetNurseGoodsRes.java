/*
 * One nursing consult service type, as an id and a dicValue string; unknown JSON keys are ignored.
 */
package dranodor.net.res.consult1;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 护理咨询服务类型（专业）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetNurseGoodsRes implements Serializable {

    public String id;
    public String dicValue;
}
