package modulebase.net.req.app;

import modulebase.net.req.MBaseReq;

/**
 * app 统计事件上报：按钮名称
 */
public class AppStatisticsReq extends MBaseReq {
    public String btnName;

    public AppStatisticsReq() {
        service = "smarthos.system.app.button.statistics";
    }
}
