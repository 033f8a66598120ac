/*
 * Gives activities a header bar with left, title and right text views placed above the page
 * layout. Content set through setContentView or setContentLayout is wrapped with the
 * mbase_action_bar header; onViewReady then finds the bar views, hides all three, applies any
 * saved colours and registers clicks. A colour style may be chosen before the views exist, because
 * setBarColors stores it until onViewReady. Clicks go to back, right or general bar hooks, and
 * helpers set bar icons, text and the status bar.
 */
package modulebase.ui.base;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import modulebase.ui.activity.UserBaseActivity;

/**
 * 自定义标题头部栏
 */
@SuppressWarnings("ALL")
public class TitleBarActivity extends UserBaseActivity implements View.OnClickListener {
    /**
     * Holds the left, title, right and background colours in that order when they are set before
     * the bar views exist; null means none are waiting.
     */
    private int[] barColors;
    private TextView leftTextView;
    private TextView titleTextView;
    private TextView rightTextView;
    private View lineView;

    //==========================================================
    // 设置指定颜式样
    //==========================================================
    protected void applyDarkStyle() {
        // Colours are ARGB ints: dark text 0xFF333333 on an opaque white header here, while the
        // transparent style gives the background alpha 0.
        setBarColors(0XFF333333, 0XFF333333, 0XFF333333, 0XFFFFFFFF);
    }

    protected void applyTransparentStyle() {
        setBarColors(0XFFFFFFFF, 0XFFFFFFFF, 0XFFFFFFFF, 0x00000000);
    }

    protected void applyLightStyle() {
        setBarColors(0XFFFFFFFF, 0XFFFFFFFF, 0XFFFFFFFF, 0XFF7DB2FD);
    }

    @Override
    public void setContentLayout(int layId, boolean hasBar) {
        super.setContentLayoutWithHeader(layId, modulebase.R.layout.mbase_action_bar, hasBar);
    }

    @Override
    public void setContentView(int resourceId) {
        // Both setContentView overloads pass false for hasBar, while setContentLayout lets the
        // caller choose it.
        super.setContentLayoutWithHeader(resourceId, modulebase.R.layout.mbase_action_bar, false);
    }

    @Override
    public void setContentView(View view) {
        super.setContentViewWrapped(view, modulebase.R.layout.mbase_action_bar, false);
    }

    @Override
    protected void onViewReady() {
        leftTextView = findViewById(modulebase.R.id.bar_left_tv);
        titleTextView = findViewById(modulebase.R.id.bar_title_tv);
        rightTextView = findViewById(modulebase.R.id.bar_right_tv);
        lineView = findViewById(modulebase.R.id.line_view);
        // All three bar views start hidden, and the helpers that touch them need this method to
        // have run first, since the view fields are null before it.
        leftTextView.setVisibility(View.GONE);
        titleTextView.setVisibility(View.GONE);
        rightTextView.setVisibility(View.GONE);
        //设置颜色
        applyPendingColors();
        //绑定
        bindClickListeners();
    }

    protected void bindClickListeners() {
        leftTextView.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        titleTextView.setOnClickListener(this);
    }

