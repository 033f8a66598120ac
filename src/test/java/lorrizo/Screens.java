package lorrizo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.library.baseui.view.loading.LoadingView;

/**
 * 用户看到的页面状态（就诊人、签约测试共用）
 */
public final class Screens {

    private Screens() {
    }

    /** 页面上有没有显示着的加载层（它不透明、接住触摸，盖着的控件点不到） */
    public static boolean loadingShown(Activity activity) {
        return loadingShown(activity.getWindow().getDecorView());
    }

    private static boolean loadingShown(View v) {
        if (v instanceof LoadingView) {
            return v.isShown();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (loadingShown(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
