/*
 * Offers the same part selection as GuideBodyPage, including sex-driven reloads and tap handling,
 * but draws it with its own layout through getLayoutId.
 */
package mhos.ui.page.guide;

import android.content.Context;

import mhos.R;

/**
 * 导医台：按人体图选择部位。人体图和热区素材没有随工程提供，这里用部位宫格代替图上的热区，
 * 选择方式与 GuideBodyPage 相同
 */
public class GuideImagePage extends GuideBodyPage {

    public GuideImagePage(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hos_page_guide_image;
    }
}