    protected void setLineVisible(boolean visible) {
        lineView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void applyPendingColors() {
        // The saved colours are applied now that the views are found, provided the inherited
        // headerView is set too; otherwise they are stored again.
        if (barColors == null) return;
        setBarColors(barColors[0], barColors[1], barColors[2], barColors[3]);
    }

    // 视图未就绪时先保存颜色，待视图就绪后再应用
    private void setBarColors(int leftColor, int titleColor, int rightColor, int bgColor) {
        // Colours are applied only when headerView and all three text views exist.
        if (headerView != null && leftTextView != null && titleTextView != null && rightTextView != null) {
            headerView.setBackgroundColor(bgColor);
            leftTextView.setTextColor(leftColor);
            titleTextView.setTextColor(titleColor);
            rightTextView.setTextColor(rightColor);
        } else {
            barColors = new int[4];
            barColors[0] = leftColor;
            barColors[1] = titleColor;
            barColors[2] = rightColor;
            barColors[3] = bgColor;
        }
    }

    //==========================================================
    // Button点击处理
    //==========================================================
    @Override
    public void onClick(View v) {
        // The left view goes to onBackClick and the right one to onRightClick; the title and any
        // other view using this listener reach onBarClick with their id.
        int viewId = v.getId();
        //00 左按钮
        if (viewId == modulebase.R.id.bar_left_tv) {
            onBackClick();
            return;
        }
        //02 右按钮
        if (viewId == modulebase.R.id.bar_right_tv) {
            onRightClick();
            return;
        }
        onBarClick(viewId);
    }

    // 按钮点击回调
    protected void onBarClick(int id) {
    }

    protected void onRightClick() {
    }

    protected void onBackClick() {
        onBackPressed();
    }

    //==========================================================
    // 设置左部按钮数据
    //==========================================================
    /**
     * 说明类网页：不开 JavaScript 和文件访问，链接在本视图内打开；先隐藏，有内容时由页面显示
     */
    protected void initWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.setWebViewClient(new WebViewClient());
        webView.setVisibility(View.GONE);
    }

    protected void showBackIcon() {
        setLeftIcon(modulebase.R.mipmap.back);
    }

    protected void showBackWhiteIcon() {
        setLeftIcon(modulebase.R.mipmap.back_white);
    }

    protected void showCloseIcon() {
        setLeftIcon(modulebase.R.mipmap.back_close);
    }

    protected void setLeftIcon(int icoId) {
        // Position 0 is the left view; it passes an empty title and 0 as the button id, then shows
        // the view, since onViewReady hid it.
        setBarItem(0, icoId, "", 0);
        leftTextView.setVisibility(View.VISIBLE);
    }

    protected void setBarTextWithColor(int state, int colorId, String value) {
        TextView btn = getBarView(state);
        btn.setText(value);
        // colorId goes straight to setTextColor, so it must be a resolved ARGB colour, not a
        // resource id; null or empty text hides the view.
        btn.setTextColor(colorId);
        btn.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
    }

    protected void setBarTextOnly(int state, String value) {
        TextView btn = getBarView(state);
        btn.setText(value);
        btn.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
    }

    protected void setBarVisibility(int state, int icoId, int btnId) {
        // An icoId of 0 hides the view before the icon is set with an empty title.
        getBarView(state).setVisibility(icoId == 0 ? View.GONE : View.VISIBLE);
        setBarItem(state, icoId, "", btnId);
    }

    protected void setBarItem(int state, int icoId, String title, int btnId) {
        TextView btn = getBarView(state);
        com.library.baseui.view.text.TextViewHelper.setIconText(this, btn, icoId, title, btnId);
    }

    private TextView getBarView(int pos) {
        // Positions 0, 1 and 2 map to left, title and right; any other value returns null, which
        // the text and visibility setters then dereference, so only these three are valid.
        switch (pos) {
            case 0:
                return leftTextView;
            case 1:
                return titleTextView;
            case 2:
                return rightTextView;
            default:
                return null;
        }
    }

    //==========================================================
    // 标题栏、状态栏初始化
    //==========================================================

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
     * 设置状态栏颜色
     *
     * @param colorRes 颜色资源，如R.color.blue2e
     */
    protected void setStatusBarColor(int colorRes) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        android.view.Window window = getWindow();
        // The window must draw system bar backgrounds for setStatusBarColor to take effect; below
        // API 21 the method returns without changing anything.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(colorRes));
    }

    /**
     * 状态栏文字、图标是否为深色
     */
    protected void setStatusBarDark(boolean dark) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return;
        }
        View decorView = getWindow().getDecorView();
        // Only the light-status-bar bit is changed on the current flags, so other system UI flags
        // keep their values; dark true sets it for dark status bar icons, and below API 23 nothing
        // changes.
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * 切换到某个tab后调用，子类可覆盖
     *
     * @param index tab的位置
     */
    protected void onTabIndexChanged(int index) {
    }
}
