/*
 * Banner that shows one image per ad and opens a screen chosen from the tapped ad's settings.
 * setData supplies the ads, and onBannerClick maps a position back to its ad. It routes either to
 * an in-app page named in the ad or to a page chosen by clickLayout, with clickVal as the
 * argument. Several target screens are resolved by class name through host.
 */
package dranodor.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import information.net.res.SysAdSetting;
import information.ui.activity.InformationDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.view.banner.BannerRl;

/**
 * Banner whose positions follow the order of ads given to setData. setHost must supply host
 * before clicks are handled.
 */
public class MDocBannerRl extends BannerRl {

    private List<SysAdSetting> ads;
    private MainApplication host;

    public MDocBannerRl(Context context) {
        super(context);
    }

    public MDocBannerRl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MDocBannerRl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBannerClick(int position) {
        // Positions index ads directly, so a tap before setData, or with no ads, does nothing.
        if (ads == null || ads.size() == 0)
            return;
        SysAdSetting info = ads.get(position);
        String type = info.clickLayout;
        String param = info.clickVal;
        // INNER_URL ads need a logged-in user. This branch uses host without a null check, so
        // setHost must have run.
        boolean is = "INNER_URL".equals(info.clickType);
        if (is) {
            Object user = host.getUserPat();
            // Without a logged-in user, a login prompt is shown and the login screen opens instead
            // of the ad target.
            if (user == null) {
                ToastUtil2.showToast("请登录");
                Class clazz = host.getActivityClass("MAccountLoginActivity");
                ActivityNavigator.startActivity(clazz);
                return;
            }
            SysAdSetting.InnerInfo inner = info.innerUrlResultEntity;
            // A missing innerUrlResultEntity ends the click with no navigation. When includeParam
            // is set, the target screen receives clickVal and the keyword as text.
            if (inner != null) {
                SysAdSetting.InnerInfo2 innerInfo2 = inner.androidInfo;
                boolean isParam = innerInfo2.includeParam;
                String androidUrlClass = innerInfo2.url;
                Class clazz = host.getActivityClass(androidUrlClass);
                if (isParam) {
                    String keyword = innerInfo2.params.keyword;
                    ActivityNavigator.startActivity(clazz, param, keyword + "");
                } else {
                    ActivityNavigator.startActivity(clazz);
                }
            }
            return;
        }
        // Reached only for ads that are not INNER_URL; an NVL layout or a null host means no
        // action. URL is tested apart from the else-if chain but matches none of its cases, so at
        // most one screen starts. URL ads open a web page of type 1 titled with adName.
        if ((!"NVL".equals(type)) && host != null) {
            if ("URL".equals(type)) {
                MBaseWeb params = new MBaseWeb();
                params.type = 1;
                params.url = param;
                params.title = info.adName;
                ActivityNavigator.startActivity(MBaseWebFlyActivity.class, params);
            }
            if ("NEWS".equals(type)) {//详情
                ActivityNavigator.startActivity(InformationDetailsActivity.class, "资讯", param);
            } else if ("DOCARTICLE".equals(type)) {
                Class clazz = host.getActivityClass("MDocArtDetailActivity");
                ActivityNavigator.startActivity(clazz, param);
            } else if ("DOCCARD".equals(type)) {
                Class card = host.getActivityClass("MDocCardActivity");
                ActivityNavigator.startActivity(card, param);
            } else if ("KNOWLEDGE".equals(type)) {
                Class clazz = host.getActivityClass("MDocKnowDetailActivity");
                ActivityNavigator.startActivity(clazz, param);
            }
        }
    }

    public void setData(List<SysAdSetting> ads) {
        // A null list is stored as empty so the guard in onBannerClick sees zero ads. adUrl values
        // go to setUrls as they are, without a null check.
        if (ads == null)
            ads = new ArrayList<>();
        this.ads = ads;
        ArrayList<String> imgs = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            SysAdSetting info = ads.get(i);
            String img = info.adUrl;
            imgs.add(img);
        }
        setUrls(imgs);
    }

    public void setHost(MainApplication host) {
        this.host = host;
    }
}
