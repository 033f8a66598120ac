package modulebase.net.res.app;

import java.io.Serializable;

/**
 * app 最新版本信息
 */
public class AppRes implements Serializable {
    //build 号，与本地 versionCode 比较
    public String appBuildVersion;
    //1.强制更新，0.不是
    public String forcedUpgrade;
    //安装包地址
    public String appUrl;
    //版本名称
    public String appVersion;
    //更新说明
    public String releaseNotes;
    //包大小
    public String appSize;
}
