/*
 * Shows the logged-in user's profile header and opens MineCollectActivity from four rows. onCreate
 * fills the avatar, the name and a description line from the user record. With no user it returns
 * right after binding, leaving the views as laid out.
 */
package com.galratec.mstarcity.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import modulebase.net.res.pat.UserPat;
import modulebase.util.image.ImageLoader;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import base.utils.other.CryptoUtil;
import lib.utils.common.CommonUtil;
import modulebase.util.common.GenderUtil;

import star.city.app.R;
import com.library.baseui.util.text.ColorTextUtils;
import com.library.baseui.util.other.IdCardUtil;

public class MineActivity extends TitleBarActivity {

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.rl_focus)
    RelativeLayout rlFocus;
    @BindView(R.id.rl_collect)
    RelativeLayout rlCollect;
    @BindView(R.id.rl_like)
    RelativeLayout rlLike;
    @BindView(R.id.rl_comment)
    RelativeLayout rlComment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        initStatusBar();
        initTitleBar();
        setBarTextOnly(1, "我的");
        ButterKnife.bind(this);
        UserPat userInfo = app.getUserPat();
        if (userInfo == null) {
            return;
        }
        // The avatar falls back to a default image chosen by gender.
        ImageLoader.loadImage(app, userInfo.patAvatar, GenderUtil.getDefaultAvatar(userInfo.patGender), ivHead);
        tvName.setText(userInfo.patName);
        // The id card and mobile are stored encrypted and are decrypted here. The description
        // joins the first entry of getUserInfo(), the age derived from the id card and the masked
        // mobile. If any step throws, the trace is printed and the description stays unset.
        try {
            String idcard = CryptoUtil.decrypt(userInfo.patIdcard, "YOUR_16_BYTE_KEY");
            String mobile  = CryptoUtil.decrypt(userInfo.patMobile, "YOUR_16_BYTE_KEY");
            tvDes.setText(userInfo.getUserInfo()[0] + "  " + IdCardUtil.getAge(idcard)+"岁  "+ColorTextUtils.mask(mobile, 3, 4));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each row opens the same MineCollectActivity, passing its own string argument, "1" through
     * "4" in the order the ids are listed.
     */
    @OnClick({R.id.rl_focus, R.id.rl_collect, R.id.rl_like, R.id.rl_comment})
    public void onViewClicked(View view) {
        if(view.getId()==R.id.rl_focus){
            ActivityNavigator.startActivity(MineCollectActivity.class,new String[]{"1"});
        }else if(view.getId()==R.id.rl_collect){
            ActivityNavigator.startActivity(MineCollectActivity.class,new String[]{"2"});
        }else if(view.getId()==R.id.rl_like){
            ActivityNavigator.startActivity(MineCollectActivity.class,new String[]{"3"});
        }else if(view.getId()==R.id.rl_comment){
            ActivityNavigator.startActivity(MineCollectActivity.class,new String[]{"4"});
        }
    }
}
