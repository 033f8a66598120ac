// Stand-in for the BGA ZBar scanner view (cn.bingoogolapple.qrcode.zbar). ZBar is native code, so
// this one decodes with zxing core like its QRCodeView base.
package cn.bingoogolapple.qrcode.zbar;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZBarView extends QRCodeView {
    public ZBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
