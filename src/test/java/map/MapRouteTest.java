package map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dranodor.ui.activity.hos.HospitaDetailsActivity;
import map.activity.MMapActivity;
import map.activity.MMapPoiActivity;
import modulebase.ui.bean.LocationInfo;
import testsupport.BackendTest;

/**
 * MAP-1 路线、MAP-2 周边：百度地图的替身上定位、地理编码、路线
 */
public class MapRouteTest extends BackendTest {

    private Intent mapIntent(Class<?> cls, LocationInfo info) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (info != null) {
            intent.putExtra("bean", info);
        }
        return intent;
    }

    private LocationInfo hospital() {
        LocationInfo info = new LocationInfo();
        info.type = 1;
        info.name = "示范医院";
        info.address = "示范路1号";
        info.latitude = 30.30;
        info.longitude = 120.20;
        return info;
    }

    private void setMyPosition(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
    }

    // MAP-1：医院导航页的「地图」一行 → 地图页；定位后按医院的地址地理编码，驾车出路线
    @Test
    public void routeByCarShowsSummaryBar() {
        setMyPosition(30.27, 120.16);
        HospitaDetailsActivity details = open(HospitaDetailsActivity.class, null, "01001");
        TextView intro = details.findViewById(dranodor.R.id.hos_msg_tv);
        waitFor(() -> intro.getText().length() > 0);
        details.findViewById(dranodor.R.id.hos_map_rl).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(MMapActivity.class.getName(), next.getComponent().getClassName());

        MMapActivity page = Robolectric.buildActivity(MMapActivity.class, next).setup().get();
        View bar = page.findViewById(R.id.map_msg_rl);
        TextView msg = page.findViewById(R.id.map_msg_tv);
        assertEquals(View.GONE, bar.getVisibility());
        page.findViewById(R.id.map_trip_small_car_rl).performClick();
        waitFor(() -> bar.getVisibility() == View.VISIBLE);
        // 约 5 公里直线 x1.3，驾车 30km/h
        assertTrue(msg.getText().toString(), msg.getText().toString().matches("\\d+分钟    \\d+\\.\\d+公里"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.map_navigation_tv).getVisibility());
        // 公交隐藏导航
        page.findViewById(R.id.map_trip_big_car_rl).performClick();
        waitFor(() -> page.findViewById(R.id.map_navigation_tv).getVisibility() == View.GONE);
    }

    @Test
    public void withoutBeanPageCloses() {
        MMapActivity page = Robolectric.buildActivity(MMapActivity.class, mapIntent(MMapActivity.class, null)).setup().get();
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutPositionRouteAsksToWait() {
        MMapActivity page = Robolectric.buildActivity(MMapActivity.class, mapIntent(MMapActivity.class, hospital())).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("定位失败，请开启定位权限", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.map_trip_walk_rl).performClick();
        assertEquals("正在定位，请稍后", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nearbyTapBeforeGeocodeIsIgnored() {
        MMapPoiActivity page = Robolectric.buildActivity(MMapPoiActivity.class, mapIntent(MMapPoiActivity.class, hospital())).setup().get();
        page.findViewById(R.id.map_poi_drug_rl).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        // 一秒后地理编码，之后可搜索；替身没有周边搜索服务
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        waitFor(() -> {
            page.findViewById(R.id.map_poi_bank_rl).performClick();
            return ShadowToast.getTextOfLatestToast() != null;
        });
        waitFor(() -> "附近没有找到银行".equals(ShadowToast.getTextOfLatestToast()));
    }
}
