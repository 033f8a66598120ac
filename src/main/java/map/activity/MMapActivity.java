/*
 * Shows a route map to a location passed in through the "bean" extra. The user plans a route by
 * one of four travel modes and can start app navigation. Startup runs as a chain: onCreate reads
 * the location and calls onLoadingRetry, which starts locating. onLocationReady then geocodes the
 * target, and onGeoCodeReady fills in and shows the destination. Route results arrive through
 * onRouteSummary, which reveals a panel with duration and distance.
 */
package map.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.retrofits.util.JsonUtil;
import map.R;
import modulebase.common.utils.AppInfo;
import modulebase.util.common.LogUtil;
import modulebase.ui.bean.LocationInfo;

public class MMapActivity extends BaseMapActivity {
    /**
     * Target passed in by the caller; onCreate finishes the activity when it is missing, so later
     * callbacks read it without a null check.
     */
    protected LocationInfo location;
    private TextView msgText;
    private View msgLayout;
    private TextView navigationView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.mmap_activity, true);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1,"地图导航");
        mapView = findViewById(R.id.map_view);
        msgLayout=findViewById(R.id.map_msg_rl);
        msgText=findViewById(R.id.map_msg_tv);
        navigationView= findViewById(R.id.map_navigation_tv);
        navigationView.setOnClickListener(this);
        // Stays hidden until the first route summary arrives.
        msgLayout.setVisibility(View.GONE);
        //绑定出行方式点击事件
        findViewById(R.id.map_trip_small_car_rl).setOnClickListener(this);
        findViewById(R.id.map_trip_big_car_rl).setOnClickListener(this);
        findViewById(R.id.map_trip_bike_rl).setOnClickListener(this);
        findViewById(R.id.map_trip_walk_rl).setOnClickListener(this);
        baiduMap = mapView.getMap();
        location = (LocationInfo) readSerializableExtra("bean");
        // Returning here skips onLoadingRetry, so no location request starts for a missing target.
        if (location==null){
            LogUtil.log("BaseMapActivity","需要传入位置信息");
            finish();
            return;
        }
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        startLocation();
    }

    @Override
    protected void onBarClick(int resId) {
        LogUtil.log("目的地", JsonUtil.toJson(destination));
        LogUtil.log("我的位置", JsonUtil.toJson(myLocation));
        // Each travel-mode row maps to a fixed route code: small car 1, big car 2, bike 3, walk 4.
        // The navigation label starts app navigation instead.
        if (resId==R.id.map_trip_small_car_rl){
            planRoute(1);
        }else if (resId==R.id.map_trip_big_car_rl){
            planRoute(2);
        }else if (resId==R.id.map_trip_bike_rl){
            planRoute(3);
        }else if (resId==R.id.map_trip_walk_rl){
            planRoute(4);
        }else if (resId==R.id.map_navigation_tv){
            navigateByApp();
        }
    }

    @Override
    protected void onLocationReady() {
        geocodeAddress(1, location.getLatitude(), location.getLongitude(), location.address);
    }


    @Override
    protected void onGeoCodeReady() {
        destination.name=location.name;
        destination.address=location.address;
        showDestination();
        hideLoading();
    }


    @Override
    protected void onRouteSummary(int type, int distance, int time) {
        // Types 1, 3 and 4 show the navigation label and type 2 hides it; any other type leaves
        // its visibility unchanged.
        switch (type){
            case 1:
                navigationView.setVisibility(View.VISIBLE);
                break;
            case 2:
                navigationView.setVisibility(View.GONE);
                break;
            case 3:
                navigationView.setVisibility(View.VISIBLE);
                break;
            case 4:
                navigationView.setVisibility(View.VISIBLE);
                break;
        }
        double km=distance/1000.0;
        // Truncates to two decimals rather than rounding: 12345 m gives 12.345, then 1234.5 is
        // cast to 1234, so 12.34.
        km=(int)(km*100)/100.0;
        msgLayout.setVisibility(View.VISIBLE);
        msgText.setText(formatDuration(time)+"    "+km+"公里");
        Point point = new Point();
        // Pins the zoom controls 45 dp from the right edge and 170 dp from the bottom of the map
        // view.
        point.set((int) (mapView.getWidth() - AppInfo.getInstance().dpToPx(45)), (int) (mapView.getHeight() - AppInfo.getInstance().dpToPx(170)));
        mapView.setZoomControlsPosition(point);

    }

    /**
     * Builds a day/hour/minute label from seconds, dropping leftover seconds and zero parts: 3725
     * gives 1小时2分钟 (day 0, hour 1, minute 2, 5 s dropped).
     */
    private String formatDuration(int duration){
        int secondUnit=duration%60;
        int minuteTotal=duration/60;
        int minuteUnit=minuteTotal%60;
        int hoursTotal=minuteTotal/60;
        int hoursUnit=hoursTotal%24;
        int day=hoursTotal/24;
        String result="";
        if (day>0){
            result=day+"天";
        }
        if (hoursUnit>0){
            result=result+hoursUnit+"小时";
        }
        if (minuteUnit>0){
            result=result+minuteUnit+"分钟";
        }
        // Any duration under 60 seconds leaves the string empty, so it is shown as one minute.
        if (TextUtils.isEmpty(result)){
            result="1分钟";
        }
        return result;
    }
}
