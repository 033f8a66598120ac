/*
 * Base activity for map screens: subclasses set mapView and baiduMap and react through the empty
 * hook methods. A single location fix or a geocode fills myLocation or destination, and planRoute
 * needs both before it starts a route search. The first route line comes back as distance and time
 * through onRouteSummary. routeType, set by the last route search, decides whether navigation runs
 * inside the app (biking, walking) or through an installed map app picked in a popup, and that
 * pick returns in onResult. Search helpers are created on first use, reused, and released in
 * onDestroy together with the map view and the SDK receiver registration.
 */
package map.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.util.ArrayList;
import java.util.List;

import map.bean.NavTarget;
import map.navapp.NaviAppPopup;
import map.navi.NaviLauncher;
import map.receive.BDSDKInitReceiver;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.bean.LocationInfo;
import modulebase.util.common.LogUtil;

/**
 * 地图基类：定位、地理编码、路线规划（1驾车 2公交 3骑行 4步行）、导航、周边搜索
 */
public class BaseMapActivity extends TitleBarActivity {
    /** 选择导航应用的回调 */
    public static final int TYPE_NAVI_APP = 11;
    /** 可用的导航应用：1百度 2腾讯 3高德 */
    private static final String[] NAVI_APPS = {"com.baidu.BaiduMap", "com.tencent.map", "com.autonavi.minimap"};

    /**
     * Left for subclasses to set; lifecycle forwarding skips mapView while it is null, and most
     * drawing methods return early while baiduMap is null.
     */
    protected MapView mapView;
    protected BaiduMap baiduMap;
    /** 我的位置 */
    protected LocationInfo myLocation;
    /** 目的地 */
    protected LocationInfo destination;
    /** 当前路线方式，0 为未规划 */
    protected int routeType;

