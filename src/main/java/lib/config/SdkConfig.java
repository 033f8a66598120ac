package lib.config;

import modulebase.net.manager.ApiUrls;

/**
 * 腾讯 IM 的 SDKAppID，按环境（ApiUrls.getEnvironment：1 正式，0 测试）
 */
public class SdkConfig {

    // TIM SDKAppIDs (placeholders)
    private static final int SDK_APP_ID = 0;
    private static final int SDK_APP_ID_TEST = 0;

    public static int getSdkAppId() {
        return ApiUrls.getEnvironment() == 1 ? SDK_APP_ID : SDK_APP_ID_TEST;
    }
}
