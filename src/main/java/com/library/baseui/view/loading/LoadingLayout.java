/*
 * A LoadingView under another name, with no behaviour added.
 */
package com.library.baseui.view.loading;

import android.content.Context;

/**
 * 页面加载布局
 */
public class LoadingLayout extends LoadingView {

    public LoadingLayout(Context context) {
        super(context);
    }
}
