// Stand-in for the TRTC call demo's video tile (com.tencent.liteav.trtcvideocalldemo): a plain
// container; there is no video engine here.
package com.tencent.liteav.trtcvideocalldemo.ui.videolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class TRTCVideoLayout extends RelativeLayout {
    public TRTCVideoLayout(Context context) {
        super(context);
    }

    public TRTCVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
