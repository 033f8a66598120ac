/*
 * Wraps each activity's content under a shared title bar whose left, title, right and tag views
 * start hidden, and only the setters below reveal them. Bar colors requested before the header
 * views exist are stored and applied again in onViewReady, so color setup can run before or after
 * the layout is built. Clicks from the left, title and right views all pass through onClick: the
 * left view goes back, the right view calls onRightClick, and the title calls onItemClick, which
 * subclasses override.
 */
package dranodor.ui.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.library.baseui.view.text.TextViewHelper;

import modulebase.ui.activity.UserBaseActivity;
import dranodor.R;

public class BarBaseActivity extends UserBaseActivity implements View.OnClickListener {

    private TextView barLeftTv, barTitleTv, barRightTv, barDocTagTv;
    /**
     * Colors waiting for the bar views to exist, in the order left text, title text, right text,
     * header background.
     */
    private int[] pendingColors;

    protected void initBarColors() {
        // Default scheme of dark grey left and title text, blue right text and a white header,
        // applied at once or deferred by setBarColors.
        setBarColors(0xFF333333, 0xFF333333, 0xFF3B9DFF, 0xFFFFFFFF);
    }

    @Override
    public void setContentLayout(int layoutId, boolean scrollable) {
        // Every content setter here uses the same bar header layout, so onViewReady finds the bar
        // views whichever setter a subclass calls.
        super.setContentLayoutWithHeader(layoutId, R.layout.action_bar_doc_tag, scrollable);
    }

    @Override
    public void setContentView(int layoutId) {
        super.setContentLayoutWithHeader(layoutId, R.layout.action_bar_doc_tag, false);
    }

    @Override
    public void setContentView(View view) {
        super.setContentViewWrapped(view, R.layout.action_bar_doc_tag, false);
    }

    @Override
    protected void onViewReady() {
        barLeftTv = (TextView) findViewById(R.id.bar_left_tv);/*标题栏左边*/
        barTitleTv = (TextView) findViewById(R.id.bar_title_tv);/*标题栏中间*/
        barRightTv = (TextView) findViewById(R.id.bar_right_tv);/*标题栏右边*/
        barDocTagTv = (TextView) findViewById(R.id.bar_doc_tag_tv);/*标签*/
        // Each bar view starts hidden, and only showBackButton and setBarText make them visible.
        barLeftTv.setVisibility(View.GONE);/*隐藏*/
        barTitleTv.setVisibility(View.GONE);/*隐藏*/
        barRightTv.setVisibility(View.GONE);/*隐藏*/
        barDocTagTv.setVisibility(View.GONE);/*隐藏*/

        // Must follow the lookups above, because setBarColors applies colors only when headerView
        // and all three text views are non-null.
        applyPendingColors();
        bindClicks();
    }

    protected void bindClicks() {
        // The tag view gets no listener, so taps on it never reach onClick.
        barLeftTv.setOnClickListener(this);
        barRightTv.setOnClickListener(this);
        barTitleTv.setOnClickListener(this);
    }

    private void applyPendingColors() {
        if (pendingColors == null) return;
        setBarColors(pendingColors[0], pendingColors[1], pendingColors[2], pendingColors[3]);/*标题栏颜色*/
    }

    private void setBarColors(int leftColor, int titleColor, int rightColor, int headerColor) {
        // If any view is still missing, the colors are stored instead; a call made before
        // onViewReady is applied later by applyPendingColors.
        if (headerView != null && barLeftTv != null && barTitleTv != null && barRightTv != null) {
            headerView.setBackgroundColor(headerColor);/*标题栏颜色*/
            barLeftTv.setTextColor(leftColor);/*标题栏左边字体*/
            barTitleTv.setTextColor(titleColor);/*标题栏中间字体*/
            barRightTv.setTextColor(rightColor);/*标题栏右边字体*/
        } else {
            pendingColors = new int[4];
            pendingColors[0] = leftColor;
            pendingColors[1] = titleColor;
            pendingColors[2] = rightColor;
            pendingColors[3] = headerColor;
        }
    }

    @Override
    public void onClick(View v) {
        onBarClick(v.getId());
    }

    private void onBarClick(int id) {
        if (id == R.id.bar_left_tv) {
            onBackPressed();/*返回*/
        } else if (id == R.id.bar_right_tv) {
            onRightClick();/*标题栏右侧*/
        } else {
            // Any other view that uses this activity as its click listener, the title included,
            // arrives here with its own id.
            onItemClick(id);
        }
    }

    //显示返回按钮
    protected void showBackButton() {
        // Puts the back icon with empty text on the left view, and onBarClick maps taps on that
        // view to onBackPressed.
        setActionView(0, R.mipmap.back, "", 0);
        barLeftTv.setVisibility(View.VISIBLE);
    }


    //设置标题栏文字，为空时隐藏
    protected void setBarText(int pos, String text) {
        TextView tv = getBarView(pos);
        tv.setText(text);
        // Null or empty text hides the view; for example, setBarText(1, "") hides the title.
        tv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    //设置标题栏图标和文字
    protected void setActionView(int pos, int icon, String text, int color) {
        TextView tv = getBarView(pos);
        TextViewHelper.setIconText(this, tv, icon, text, color);
    }


    /**
     * Maps 0 to the left view, 1 to the title and 2 to the right view; any other value returns
     * null, so callers must pass 0 to 2.
     */
    private TextView getBarView(int pos) {
        //取得View
        TextView tv = null;
        switch (pos) {
            case 0:
                tv = barLeftTv;/*标题栏左边*/
                break;
            case 1:
                tv = barTitleTv;/*标题栏中间*/
                break;
            case 2:
                tv = barRightTv;/*标题栏右边*/
                break;
        }
        return tv;
    }


    //其他控件点击监听
    protected void onItemClick(int id) {
    }

    //右侧监听
    protected void onRightClick() {

    }


}
