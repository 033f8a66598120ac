/*
 * One room on a floor, keyed by its floor label; unknown JSON keys are ignored.
 */
package dranodor.net.res.hos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 楼层的科室（房间）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HospitalFloorRes implements Serializable {
    /*楼层，如 1F*/
    public String floor;
    public String roomName;
}
