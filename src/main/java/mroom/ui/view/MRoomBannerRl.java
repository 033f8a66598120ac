/*
 * Shows a banner of ads and opens a web page when certain ads are tapped. setData keeps the ad
 * list and passes each ad's adUrl, in order, to the base banner's setUrls. Banner position i
 * therefore matches adSettings index i, which onBannerClick relies on when it looks the ad up by
 * position.
 */
package mroom.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import modulebase.common.util.ActivityNavigator;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.view.banner.BannerRl;

import mroom.net.res.bananer.SysAdSetting;

public class MRoomBannerRl extends BannerRl {
    private List<SysAdSetting> adSettings;

    public MRoomBannerRl(Context context) {
        super(context);
    }

    public MRoomBannerRl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MRoomBannerRl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(List<SysAdSetting> adSettings) {
        // A null list becomes empty, so the loop and later clicks see no ads instead of failing.
        if (adSettings == null) {
            adSettings = new ArrayList<>();
        }
        this.adSettings = adSettings;
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < adSettings.size(); i++) {
            urls.add(adSettings.get(i).adUrl);
        }
        this.setUrls(urls);
    }

    @Override
    public void onBannerClick(int pos) {
        // Nothing happens before setData or when it was given no ads; otherwise pos must be a
        // valid index into the list.
        if (adSettings!=null&&adSettings.size()!=0){
            SysAdSetting ad = adSettings.get(pos);
            if (!TextUtils.isEmpty(ad.clickType) ){
                // Only "url" ads open a web page
                if ( ad.clickType.equalsIgnoreCase("url")) {
                    MBaseWeb params = new MBaseWeb();
                    params.url = ad.clickVal;
                    params.type = 1;
                    ActivityNavigator.startActivity(MBaseWebFlyActivity.class, params);
                }
            }
        }
    }
}
