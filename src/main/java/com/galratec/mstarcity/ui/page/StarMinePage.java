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

import e.k.a.IdRes;
import e.k.a.LayoutRes;

import modulebase.net.res.pat.UserPat;
import modulebase.utile.image.ImageLoader;

import o.e.d.BaseFragment;
import o.f.a.ActivityNavigator;
import o.f.a.CommonUtil;
import o.f.a.CryptoUtil;
import o.f.a.GenderUtil;

/**
 * The profile page shows the current user's avatar, name and a summary line. Its rows open list
 * screens.
 */
public class StarMinePage extends BaseFragment implements View.OnClickListener {

    @BindView(IdRes.iv_head)
    ImageView ivHead;
    @BindView(IdRes.tv_name)
    TextView tvName;
    @BindView(IdRes.tv_des)
    TextView tvDes;
    @BindView(IdRes.rl_collect)
    RelativeLayout rlCollect;
    @BindView(IdRes.rl_focus)
    RelativeLayout rlFocus;
    @BindView(IdRes.rl_like)
    RelativeLayout rlLike;
    @BindView(IdRes.rl_comment)
    RelativeLayout rlComment;
    @BindView(IdRes.rl_exchange)
    RelativeLayout rlExchange;
    @BindView(IdRes.rl_pat_publish)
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
    protected void initViews() {
        setContentView(LayoutRes.pager_star_mine);
        // This must come after setContentView, because the lookups search rootView.
        ButterKnife.bind(this, rootView);

        UserPat pat= application.getUser();
        // With no user, the views keep their layout defaults and nothing else below runs.
        if (pat == null) return;
        // The gender-based default head is passed along with the avatar for ImageLoader.
        ImageLoader.loadImage(application, pat.patAvatar, GenderUtil.getDefaultHead(pat.patGender), ivHead);

        tvName.setText(pat.patName);
        // If decrypting or formatting throws, the exception is only printed. tvDes keeps its
        // previous text while the avatar and name stay set.
        try {
            String idNo = CryptoUtil.decrypt(pat.patIdcard, "YOUR_16_BYTE_KEY");
            String mobile = CryptoUtil.decrypt(pat.patMobile, "YOUR_16_BYTE_KEY");
            // The three parts are joined by two spaces: the first user-info entry, the age
            // followed by 岁, and the formatted mobile.
            tvDes.setText(pat.getUserInfo()[0] + "  " + CommonUtil.getAge(idNo) + "岁" + "  " + CommonUtil.formatMobile(mobile));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refresh() {
        loadData();
    }

    @Override
    public void loadData() {

    }

    /**
     * Every id listed here needs a branch below. A listed id with no branch is a click that does
     * nothing.
     */
    @OnClick({IdRes.rl_collect, IdRes.rl_focus, IdRes.rl_like, IdRes.rl_comment, IdRes.rl_pat_publish, IdRes.rl_exchange})
    public void onViewClicked(View view) {
        // MineCollectActivity serves four rows. The passed string is the only difference between
        // them: focus "1", collect "2", like "3", comment "4".
        int i = view.getId();
        if (i == IdRes.rl_exchange) {
            String[] permissions = new String[]{"1"};
            ActivityNavigator.startActivity(ExchangeOrderActivity.class, permissions);
        } else if (i == IdRes.rl_pat_publish) {
            String[] permissions = new String[]{"1"};
            ActivityNavigator.startActivity(MinePublishActivity.class, permissions);
        } else if (i == IdRes.rl_focus) {
            String[] permissions = new String[]{"1"};
            ActivityNavigator.startActivity(MineCollectActivity.class, permissions);
        } else if (i == IdRes.rl_collect) {
            String[] permissions = new String[]{"2"};
            ActivityNavigator.startActivity(MineCollectActivity.class, permissions);
        } else if (i == IdRes.rl_like) {
            String[] permissions = new String[]{"3"};
            ActivityNavigator.startActivity(MineCollectActivity.class, permissions);
        } else if (i == IdRes.rl_comment) {
            String[] permissions = new String[]{"4"};
            ActivityNavigator.startActivity(MineCollectActivity.class, permissions);
        }
    }

    @Override
    public void onRequestBack(int code, String hintMsg, String result, long timeA, long timeB) {

    }


}
