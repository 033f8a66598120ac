/*
 * One hospital building as id and name; unknown JSON keys are ignored while parsing.
 */
package dranodor.net.res.hos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 医院楼宇
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HospitalBlockRes implements Serializable {
    public String id;
    public String name;
}
