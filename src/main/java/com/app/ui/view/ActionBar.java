/*
 * Builds a three-part title bar in code. init clears old children and adds back text, a weighted
 * centered title and the option button. One click listener serves both buttons and tells them
 * apart by view id. setMode and setCount both use optionView, so init must run before either.
 */
package com.app.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.res.R;
import com.app.ui.bean.ImageConfig;

/**
 * 图片选择页的标题栏：返回（action_back）、标题、完成（action_option，带选中张数）
 */
public class ActionBar extends LinearLayout {

    private TextView optionView;

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Activity activity, ImageConfig config, View.OnClickListener listener) {
        removeAllViews();
        setGravity(Gravity.CENTER_VERTICAL);
        TextView backView = addText(activity, R.id.action_back, "返回", 0);
        TextView titleView = addText(activity, View.NO_ID, "选择图片", 1);
        titleView.setGravity(Gravity.CENTER);
        optionView = addText(activity, R.id.action_option, config.toolbarHelper.getOptionText(), 0);
        // Starts disabled, matching setCount with 0 selected.
        optionView.setEnabled(false);
        backView.setOnClickListener(listener);
        optionView.setOnClickListener(listener);
    }

    private TextView addText(Context context, int id, String text, int weight) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(24, 0, 24, 0);
        // Weight 0 wraps content. Weight 1 gets width 0 and takes all leftover space, which keeps
        // the title centered between the two buttons.
        addView(view, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.MATCH_PARENT, weight));
        view.setGravity(Gravity.CENTER_VERTICAL);
        return view;
    }

    /**
     * 3：单选，点图片即选定，没有“完成”
     */
    public void setMode(int mode) {
        optionView.setVisibility(mode == 3 ? View.GONE : View.VISIBLE);
    }

    /**
     * 完成按钮的字和选中张数；没选时不能点
     */
    public void setCount(String option, int count) {
        // For example, option "Done" with count 2 gives "Done(2)". Count 0 shows the plain label
        // and disables the button.
        optionView.setText(count > 0 ? option + "(" + count + ")" : option);
        optionView.setEnabled(count > 0);
    }
}
