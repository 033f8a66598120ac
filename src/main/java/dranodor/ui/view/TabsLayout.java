/*
 * Flow layout of clickable text tabs that wraps them into rows and reports the index of a tapped
 * tab. setTabs adds tabs from the given labels plus one extra hidden tab. addTab inflates each tab
 * as a TextView that listens for clicks. onClick marks the tapped tab as selected and notifies the
 * listener, and onLayout places children left to right with fixed gaps.
 */
package dranodor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import com.list.library.view.FlowLayout2;
import dranodor.R;
import modulebase.util.common.LogUtil;

public class TabsLayout extends FlowLayout2 implements View.OnClickListener {
    public TabsLayout(Context context) {
        super(context);
    }

    public TabsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void init() {
        setMarginWidth(60);
        setMarginHeight(100);
    }

    @Override
    public void setTabs(List<String> datas) {
        //多添加一个不用
        super.setTabs(datas);
        addTab("测试");
        // The extra tab is made INVISIBLE rather than GONE, so it still takes a slot in onLayout
        // and can change where rows wrap. The child at datas.size() is that tab when one child was
        // added per label.
        View view = getChildAt(datas.size());
        view.setVisibility(INVISIBLE);
    }

    @Override
    protected void addTab(String tab) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tab, null);
        TextView textView = (TextView) view;
        textView.setText(tab);
        addView(view);
        textView.setOnClickListener(this);
    }

    @Override
    public void onClick(View tabView) {
        // index is the tapped view's position among the children and stays -1 if it is not one of
        // them. Selection state is updated even when no listener is set.
        int index = -1;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view == tabView) {
                view.setSelected(true);
                index = i;
            } else {
                view.setSelected(false);
            }
        }
        if (listener == null)
            return;
        if (index == -1) {
            LogUtil.log("---", "无效");
            return;
        }
        listener.onTabClick(index);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int pl = getPaddingLeft();
        int pt = getPaddingTop();
        int pr = getPaddingRight();

        int startX = pl;
        int startY = pt;
        int endX;
        int endY = 0;

        // Example with a width of 500, no padding, and children 200 wide and 40 tall. The first
        // child sits at 0..200 and the second at 260..460. The third would end at 720, so it moves
        // to x 0, y 140. The next row's y is measured from the bottom of the last child placed,
        // not the tallest one in the row.
        int contentWidth = right - left;
        int count = getChildCount();
        int widthBetweenItem = 60;
        int heightBetweenItem = 100;

        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);

            int margin = 0;
            if (i > 0) {
                margin = widthBetweenItem;
            }
            // 放不下时换行，新行从上一项底部再隔一个行距开始
            if (contentWidth < startX + margin + view.getMeasuredWidth() + pr) {
                startX = pl;
                startY = endY + heightBetweenItem;
                margin = 0;
            }

            startX += margin;
            endX = startX + view.getMeasuredWidth();
            endY = startY + view.getMeasuredHeight();
            view.layout(startX, startY, endX, endY);
            LogUtil.log("contentWidth:" + contentWidth, "statrX:" + startX + " endX:" + endX + " startY" + startY + " endY:" + endY);
            startX = endX;
        }
    }

    public interface OnTabClickListener {
        public void onTabClick(int index);
    }

    private OnTabClickListener listener;

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }
}
