/*
 * Activity base with a header of three tabs, each with a label and an underline, plus an unread
 * badge and a hidden back button. Taps go through onViewClicked to selectTab, which highlights the
 * chosen tab and informs subclasses through onTabChanged; onViewReady preselects the first tab
 * without calling that hook. Header colors set before the views exist are kept and applied in
 * onViewReady.
 */
package dranodor.ui.base;

import android.view.View;
import android.widget.TextView;

import com.library.baseui.view.text.TextViewHelper;

import modulebase.ui.activity.UserBaseActivity;
import dranodor.R;

public class TabBaseActivity extends UserBaseActivity implements View.OnClickListener {
    /**
     * -1 means no tab has been selected yet, which lets the first selection skip onTabChanged.
     */
    private int currentTab = -1;

    /**
     * Fixed at three; selectTab loops over this length and needs both arrays filled.
     */
    private TextView[] tabValues = new TextView[3];
    private TextView[] tabLines = new TextView[3];
    private TextView unreadTv, barLeftTv;
    /**
     * Back-view text color, then header color, held until barLeftTv and headerView exist.
     */
    private int[] pendingColors;

    @Override
    public void setContentLayout(int layoutId, boolean scrollable) {
        super.setContentLayoutWithHeader(layoutId, R.layout.action_bar_doc_query, scrollable);
    }

    @Override
    public void setContentView(int layoutId) {
        super.setContentLayoutWithHeader(layoutId, R.layout.action_bar_doc_query, false);
    }

    @Override
    protected void onViewReady() {
        unreadTv = (TextView) findViewById(R.id.unread_tv);/*未读消息数量*/
        barLeftTv = (TextView) findViewById(R.id.bar_left_tv);/*标题栏左边*/
        barLeftTv.setVisibility(View.GONE);/*隐藏*/

        tabValues[0] = (TextView) findViewById(R.id.tab_value_1_tv);/*标签值*/
        tabValues[1] = (TextView) findViewById(R.id.tab_value_2_tv);/*标签值*/
        tabValues[2] = (TextView) findViewById(R.id.tab_value_3_tv);/*标签值*/

        tabLines[0] = (TextView) findViewById(R.id.tab_line_1_tv);/*标签下面线*/
        tabLines[1] = (TextView) findViewById(R.id.tab_line_2_tv);/*标签下面线*/
        tabLines[2] = (TextView) findViewById(R.id.tab_line_3_tv);/*标签下面线*/

        findViewById(R.id.tab_1_rl).setOnClickListener(this);/*标签1*/
        findViewById(R.id.tab_2_rl).setOnClickListener(this);/*标签2*/
        findViewById(R.id.tab_3_rl).setOnClickListener(this);/*标签3*/

        // Runs after the lookups, because setBarColors needs barLeftTv to be present.
        applyPendingColors();
        bindLeftClick();
        // Initial selection: currentTab goes from -1 to 0 and onTabChanged is not called.
        onViewClicked(R.id.tab_1_rl);
    }

    protected void bindLeftClick() {
        barLeftTv.setOnClickListener(this);
    }

    private void applyPendingColors() {
        if (pendingColors == null) return;
        setBarColors(pendingColors[0], pendingColors[1]);/*标题栏颜色*/
    }

    private void setBarColors(int lineColor, int headerColor) {
        if (headerView != null && barLeftTv != null) {
            headerView.setBackgroundColor(headerColor);/*标题栏颜色*/
            // The first argument colors the back view's text.
            barLeftTv.setTextColor(lineColor);/*标题栏左边字体颜色*/
        } else {
            pendingColors = new int[2];
            pendingColors[0] = lineColor;
            pendingColors[1] = headerColor;
        }
    }

    @Override
    public void onClick(View v) {
        onViewClicked(v.getId());
    }

    private void onViewClicked(int id) {
        // The ids are distinct, so at most one branch runs per tap.
        if (id == R.id.bar_left_tv) onBackPressed();/*返回*/
        if (id == R.id.tab_1_rl) selectTab(0);/*选择标签*/
        if (id == R.id.tab_2_rl) selectTab(1);/*选择标签*/
        if (id == R.id.tab_3_rl) selectTab(2);/*选择标签*/
    }


    protected void selectTab(int pos) {
        // Tapping the tab already shown does nothing.
        if (currentTab == pos) return;
        for (int i = 0; i < tabValues.length; i++) {
            boolean isCurrent = i == pos;
            tabValues[i].setSelected(isCurrent);/*选中当前标签值*/
            // INVISIBLE rather than GONE keeps each underline's space, so the tabs don't shift.
            tabLines[i].setVisibility(isCurrent ? View.VISIBLE : View.INVISIBLE);/*只显示当前标签下面线*/
        }
        //第一次选择不操作
        if (currentTab == -1) {
            currentTab = pos;
            return;
        }
        // The hook receives the new position; currentTab still holds the old one until the next
        // line.
        onTabChanged(pos);
        currentTab = pos;
    }

    //显示返回按钮
    protected void showBackButton() {
        TextViewHelper.setIconText(this, barLeftTv, R.mipmap.back, "", 0);
        barLeftTv.setVisibility(View.VISIBLE);
    }

    //设置未读消息数量
    protected void setUnreadCount(int count) {
        // Zero hides the badge and leaves its old text in place; any other count shows it, so 5
        // shows "5".
        int visible = count == 0 ? View.GONE : View.VISIBLE;
        unreadTv.setVisibility(visible);/*显示未读消息个数*/
        if (count == 0) return;
        unreadTv.setText(count + "");/*设置未读消息个数*/
    }

    //切换标签，可在派生类中重写
    protected void onTabChanged(int pos) {

    }

}
