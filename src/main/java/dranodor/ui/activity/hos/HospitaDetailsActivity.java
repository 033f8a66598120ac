/*
 * Shows one hospital's description and image banner, with entries to its floor navigation, an
 * in-app map and nearby services. onCreate wires the clicks, passes the hospital id from arg0 to
 * HospitalDetails and requests it. handleServerMessage stores the reply in details. The map and
 * nearby-service actions need details, so they do nothing until it has arrived.
 */
package dranodor.ui.activity.hos;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.retrofits.util.JsonUtil;

import modulebase.common.util.ActivityNavigator;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.bean.LocationInfo;
import modulebase.ui.view.banner.BannerRl;

import dranodor.R;
import dranodor.net.hospital.HospitalDetails;
import dranodor.net.res.hos.HosDetailsRes;

public class HospitaDetailsActivity extends TitleBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.mdoc_activity_hos_details, true);
        initTitleBar();
        showBackIcon();

        setBarTextOnly(1, "医院导航");
        setBarTextWithColor(2, 0XFF3B9DFF, "周边服务");

        // Both rows use the activity as their click listener; onBarClick below handles these two
        // view ids.
        View view = findViewById(R.id.hos_floor_rl);
        view.setOnClickListener(this);
        view = findViewById(R.id.hos_map_rl);
        view.setOnClickListener(this);
        banner = findViewById(R.id.hos_banner_rl);
        contentView6 = findViewById(R.id.hos_msg_tv);

        presenter = new HospitalDetails(this);
        String bookHosId = readStringExtra("arg0");
        presenter.setBookHosId(bookHosId);
        onLoadingRetry();
    }

    @Override
    protected void onRightClick() {
        if (details == null) return;
        LocationInfo info = new LocationInfo();
        info.type = 1;
        info.address = details.hosAddress;
        // The target class is resolved by name through app and started with a LocationInfo of type
        // 1 carrying the hospital address; the map row in onBarClick does the same for
        // MMapActivity.
        Class clazz = app.getActivityClass("MMapPoiActivity");
        ActivityNavigator.startActivity(clazz, info);
    }

    @Override
    protected void onLoadingRetry() {
        presenter.doRequest();
    }

    //################################################################

    private BannerRl banner;
    private TextView contentView6;
    private HosDetailsRes details;
    private HospitalDetails presenter;

    @Override
    protected void onBarClick(int vId) {
        if (vId == R.id.hos_floor_rl) {
            // Forwards the same hospital id this screen received, again as arg0.
            ActivityNavigator.startActivity(HospitaBlocksActivity.class, new String[]{readStringExtra("arg0")});
        } else if (vId == R.id.hos_map_rl) {
            if (details == null) return;
            LocationInfo info = new LocationInfo();
            info.type = 1;
            info.address = details.hosAddress;
            Class clazz = app.getActivityClass("MMapActivity");
            ActivityNavigator.startActivity(clazz, info);
        }
    }

    @Override
    public void handleServerMessage(int what, Object data, String message, String tag) {
        if (what == 2223) {
            details = (HosDetailsRes) data;

            // A null reply shows the empty view instead of filling the page.
            if (details == null) {
                showEmpty(true, true);
            } else {
                String content = details.content;
                // Missing content becomes empty text so that Html.fromHtml always gets a string.
                if (content == null) {
                    content = "";
                }
                String imgl = details.image;
                List<String> list = null;
                // image holds a JSON array of URL strings, so "[\"a.jpg\",\"b.jpg\"]" gives two
                // banner pages; an empty or missing value leaves list null.
                if (!TextUtils.isEmpty(imgl)) {
                    list = (List) JsonUtil.fromJson(imgl, ArrayList.class, String.class);
                }

                Spanned spanned = Html.fromHtml(content);
                contentView6.setText(spanned);

                // With no images the banner is hidden rather than shown blank.
                if (list != null && list.size() > 0) {
                    banner.setUrls(list);
                } else {
                    banner.setVisibility(View.GONE);
                }
                hideLoading();
            }

        } else if (what == 2224) {
            clearLoading();
        }
        super.handleServerMessage(what, data, message, tag);
    }
}
