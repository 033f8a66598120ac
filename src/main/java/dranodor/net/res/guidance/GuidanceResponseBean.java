/*
 * Read-only envelope of a guidance call; only getters exist, so fields are filled by
 * reflection-based parsing. getData can return null, unlike the lazy getters inside
 * GuidanceAllDatas.
 */
package dranodor.net.res.guidance;

import java.io.Serializable;

/**
 * 智能导诊接口的返回：code 0 成功，info 提示，data 回答
 */
public class GuidanceResponseBean implements Serializable {
    private int code;
    private String info;
    private GuidanceAllDatas data;

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public GuidanceAllDatas getData() {
        return data;
    }
}
