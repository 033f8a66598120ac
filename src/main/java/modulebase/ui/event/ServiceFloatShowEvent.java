/*
 * Event that hands a TRTC video layout and its user ID to the floating window.
 */
package modulebase.ui.event;

import com.tencent.liteav.trtcvideocalldemo.ui.videolayout.TRTCVideoLayout;

/**
 * Describe:浮动窗口小图显示
 */
public class ServiceFloatShowEvent {

    public TRTCVideoLayout trtcVideoLayout;
    public String userId;
}
