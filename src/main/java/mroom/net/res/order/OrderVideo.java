/*
 * Holds a video-consultation queue entry and turns waitingStatus into a display label or into one
 * of three checks. Each check matches exactly one status code, so a null or unknown status makes
 * all three false and the label empty.
 */
package mroom.net.res.order;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown=true)
public class OrderVideo implements Serializable {
    public String id;
    public String patId;
    public String compatName;
    public String waitingStatus;//WAITING：候诊中; WAITING_INTOVIDEO:进入诊间; INTOVIDEO:正在就诊
    public String waitingStatusString;
    public String outpatientNo;//门诊号

    /**
     * The three codes are distinct, so at most one label is appended and the result is that label
     * or "".
     */
    @JsonIgnore //就诊状态
    public String getState() {
        String data = "";

        if ("INTOVIDEO".equals(waitingStatus)) {
            data += "正在就诊";
        }

        if ("WAITING_INTOVIDEO".equals(waitingStatus)) {
            data += "进入诊间";
        }


        if ("WAITING".equals(waitingStatus)) {
            data += "候诊中";
        }

        return data;
    }

    @JsonIgnore //正在就诊
    public boolean isVideoRun() {
        return "INTOVIDEO".equals(waitingStatus);
    }

    @JsonIgnore //候诊中
    public boolean isVideoWait() {
        return "WAITING".equals(waitingStatus);
    }

    @JsonIgnore //进入诊间
    public boolean isVideoRoom() {
        return "WAITING_INTOVIDEO".equals(waitingStatus);
    }
}
