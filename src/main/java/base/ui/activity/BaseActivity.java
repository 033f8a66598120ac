package base.ui.activity;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import modulebase.ui.base.TitleBarActivity;

/**
 * 页面基类：标题栏、状态栏、加载框、参数读取、请求回调都来自TitleBarActivity/UserBaseActivity
 */
public class BaseActivity extends TitleBarActivity {

    /**
     * 初始化标题栏：默认颜色和返回按钮
     */
    protected void initTitleBar() {
        applyDarkStyle();
        showBackIcon();
    }

    /**
     * 初始化状态栏：白底深色字
     */
    protected void initStatusBar() {
        setStatusBarColor(android.R.color.white);
        setStatusBarDark(true);
    }

    /**
     * 切换到某个tab后调用，子类可覆盖
     *
     * @param index tab的位置
     */
    protected void onTabIndexChanged(int index) {
    }

    /**
     * 设置状态栏颜色
     *
     * @param colorRes 颜色资源，如R.color.blue2e
     */
    protected void setStatusBarColor(int colorRes) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(colorRes));
    }

    /**
     * 状态栏文字、图标是否为深色
     */
    protected void setStatusBarDark(boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
