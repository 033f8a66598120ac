/*
 * Adds nothing to the SMS code view; voice codes come only from the purpose value the caller
 * passes to requestCode.
 */
package modulebase.ui.view.down;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 语音验证码按钮：与短信验证码相同，调用方用途传语音（11）
 */
public class VerificationCodeVoiceView extends VerificationCodeView {

    public VerificationCodeVoiceView(Context context) {
        super(context);
    }

    public VerificationCodeVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
