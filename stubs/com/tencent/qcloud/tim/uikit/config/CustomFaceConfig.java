// Stand-in for TUIKit's custom emoji settings (com.tencent.qcloud.tim.uikit.config).
package com.tencent.qcloud.tim.uikit.config;

public class CustomFaceConfig {
}
