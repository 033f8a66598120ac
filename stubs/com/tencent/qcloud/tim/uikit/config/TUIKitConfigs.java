// Stand-in for TUIKit's settings holder (com.tencent.qcloud.tim.uikit.config).
package com.tencent.qcloud.tim.uikit.config;

import com.tencent.imsdk.v2.V2TIMSDKConfig;

public class TUIKitConfigs {
    private static final TUIKitConfigs CONFIGS = new TUIKitConfigs();

    private V2TIMSDKConfig sdkConfig;
    private CustomFaceConfig customFaceConfig;
    private GeneralConfig generalConfig = new GeneralConfig();

    public static TUIKitConfigs getConfigs() {
        return CONFIGS;
    }

    public TUIKitConfigs setSdkConfig(V2TIMSDKConfig config) {
        this.sdkConfig = config;
        return this;
    }

    public TUIKitConfigs setCustomFaceConfig(CustomFaceConfig config) {
        this.customFaceConfig = config;
        return this;
    }

    public TUIKitConfigs setGeneralConfig(GeneralConfig config) {
        this.generalConfig = config;
        return this;
    }

    /**
     * Only the general settings can be read back in this stub; TUIKit's class also has getters for
     * the SDK and custom-face settings.
     */
    public GeneralConfig getGeneralConfig() {
        return generalConfig;
    }
}
