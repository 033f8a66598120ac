/*
 * Base class for bottom or drop-down selection popups. The constructor sets up a full-width,
 * focusable popup with a transparent background, then calls the subclass hooks initViews and
 * adjustSize. The show methods call onPrepare, display the popup, optionally dim the activity
 * window, then call onShow. The dismiss listener registered in the constructor restores the window
 * alpha and calls onDismissed. Subclasses report choices through popupBackListener.
 */
package modulebase.ui.popup.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 弹出选择框基类
 * 子类在initViews中设置布局，选择结果通过listener回调
 */
public class ItemSelectDialog extends PopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener {

    protected Activity activity;
    protected Context context;
    /** 布局根视图 */
    protected View rootView;
    /** 选择结果监听 */
    protected ItemSelectListener popupBackListener;
    /** 显示时背景变暗 */
    private boolean isDimBackground;

    public ItemSelectDialog(Activity activity) {
        this(activity, true);
    }

    public ItemSelectDialog(Activity activity, boolean isDimBackground) {
        // initViews and adjustSize run inside this constructor, before a subclass's field
        // initializers and constructor body run. Values those hooks need must therefore not come
        // from subclass fields.
        super(activity);
        this.activity = activity;
        this.context = activity;
        this.isDimBackground = isDimBackground;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background lets outside touches and the back key dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOnDismissListener(this);
        initViews();
        adjustSize();
    }

    /**
     * 初始化视图，子类实现
     */
    protected void initViews() {
    }

    /**
     * 设置窗口大小，子类可覆盖
     */
    protected void adjustSize() {
    }

    protected void setContentLayout(int layoutId) {
        // Inflating with a null root drops the layout's root layout params. The popup's size comes
        // from setWidth and setHeight.
        rootView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(rootView);
    }

    protected <T extends View> T findView(int id) {
        // Unchecked cast to the caller's type. rootView is null until setContentLayout has run.
        return (T) rootView.findViewById(id);
    }

    public void setOnPopupBackListener(ItemSelectListener listener) {
        this.popupBackListener = listener;
    }

    /**
     * 在窗口的指定位置显示
     *
     * @param gravity 如Gravity.BOTTOM
     */
    public void showLocation(int gravity) {
        // Does nothing once the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        onPrepare();
        View parent = activity.getWindow().getDecorView();
        showAtLocation(parent, gravity, 0, 0);
        if (isDimBackground) {
            // Dims the whole activity window to half opacity. onDismiss restores it.
            setBackgroundAlpha(0.5f);
        }
        onShow();
    }

    /**
     * 在view下方偏移显示
     */
    public void showAtOffset(View anchor, int xOff, int yOff) {
        onPrepare();
        showAsDropDown(anchor, xOff, yOff);
        if (isDimBackground) {
            setBackgroundAlpha(0.5f);
        }
        onShow();
    }

    /**
     * 显示前的准备，子类可覆盖
     */
    protected void onPrepare() {
    }

    protected void onShow() {
    }

    @Override
    public void onClick(View v) {
    }

    protected void onDismissed() {
    }

    /**
     * 释放资源，子类可覆盖
     */
    protected void release() {
    }

    private void setBackgroundAlpha(float alpha) {
        // Changes the alpha of the activity window's attributes, not of the popup.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        // Runs on every dismissal path, including outside touch, back key and dismiss(), because
        // the listener is set in the constructor.
        if (isDimBackground) {
            setBackgroundAlpha(1f);
        }
        onDismissed();
    }

    /**
     * 选择结果回调
     */
    public interface ItemSelectListener {
        /**
         * @param type     选择类型
         * @param position 选项
         * @param obj      选中的数据
         */
        void onResult(int type, int position, Object obj);
    }
}
