/*
 * Holds the schedules under one department and doctor. getNewGhHisSchemeVo makes a shell with the
 * same names but its own list, so schedules added to the copy never touch the original's
 * schemeList.
 */
package mhos.net.res.registered;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 某科室（医生）下的排班
 */
public class GhHisSchemeVo implements Serializable {
    public String ksmc;//科室名称
    public String ysmc;//医生名称
    public List<WsScheme> schemeList;

    /**
     * 复制名称，排班列表为新的空列表
     */
    public GhHisSchemeVo getNewGhHisSchemeVo() {
        GhHisSchemeVo vo = new GhHisSchemeVo();
        vo.ksmc = ksmc;
        vo.ysmc = ysmc;
        vo.schemeList = new ArrayList<WsScheme>();
        return vo;
    }
}
