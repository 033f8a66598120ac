/*
 * Shows one pharmacy, passed as the "bean" extra, on a map with a route from the user's location.
 * The screen closes at once if the extra is missing. After the first location fix it computes the
 * straight-line distance, picks a route mode from it and searches a route. When the route summary
 * arrives, a bubble with the shop name and route distance is placed at the shop, and the map zooms
 * by the straight-line distance. Taps on the location button and phone view are handled directly;
 * any other tap opens the navigation app chooser.
 */
package mroom.ui.activity.drugs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.library.baseui.util.number.NumberUtil;

import mroom.R;
import map.activity.BaseMapActivity;
import map.bean.NavTarget;

import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import mroom.net.res.drugs.SysHos;

/**
 * 查看药店位置
 */
public class DrugShopLocationActivity extends BaseMapActivity {

    /**
     * Read once in `onCreate`; `showRouteToShop` overwrites its distance field with the computed
     * straight-line distance.
     */
    private SysHos shop;
    private ImageView locateIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_drug_shop_location, true);
        initTitleBar();
        showBackIcon();
        setBarTextOnly(1, "导航");
        mapView = (MapView) findViewById(R.id.map_view);
        baiduMap = mapView.getMap();
        locateIv = (ImageView) findViewById(R.id.map_me_location_iv);
        locateIv.setOnClickListener(this);
        locateIv.setVisibility(View.GONE);
        shop = (SysHos) readSerializableExtra("bean");
        if (shop == null) {
            // Finishing and returning keeps the rest of setup from reading a null shop.
            finish();
            return;
        }
        TextView shopNameView = (TextView) findViewById(R.id.shop_name_tv);
        TextView shopAddressView = (TextView) findViewById(R.id.shop_adr_tv);
        findViewById(R.id.shop_phone_tv).setOnClickListener(this);
        shopNameView.setText(shop.hosName);
        shopAddressView.setText(shop.hosAddress);
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        // Each retry starts location afresh; `onLocationReady` stops it after the first fix.
        startLocation();
    }

    @Override
    protected void onLocationReady() {
        locateIv.setVisibility(View.VISIBLE);
        hideLoading();
        stopLocation();
        showMyLocationMarker();
        showRouteToShop();
        LogUtil.log("---", "定位成功");
    }

    private void showRouteToShop() {
        // Without a position no route is searched, so no bubble or zoom follows.
        if (myLocation == null) {
            return;
        }

        LatLng myLocation = toLatLng(this.myLocation);

        double slat = NumberUtil.parseDouble(shop.latitude);
        double slng = NumberUtil.parseDouble(shop.longitude);
        LatLng shopLocation = new LatLng(slat, slng);

        double distance = DistanceUtil.getDistance(myLocation, shopLocation);
        shop.distance = distance;

        // 路线规划, 地图标记
        int mode = shop.distance <= 1000 ? 3 : 1;
        searchRoute(mode, myLocation, shopLocation, "");
    }

    // 内容叠加到图层上
    @Override
    protected void onRouteSummary(int routeType, int distance, int duration) {
        // 自定义气泡
        double slat = NumberUtil.parseDouble(shop.latitude);
        double slng = NumberUtil.parseDouble(shop.longitude);
        LatLng hosLocation = new LatLng(slat, slng);

        // The bubble's click listener has no matching id in onBarClick, so tapping it opens
        // navigation.
        View window = LayoutInflater.from(this).inflate(R.layout.view_drug_shop_location, null);
        TextView shopNameView = (TextView) window.findViewById(R.id.shop_name_tv);
        TextView distanceView = (TextView) window.findViewById(R.id.shop_distance_tv);
        shopNameView.setText(shop.hosName);
        // This is the route distance passed to the callback, which can differ from the
        // straight-line `shop.distance` used for zoom.
        distanceView.setText(formatDistance(distance));
        window.setOnClickListener(this);

        // The bubble is anchored at the shop's coordinates with a y offset of -50.
        InfoWindow infoWindow = new InfoWindow(window, hosLocation, -50);
        baiduMap.showInfoWindow(infoWindow);

        // Zoom follows the straight-line distance stored by `showRouteToShop`; -1 skips zooming.
        double sd = shop.distance;
        if (sd == -1) return;
        zoomToDistance(sd);
    }

    @Override
    protected void onBarClick(int viewId) {
        if (viewId == R.id.map_me_location_iv) {
            // 我->我的定位中心
            moveToMyLocation();
        } else if (viewId == R.id.shop_phone_tv) {
            String phone = shop.hosPhone;
            if (TextUtils.isEmpty(phone)) {
                ToastUtil2.showToast("该店未设置电话");
            } else {
                ActivityNavigator.callPhone(phone);
            }
        } else {
            // 导航
            NavTarget navTarget = new NavTarget();
            navTarget.startName = "我的位置";
            navTarget.endName = "目标位置";
            double slat = NumberUtil.parseDouble(shop.latitude);
            double slng = NumberUtil.parseDouble(shop.longitude);
            navTarget.latitude = slat;
            navTarget.longitude = slng;
            showNavigationApps(navTarget);
        }
    }
}
