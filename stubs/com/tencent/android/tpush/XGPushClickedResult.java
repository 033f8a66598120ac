// Stand-in for the XG/TPNS push SDK's "notification clicked" result (com.tencent.android.tpush).
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
