package modulebase.net.req.app;

import modulebase.net.req.MBaseReq;

/**
 * app 版本检测：按包名取最新版本
 */
public class AppUpdateReq extends MBaseReq {
    public String bundleId;

    public AppUpdateReq() {
        service = "smarthos.system.app.version.get";
    }
}
