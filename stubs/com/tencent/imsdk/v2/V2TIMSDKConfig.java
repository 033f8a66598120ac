// Stand-in for the Tencent IM v2 SDK's init settings (com.tencent.imsdk.v2).
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
}
