/*
 * Picks a numeric app id by the ApiUrls environment: 1 and 0 each get their own id, and any other
 * value gets 1.
 */
package modulebase.config;

import modulebase.net.manager.ApiUrls;

public class AppIdConfig {

    /**
     * 获取appid
     */
    public static int getAppId() {
        if (ApiUrls.getEnvironment() == 1) {
            return 1400000001;
        } else if (ApiUrls.getEnvironment() == 0) {
            return 1400000000;
        } else {
            return 1;
        }
    }
}