    /**
     * Built on the first startLocation call and reused after that; onDestroy stops it.
     */
    private LocationClient locationClient;
    /**
     * This and the next two search helpers are created on first use, kept for the life of the
     * activity and destroyed in onDestroy.
     */
    private GeoCoder geoCoder;
    private RoutePlanSearch routeSearch;
    private PoiSearch poiSearch;
    /**
     * Built once, on the first navigation that needs the user to choose an app.
     */
    private NaviAppPopup naviAppPopup;
    /** 定位所在城市，公交路线用 */
    private String myCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the SDK init receiver; onDestroy unregisters, so the two calls must stay
        // paired.
        BDSDKInitReceiver.getInstance().register(this);
    }

    //==========================================================
    // 定位
    //==========================================================
    protected void startLocation() {
        // Client, options and listener are set up only once; later calls restart the same client,
        // so the listener is never registered twice.
        if (locationClient == null) {
            locationClient = new LocationClient(getApplicationContext());
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            // Asks for bd09ll coordinates, the system also named in the Baidu app link built in
            // onResult.
            option.setCoorType("bd09ll");
            // Address lookup is turned on so the fix carries the address text and city read in the
            // listener.
            option.setIsNeedAddress(true);
            locationClient.setLocOption(option);
            locationClient.registerLocationListener(new MyLocationListener());
        }
        locationClient.start();
    }

    protected void stopLocation() {
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Results can still arrive while the activity is closing; they are dropped so no UI
            // work runs on a finishing screen.
            if (isFinishing()) {
                return;
            }
            // A null fix is treated as a criteria error, so it falls into the failure branch; only
            // GPS and network fixes count as success.
            int type = location == null ? BDLocation.TypeCriteriaException : location.getLocType();
            if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation) {
                LogUtil.log("BaseMapActivity", "定位失败：" + type);
                // Location is stopped on failure and on success, so each startLocation call yields
                // a single fix.
                stopLocation();
                ToastUtil2.showToast("定位失败，请开启定位权限");
                loadingFailed();
                return;
            }
            stopLocation();
            LocationInfo info = new LocationInfo();
            info.name = "我的位置";
            info.address = location.getAddrStr();
            info.latitude = location.getLatitude();
            info.longitude = location.getLongitude();
            // Kept for transit routing, which needs a city name.
            myCity = location.getCity();
            myLocation = info;
            onLocationReady();
        }
    }

    /** 定位成功 */
    protected void onLocationReady() {
    }

    //==========================================================
    // 地理编码
    //==========================================================

    /**
     * 地理编码：有经纬度时按经纬度取地址，否则按地址取经纬度
     *
     * @param type    1 结果作为目的地，2 作为我的位置
     * @param address 地址，经纬度未知时用
     */
    protected void geocodeAddress(final int type, double latitude, double longitude, String address) {
        // The coder is reused, but its listener is set again on every call so the result is
        // handled with this call's type.
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
        }
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                onGeoCode(type, result, result.getLocation(), result.getAddress());
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                onGeoCode(type, result, result.getLocation(), result.getAddress());
            }
        });
        // Coordinates take priority when either one is non-zero, and 0,0 is read as unknown.
        // Example: (39.9, 116.4) starts a reverse lookup, while (0, 0) with an address starts a
        // forward lookup, and (0, 0) with no address fails at once.
        if (latitude != 0 || longitude != 0) {
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude, longitude)));
        } else if (!TextUtils.isEmpty(address)) {
            geoCoder.geocode(new GeoCodeOption().city("").address(address));
        } else {
            ToastUtil2.showToast("获取目标地址失败");
            loadingFailed();
        }
    }

    private void onGeoCode(int type, SearchResult result, LatLng latLng, String address) {
        if (isFinishing()) {
            return;
        }
        // Either an SDK error or a missing point counts as failure and ends the load.
        if (result.error != SearchResult.ERRORNO.NO_ERROR || latLng == null) {
            LogUtil.log("BaseMapActivity", "地理编码失败：" + result.error);
            ToastUtil2.showToast("获取目标地址失败");
            loadingFailed();
            return;
        }
        LocationInfo info = new LocationInfo();
        info.address = address;
        info.latitude = latLng.latitude;
        info.longitude = latLng.longitude;
        // Type 2 stores the point as my location and reuses the location-ready hook; any other
        // type becomes the destination.
        if (type == 2) {
            myLocation = info;
            onLocationReady();
            return;
        }
        destination = info;
        onGeoCodeReady();
    }

    /** 目的地已取得 */
    protected void onGeoCodeReady() {
    }

    /** 在地图上标出目的地 */
    protected void showDestination() {
        if (destination == null || baiduMap == null) {
            return;
        }
        TextView view = new TextView(this);
        view.setBackgroundColor(0xFFFFFFFF);
        view.setTextColor(0xFF333333);
        view.setPadding(20, 10, 20, 10);
        // Missing parts become empty text, and the address goes on a second line only when
        // present. For example, name "Clinic" with no address shows just "Clinic".
        String name = TextUtils.isEmpty(destination.name) ? "" : destination.name;
        String address = TextUtils.isEmpty(destination.address) ? "" : destination.address;
        view.setText(TextUtils.isEmpty(address) ? name : name + "\n" + address);
        // The last argument is the InfoWindow y offset, so the bubble sits 50 pixels above the
        // point.
        baiduMap.showInfoWindow(new InfoWindow(view, toLatLng(destination), -50));
    }

    /**
     * There is no null check, so callers must pass a non-null info.
     */
    protected static LatLng toLatLng(LocationInfo info) {
        return new LatLng(info.latitude, info.longitude);
    }

    //==========================================================
    // 路线
    //==========================================================

    /**
     * 从我的位置到目的地规划路线
     *
     * @param type 1驾车 2公交 3骑行 4步行
     */
    protected void planRoute(int type) {
        // A route needs both ends; each missing end gets its own message and no search is started.
        if (myLocation == null) {
            ToastUtil2.showToast("正在定位，请稍后");
            return;
        }
        if (destination == null) {
            ToastUtil2.showToast("获取目标地址失败");
            return;
        }
        // A null city becomes an empty string, so the transit option never receives null.
        searchRoute(type, toLatLng(myLocation), toLatLng(destination), myCity == null ? "" : myCity);
    }

    /**
     * 规划路线，结果经 onRouteSummary 回调
     *
     * @param type 1驾车 2公交 3骑行 4步行
     * @param city 公交所在城市
     */
    protected void searchRoute(int type, LatLng from, LatLng to, String city) {
        // The listener is attached once, when the search is created, because it handles all four
        // route kinds.
        if (routeSearch == null) {
            routeSearch = RoutePlanSearch.newInstance();
            routeSearch.setOnGetRoutePlanResultListener(new RouteListener());
        }
        // Stored before the search, so navigateByApp later knows the chosen mode; an unknown type
        // is stored as well.
        routeType = type;
        PlanNode start = PlanNode.withLocation(from);
        PlanNode end = PlanNode.withLocation(to);
        // The dialog opened here is closed in onRoute, or at once in the default branch, where no
        // search starts.
        showLoadingDialog();
        switch (type) {
            case 1:
                routeSearch.drivingSearch(new DrivingRoutePlanOption().from(start).to(end));
                break;
            case 2:
                routeSearch.transitSearch(new TransitRoutePlanOption().from(start).to(end).city(city));
                break;
            case 3:
                routeSearch.bikingSearch(new BikingRoutePlanOption().from(start).to(end));
                break;
            case 4:
                routeSearch.walkingSearch(new WalkingRoutePlanOption().from(start).to(end));
                break;
            default:
                dismissLoadingDialog();
                break;
        }
    }

    /**
     * Maps each result kind back to the type codes that searchRoute uses.
     */
    class RouteListener implements OnGetRoutePlanResultListener {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
            onRoute(4, result, result.getRouteLines());
        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult result) {
            onRoute(2, result, result.getRouteLines());
        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            onRoute(1, result, result.getRouteLines());
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult result) {
            onRoute(3, result, result.getRouteLines());
        }
    }

    private void onRoute(int type, SearchResult result, List<RouteLine> lines) {
        if (isFinishing()) {
            return;
        }
        dismissLoadingDialog();
        // The too-near case is checked before the general error test so that it gets its own
        // message.
        if (result.error == SearchResult.ERRORNO.ST_EN_TOO_NEAR) {
            ToastUtil2.showToast("起终点距离太近");
            return;
        }
        if (result.error != SearchResult.ERRORNO.NO_ERROR || lines == null || lines.size() == 0) {
            ToastUtil2.showToast("未找到路线");
            return;
        }
        // Only the first returned line is reported, even when the SDK offers alternatives.
        RouteLine line = lines.get(0);
        onRouteSummary(type, line.getDistance(), line.getDuration());
    }

    /**
     * 路线结果
     *
     * @param type     1驾车 2公交 3骑行 4步行
     * @param distance 米
     * @param time     秒
     */
    protected void onRouteSummary(int type, int distance, int time) {
    }

    //==========================================================
    // 标记、视野
    //==========================================================

    /** 标出我的位置（带 1000 米范围圈）并移到地图中心 */
    protected void showMyLocationMarker() {
        if (myLocation == null || baiduMap == null) {
            return;
        }
        // Adds a marker and a circle and then pans; nothing is cleared first, so repeated calls
        // stack more overlays.
        showMarkerWithCircle(toLatLng(myLocation), true);
        moveToMyLocation();
    }

    /**
     * 标出一个点
     *
     * @param withCircle 是否加 1000 米范围圈
     */
    protected void showMarkerWithCircle(LatLng point, boolean withCircle) {
        if (baiduMap == null) {
            return;
        }
        baiduMap.addOverlay(new MarkerOptions().position(point));
        if (withCircle) {
            baiduMap.addOverlay(new CircleOptions().center(point).radius(1000).fillColor(0x222E7CF6));
        }
    }

    /** 移到我的位置 */
    protected void moveToMyLocation() {
        if (myLocation == null) {
            ToastUtil2.showToast("正在定位，请稍后");
            return;
        }
        if (baiduMap != null) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(toLatLng(myLocation)));
        }
    }

    /** 按距离（米）缩放：18 级约 50 米，每小一级范围加倍 */
    protected void zoomToDistance(double distance) {
        if (baiduMap == null) {
            return;
        }
        // Starts at level 18 for 50 m and doubles the range for each level down, never going below
        // level 4. Example: 300 m goes 50 to 100 (17), 200 (16), 400 (15), so the zoom is 15;
        // anything up to 50 m stays at 18.
        float zoom = 18;
        double range = 50;
        while (range < distance && zoom > 4) {
            range *= 2;
            zoom--;
        }
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
    }

    /** 距离文字：不到 1000 米为"米"，否则为一位小数的"公里" */
    protected String formatDistance(int distance) {
        // Example: 999 gives "999米" and 1500 gives "1.5公里"; the CHINA locale keeps a dot as the
        // decimal separator.
        if (distance < 1000) {
            return distance + "米";
        }
        return String.format(java.util.Locale.CHINA, "%.1f公里", distance / 1000d);
    }

    /** 以导航目标为目的地，选择导航应用 */
    protected void showNavigationApps(NavTarget target) {
        // startName is ignored: only the end name and point become the destination, replacing any
        // earlier one.
        LocationInfo info = new LocationInfo();
        info.name = target.endName;
        info.latitude = target.latitude;
        info.longitude = target.longitude;
        destination = info;
        navigateByApp();
    }

    //==========================================================
    // 导航
    //==========================================================

    /** 骑行、步行用应用内导航，其他选择已安装的地图应用 */
    protected void navigateByApp() {
        if (myLocation == null || destination == null) {
            ToastUtil2.showToast("获取目标地址失败");
            return;
        }
        // routeType is whatever the last searchRoute set, 0 if none; biking passes 1 to the
        // launcher and walking passes 0.
        if (routeType == 3 || routeType == 4) {
            NaviLauncher.getInstance().startNavi(this, routeType == 3 ? 1 : 0, toLatLng(myLocation), toLatLng(destination));
            return;
        }
        // Only installed apps from NAVI_APPS are offered, and the popup is told which ones to
        // show.
        List<String> apps = getInstalledNaviApps();
        if (apps.size() == 0) {
            ToastUtil2.showToast("请先安装地图应用");
            return;
        }
        if (naviAppPopup == null) {
            naviAppPopup = new NaviAppPopup(this);
            // This activity is the popup's back listener, and onResult handles its TYPE_NAVI_APP
            // task.
            naviAppPopup.setOnPopupBackListener(this);
        }
        naviAppPopup.updateAppVisibility(apps);
        naviAppPopup.showLocation(Gravity.BOTTOM);
    }

    private List<String> getInstalledNaviApps() {
        List<String> apps = new ArrayList<>();
        PackageManager pm = getPackageManager();
        for (String pkg : NAVI_APPS) {
            try {
                // getPackageInfo throws NameNotFoundException for a missing package, so reaching
                // the next line means the app is installed.
                pm.getPackageInfo(pkg, 0);
                apps.add(pkg);
            } catch (PackageManager.NameNotFoundException e) {
                // 未安装
            }
        }
        return apps;
    }

    @Override
    public void onResult(int taskId, int resultId, Object result) {
        // Any other task goes to the base class unchanged.
        if (taskId != TYPE_NAVI_APP) {
            super.onResult(taskId, resultId, result);
            return;
        }
        double lat = destination.latitude;
        double lng = destination.longitude;
        // The name is URL-encoded so spaces or symbols cannot break the query; a blank name falls
        // back to a default label.
        String name = Uri.encode(TextUtils.isEmpty(destination.name) ? "目的地" : destination.name);
        String uri;
        // resultId 1, 2 and 3 follow the order of NAVI_APPS, which is why resultId - 1 picks the
        // package below; any other value does nothing.
        switch (resultId) {
            case 1:
                uri = "baidumap://map/direction?destination=latlng:" + lat + "," + lng + "|name:" + name + "&coord_type=bd09ll&mode=driving";
                break;
            case 2:
                uri = "qqmap://map/routeplan?type=drive&to=" + name + "&tocoord=" + lat + "," + lng;
                break;
            case 3:
                uri = "androidamap://route?sourceApplication=app&dlat=" + lat + "&dlon=" + lng + "&dname=" + name + "&dev=0&t=0";
                break;
            default:
                return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Setting the package makes the link open in the chosen app rather than in whichever app
        // claims the scheme.
        intent.setPackage(NAVI_APPS[resultId - 1]);
        startActivity(intent);
    }

    //==========================================================
    // 周边
    //==========================================================

    /** 在目的地周边 2 公里内搜索 */
    protected void searchNearbyPoi(final String keyword) {
        if (destination == null) {
            return;
        }
        if (poiSearch == null) {
            poiSearch = PoiSearch.newInstance();
        }
        // The listener is set again on each call so that the empty-result message names this
        // call's keyword.
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                // The dialog is closed before the error check, so it is closed on failure too.
                dismissLoadingDialog();
                List<PoiInfo> pois = result.getAllPoi();
                if (result.error != SearchResult.ERRORNO.NO_ERROR || pois == null || pois.size() == 0) {
                    ToastUtil2.showToast("附近没有找到" + keyword);
                    return;
                }
                onPoiFound(keyword, pois);
            }
        });
        showLoadingDialog();
        // Searches within 2000 meters of the destination, not of my location.
        poiSearch.searchNearby(new PoiNearbySearchOption().keyword(keyword).location(toLatLng(destination)).radius(2000));
    }

    /** 周边结果：标出最近的一处 */
    protected void onPoiFound(String keyword, List<PoiInfo> pois) {
        // Shows only the first result; unlike the other drawing methods, it does not check
        // baiduMap for null.
        PoiInfo poi = pois.get(0);
        TextView view = new TextView(this);
        view.setBackgroundColor(0xFFFFFFFF);
        view.setTextColor(0xFF333333);
        view.setPadding(20, 10, 20, 10);
        view.setText(poi.name + "\n" + poi.address);
        baiduMap.showInfoWindow(new InfoWindow(view, poi.location, -50));
    }

    /** 百度地图 key 验证失败 */
    public void onMapKeyError() {
        ToastUtil2.showToast("地图服务验证失败");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map SDK needs lifecycle events forwarded to MapView; the null check covers
        // subclasses that have no map.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering and releasing every SDK object stops callbacks and frees native resources;
        // super runs last so the activity is still intact while they are released.
        BDSDKInitReceiver.getInstance().unregister(this);
        stopLocation();
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        if (routeSearch != null) {
            routeSearch.destroy();
        }
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }
}
