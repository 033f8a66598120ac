/*
 * Is the title-bar base for brirolin screens built on UserBaseActivity. Each setContentView
 * variant goes through the parent's header-wrapping methods. onViewReady looks up the bar views,
 * applies any colours saved earlier and wires their clicks. Colours set before the bar views exist
 * are kept in colors and applied then. Text helpers address the bar views by index: 0 left, 1
 * title, 2 right.
 */
package brirolin.ui.base;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.view.text.TextViewHelper;

import brirolin.R;
import modulebase.ui.activity.UserBaseActivity;
import modulebase.util.image.ImageLoader;
import modulebase.util.common.GenderUtil;

/**
 * Wraps every content view with the brirolin_action_bar header. The left, title and right text
 * views start hidden, and their clicks go to overridable hooks.
 */
public class BaseActionBarActivity extends UserBaseActivity implements View.OnClickListener {
    private TextView leftTv, titleTv, rightTv;
    private ImageView titleImageView;
    private View lineView;

    /**
     * Null until setBarColors runs before the views are ready. It then holds the left, title and
     * right text colours and the background, in that order.
     */
    private int[] colors;

    protected void applyDefaultBarColors() {
        // Dark grey text on a white bar. If called before onViewReady, the colours are saved and
        // applied there.
        setBarColors(0xff333333, 0xff333333, 0xff333333, Color.WHITE);
    }

    @Override
    public void setContentLayout(int layoutResID, boolean scrollFlag) {
        // The scroll flag passes through, while both setContentView variants always pass false.
        super.setContentLayoutWithHeader(layoutResID, R.layout.brirolin_action_bar, scrollFlag);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentLayoutWithHeader(layoutResID, R.layout.brirolin_action_bar, false);
    }

    @Override
    public void setContentView(View view) {
        super.setContentViewWrapped(view, R.layout.brirolin_action_bar, false);
    }


    @Override
    protected void onViewReady() {
        leftTv = (TextView) findViewById(R.id.bar_left_tv);
        titleTv = (TextView) findViewById(R.id.bar_title_tv);
        rightTv = (TextView) findViewById(R.id.bar_right_tv);
        lineView = findViewById(R.id.line_view);
        titleImageView = (ImageView) findViewById(R.id.title_img_iv);
        leftTv.setVisibility(View.GONE);
        titleTv.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);
        // Must run after the lookups above, or setBarColors would only save the colours again.
        applySavedColors();
        bindBarClicks();
    }

    protected void bindBarClicks() {
        leftTv.setOnClickListener(this);
        rightTv.setOnClickListener(this);
        titleTv.setOnClickListener(this);
    }

    protected void applySavedColors() {
        // Does nothing when no colours were saved. Saved colours stay stored after they are
        // applied.
        if (colors == null) return;
        setBarColors(colors[0], colors[1], colors[2], colors[3]);
    }

    // 控件未就绪时先保存颜色，就绪后再应用
    private void setBarColors(int lc, int tc, int rc, int backgroundColor) {
        // headerView comes from the parent class. If it or any text view is missing, the colours
        // are only saved.
        if (headerView == null || leftTv == null || titleTv == null || rightTv == null) {
            colors = new int[4];
            colors[0] = lc;
            colors[1] = tc;
            colors[2] = rc;
            colors[3] = backgroundColor;
            return;
        }
        headerView.setBackgroundColor(backgroundColor);
        leftTv.setTextColor(lc);
        titleTv.setTextColor(tc);
        rightTv.setTextColor(rc);
    }

    @Override
    public void onClick(View v) {
        dispatchBarClick(v.getId());
    }

    /**
     * Ids other than the three bar views go to onOtherBarClick, for example views whose click
     * listener is set to this activity.
     */
    private void dispatchBarClick(int id) {
        if (id == R.id.bar_left_tv) {
            onLeftClick();
        }else if (id == R.id.bar_right_tv) {
            onRightClick();
        }else if (id == R.id.bar_title_tv) {
            onTitleClick();
        }else {
            onOtherBarClick(id);
        }
    }

    protected void onLeftClick() {
        // By default the left item acts like the back key.
        onBackPressed();
    }

    // 左上角直接按返回
    protected void showBackTitle() {
        showLeftText(R.mipmap.back);
    }

    protected void showLeftText(int resId) {
        setBarTextStyled(0, resId, "", 0);
        leftTv.setVisibility(View.VISIBLE);
    }

    /**
     * index must be 0, 1 or 2, because getBarTextView returns null for anything else. Null or
     * empty text hides the view.
     */
    protected void setBarText(int index, String text) {
        TextView v = getBarTextView(index);
        v.setText(text);
        v.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    protected void setBarTextStyled(int index, int color, String text, int bg) {
        TextViewHelper.setIconText(this, getBarTextView(index), color, text, bg);
    }

    protected TextView getBarTextView(int index) {
        switch (index) {
            case 0:
                return leftTv;
            case 1:
                return titleTv;
            case 2:
                return rightTv;
            default:
                return null;
        }
    }

    /**
     * The default avatar is chosen from doctorSex, and it is used while the image loads or if it
     * fails.
     */
    protected void setTitleImage(boolean isShow,String imageUrl,String doctorSex) {
        if(!isShow){
            titleImageView.setVisibility(View.GONE);
            return;
        }
        titleImageView.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(this,imageUrl, GenderUtil.getDefaultAvatar(doctorSex),titleImageView);
    }

    protected void onTitleClick() {
    }

    protected void onRightClick() {
    }

    protected void onOtherBarClick(int id) {

    }
}
