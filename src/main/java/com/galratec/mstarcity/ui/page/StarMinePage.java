/*
 * Shows the logged-in user's profile card and sends six menu rows to other screens. initContent
 * inflates the layout, binds the views, then fills the avatar, name and a summary line from the
 * user record held by app; with no user record the views keep their layout content. Clicks on the
 * rows reach onViewClicked through the binding class, which maps each row id to an activity and a
 * one-element string array.
 */
package com.galratec.mstarcity.ui.page;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galratec.mstarcity.ui.activity.ExchangeOrderActivity;
import com.galratec.mstarcity.ui.activity.MineCollectActivity;
import com.galratec.mstarcity.ui.activity.StarMainActivity2;
import com.galratec.mstarcity.ui.activity.pat.MinePublishActivity;

import com.galratec.mstarcity.R;

import modulebase.net.res.pat.UserPat;
import modulebase.util.image.ImageLoader;

import modulebase.ui.base2.BaseLoadingPage;
import modulebase.common.util.ActivityNavigator;
import lib.utils.common.CommonUtil;
import base.utils.other.CryptoUtil;
import modulebase.util.common.GenderUtil;
import com.library.baseui.util.text.ColorTextUtils;
import com.library.baseui.util.other.IdCardUtil;

public class StarMinePage extends BaseLoadingPage implements View.OnClickListener {

    /**
     * Filled by ButterKnife.bind in initContent; all nine fields are null before that, and the
     * binding class sets them back to null in unbind().
     */
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.rl_collect)
    RelativeLayout rlCollect;
    @BindView(R.id.rl_focus)
    RelativeLayout rlFocus;
    @BindView(R.id.rl_like)
    RelativeLayout rlLike;
    @BindView(R.id.rl_comment)
    RelativeLayout rlComment;
    @BindView(R.id.rl_exchange)
    RelativeLayout rlExchange;
    @BindView(R.id.rl_pat_publish)
    RelativeLayout rlPatPublish;

    public StarMinePage(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        v.getId();

    }

    public void setActivity(StarMainActivity2 activity) {
    }


    @Override
    protected void initContent() {
        setContentLayout(R.layout.pager_star_mine);
        // This must come after setContentView, because the lookups search contentView.
        ButterKnife.bind(this, contentView);

        UserPat pat= app.getUserPat();
        if (pat == null) return;
        // The fallback image used when patAvatar cannot be shown is chosen from patGender.
        ImageLoader.loadImage(app, pat.patAvatar, GenderUtil.getDefaultAvatar(pat.patGender), ivHead);

        tvName.setText(pat.patName);
        // The ID number and mobile arrive encrypted in pat and are decrypted here. Any exception
        // from decryption, age parsing or indexing getUserInfo() is printed and leaves tvDes
        // unchanged, while the avatar and name set above stay.
        try {
            String idNo = CryptoUtil.decrypt(pat.patIdcard, "YOUR_16_BYTE_KEY");
            String mobile = CryptoUtil.decrypt(pat.patMobile, "YOUR_16_BYTE_KEY");
            // The summary joins getUserInfo()[0], the age taken from the ID number followed by 岁,
            // and the masked mobile, with two spaces between each; an age of 30 gives the middle
            // part 30岁.
            tvDes.setText(pat.getUserInfo()[0] + "  " + IdCardUtil.getAge(idNo) + "岁" + "  " + ColorTextUtils.mask(mobile, 3, 4));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refresh() {
        onLoadingRetry();
    }

    @Override
    public void onLoadingRetry() {

    }

    @OnClick({R.id.rl_collect, R.id.rl_focus, R.id.rl_like, R.id.rl_comment, R.id.rl_pat_publish, R.id.rl_exchange})
    public void onViewClicked(View view) {
        // Exchange and publish open their own activities. The other four rows all open
        // MineCollectActivity and differ only in the string passed, from "1" for focus to "4" for
        // comment, so that argument is the only thing telling those entries apart.
        int i = view.getId();
        if (i == R.id.rl_exchange) {
            String[] permissions = new String[]{"1"};
            ActivityNavigator.startActivity(ExchangeOrderActivity.class, permissions);
        } else if (i == R.id.rl_pat_publish) {
            String[] permissions = new String[]{"1"};
            ActivityNavigator.startActivity(MinePublishActivity.class, permissions);
        } else if (i == R.id.rl_focus) {
            String[] permissions = new String[]{"1"};
            ActivityNavigator.startActivity(MineCollectActivity.class, permissions);
        } else if (i == R.id.rl_collect) {
            String[] permissions = new String[]{"2"};
            ActivityNavigator.startActivity(MineCollectActivity.class, permissions);
        } else if (i == R.id.rl_like) {
            String[] permissions = new String[]{"3"};
            ActivityNavigator.startActivity(MineCollectActivity.class, permissions);
        } else if (i == R.id.rl_comment) {
            String[] permissions = new String[]{"4"};
            ActivityNavigator.startActivity(MineCollectActivity.class, permissions);
        }
    }

    @Override
    public void onProgress(int what, String url, String path, long total, long current) {

    }


}
