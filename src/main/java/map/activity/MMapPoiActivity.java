/*
 * Shows the passed-in location on a map and searches nearby places by category. After onCreate
 * reads the "bean" extra, a one-second delayed handler message triggers onLoadingRetry, which
 * geocodes that location. onGeoCodeReady then shows it as the destination. Category rows search
 * only once a destination exists.
 */
package map.activity;

import android.os.Bundle;
import android.os.Message;

import modulebase.util.common.LogUtil;
import map.R;
import modulebase.ui.bean.LocationInfo;

/**
 * 地图poi周边
 */
public class MMapPoiActivity extends BaseMapActivity {

    private LocationInfo location;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.mmap_activity_poi, true);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1,"周边");
        mapView = findViewById(R.id.map_view);
        findViewById(R.id.map_poi_dining_rl).setOnClickListener(this);
        findViewById(R.id.map_poi_drug_rl).setOnClickListener(this);
        findViewById(R.id.map_poi_hotel_rl).setOnClickListener(this);
        findViewById(R.id.map_poi_bank_rl).setOnClickListener(this);
        findViewById(R.id.map_poi_jyz_rl).setOnClickListener(this);
        baiduMap = mapView.getMap();
        location = (LocationInfo) readSerializableExtra("bean");
        if (location==null){
            LogUtil.log("BaseMapActivity","需要传入位置信息");
            finish();
            return;
        }
        // Geocoding starts only after this one-second delay, when onMessage receives the message.
        getHandler().sendEmptyMessageDelayed(1,1000);
    }

    @Override
    protected void onMessage(Message msg) {
        // Any message restarts geocoding, whatever its what value.
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        geocodeAddress(1, location.getLatitude(), location.getLongitude(), location.address);
    }


    @Override
    protected void onBarClick(int resId) {
        // Until geocoding sets a destination, taps are only logged and ignored.
        if (destination==null){
            LogUtil.log("----","获取目标地址失败");
            return;
        }
        // Each row searches by a fixed keyword: pharmacy, hotel, bank, restaurant or gas station.
        if (resId== R.id.map_poi_drug_rl){
            searchNearbyPoi("药店");
        }else if (resId==R.id.map_poi_hotel_rl){
            searchNearbyPoi("酒店");
        }else if (resId==R.id.map_poi_bank_rl){
            searchNearbyPoi("银行");
        }else if (resId==R.id.map_poi_dining_rl){
            searchNearbyPoi("餐厅");
        }else if (resId==R.id.map_poi_jyz_rl){
            searchNearbyPoi("加油站");
        }
    }

    @Override
    protected void onGeoCodeReady() {
        showDestination();
        hideLoading();
    }


}
