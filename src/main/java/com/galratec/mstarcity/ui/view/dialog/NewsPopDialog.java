/*
 * Lists article titles under a heading in a StarDialog with a close button; setData clears the
 * content area first, so calling it again replaces the list. Tapping a title dismisses the dialog
 * and opens ScienceDeActivity with that article's id.
 */
package com.galratec.mstarcity.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galratec.mstarcity.net.res.ScienceListRes;
import com.galratec.mstarcity.ui.activity.ScienceDeActivity;

import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;

/**
 * 进入社区时弹出的推荐资讯：点一条打开文章详情
 */
public class NewsPopDialog extends StarDialog {

    public NewsPopDialog(Context context) {
        super(context);
        addButton("关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setData(ArrayList<ScienceListRes.ArticleObj> list) {
        content.removeAllViews();
        addText(content, "推荐资讯", 17);
        for (final ScienceListRes.ArticleObj article : list) {
            TextView tv = addText(content, article.title, 15);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed first so the dialog is not still open when the user comes back
                    // from the article.
                    dismiss();
                    ActivityNavigator.startActivity(ScienceDeActivity.class, article.id, "");
                }
            });
        }
    }
}
