/*
 * Groups the bookable HIS schedule rows for one department and doctor. ksid and ksmc identify the
 * department, ysid and ysmc the doctor, and schemeList holds the DocWorkListRes entries.
 */
package mhos.net.res.register_new;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GhHisSchemeVoNew implements Serializable{

    /**
     * 科室ID
     */
    public String ksid;

    /**
     * 科室名称
     */
    public String ksmc;
    /**
     * 医生ID
     */
    public String ysid;

    /**
     * 医生名称
     */
    public String ysmc;

    /**
     * 可预约HIS号源列表
     */
    public List<DocWorkListRes> schemeList;
}
