/*
 * Drives the map pages reached from a hospital's guide page, with map and location on test
 * doubles, and checks location handling, geocoding of the hospital address, routes and nearby
 * search. guide reaches a hospital's guide page from the home screen. setMyPosition grants
 * location permission and feeds in a GPS fix. infoWindow reads the text of the map view's last
 * child, and loadingLayer finds the page's loading overlay. When the fix is set before the map
 * opens, the page geocodes straight away. Without it, the page fails first and must be retried
 * after the fix is supplied.
 */
package map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.library.baseui.view.loading.LoadingView;

import dranodor.ui.activity.MDocFunsActivity;
import dranodor.ui.activity.hos.HospitaDetailsActivity;
import dranodor.ui.activity.hos.HospitaOptionlActivity;
import map.activity.MMapActivity;
import map.activity.MMapPoiActivity;
import mhos.net.res.registered.YyghYyxx;
import testsupport.BackendTest;

/**
 * 路线、周边：从医院导航页进地图，百度地图的替身上定位、按医院地址地理编码、路线、周边搜索
 */
public class MapRouteTest extends BackendTest {

    private void setMyPosition(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        // Fine location is granted, then a GPS fix stamped with the current time is pushed through
        // the shadow location manager.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
    }

    /** 首页“全部应用” → “医院导航” → 医院列表里点 hosId → 医院导航页，等介绍到 */
    private HospitaDetailsActivity guide(String hosId) {
        tap(mainTab(0).findViewById(dranodor.R.id.mdoc_home_fun8_tv));
        tap(openStarted(MDocFunsActivity.class).findViewById(dranodor.R.id.mdoc_home_fun6_tv));
        ListView hospitals = openStarted(HospitaOptionlActivity.class).findViewById(dranodor.R.id.lv);
        // Waits for both hospitals, then taps each of the first two rows whose yyid matches hosId.
        waitFor(() -> hospitals.getAdapter() != null && hospitals.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            if (hosId.equals(((YyghYyxx) hospitals.getAdapter().getItem(i)).yyid)) {
                tapRow(hospitals, i);
            }
        }
        HospitaDetailsActivity details = openStarted(HospitaDetailsActivity.class);
        TextView intro = details.findViewById(dranodor.R.id.hos_msg_tv);
        // The guide page is returned only once its introduction text is non-empty, so callers tap
        // a loaded page.
        waitFor(() -> intro.getText().length() > 0);
        return details;
    }

    /** 地图上最后显示的信息窗的文字 */
    private static String infoWindow(Activity page) {
        ViewGroup map = page.findViewById(R.id.map_view);
        int n = map.getChildCount();
        // A map with no children gives an empty string. Otherwise the result is the last child's
        // text, the most recently added info window.
        return n == 0 ? "" : String.valueOf(((TextView) map.getChildAt(n - 1)).getText());
    }

    // 示例市中医院（01002）的导航页点「地图」→ 地图页；定位后按医院的地址地理编码，驾车出路线，公交不给导航
    @Test
    public void routeByCarFromHospitalGuide() {
        setMyPosition(30.27, 120.16);
        tap(guide("01002").findViewById(dranodor.R.id.hos_map_rl));
        MMapActivity page = openStarted(MMapActivity.class);
        View bar = page.findViewById(R.id.map_msg_rl);
        TextView msg = page.findViewById(R.id.map_msg_tv);
        // The route bar starts hidden and only appears after a route is chosen.
        assertEquals(View.GONE, bar.getVisibility());
        waitFor(() -> infoWindow(page).contains("示例路8号"));
        assertFalse(loadingLayer(page).isShown());
        tap(page.findViewById(R.id.map_trip_small_car_rl));
        waitFor(() -> bar.getVisibility() == View.VISIBLE);
        // The route text must be whole minutes, four spaces, then decimal kilometres, for example
        // 12分钟    3.4公里. The text is passed as the failure message so a mismatch shows what
        // appeared.
        assertTrue(msg.getText().toString(), msg.getText().toString().matches("\\d+分钟    \\d+\\.\\d+公里"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.map_navigation_tv).getVisibility());
        tap(page.findViewById(R.id.map_trip_big_car_rl));
        // Choosing the other transit option hides the navigation button again.
        waitFor(() -> page.findViewById(R.id.map_navigation_tv).getVisibility() == View.GONE);
    }

    // 没有定位权限时提示开启，地图页写着加载失败；开了定位后点它重新加载，地图标出医院，加载层收起
    @Test
    public void withoutPositionTheMapAsksAndRetries() {
        tap(guide("01001").findViewById(dranodor.R.id.hos_map_rl));
        MMapActivity page = openStarted(MMapActivity.class);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // With no permission granted, the page toasts and its loading layer stays shown, with the
        // retry text in the layer's second child.
        assertEquals("定位失败，请开启定位权限", ShadowToast.getTextOfLatestToast());
        LoadingView loading = loadingLayer(page);
        assertTrue(loading.isShown());
        assertEquals("加载失败，点击重新加载", ((TextView) loading.getChildAt(1)).getText().toString());
        setMyPosition(30.27, 120.16);
        // Once a fix exists, tapping the loading layer reloads and geocodes, and the layer is then
        // hidden.
        tap(loading);
        waitFor(() -> infoWindow(page).contains("示例路1号"));
        assertFalse(loading.isShown());
    }

    /** 页面的加载层 */
    private static LoadingView loadingLayer(Activity page) {
        return loadingLayer((ViewGroup) page.getWindow().getDecorView());
    }

    /**
     * Depth-first search that returns the first LoadingView met in child order, or null if the
     * tree holds none.
     */
    private static LoadingView loadingLayer(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            LoadingView found = v instanceof LoadingView ? (LoadingView) v
                    : v instanceof ViewGroup ? loadingLayer((ViewGroup) v) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // 导航页的「周边服务」→ 周边页（不带位置的第二次启动自行关闭）；地理编码后附近的药店显示在地图上，2 公里外的加油站没有
    @Test
    public void nearbyPlaceFromHospitalGuide() {
        tap(guide("01002").findViewById(modulebase.R.id.bar_right_tv));
        MMapPoiActivity page = openStarted(MMapPoiActivity.class);
        // No further activity is left in the application's started queue after the nearby page
        // opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // 一秒后按医院地址地理编码，地图标出医院
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        waitFor(() -> infoWindow(page).contains("示例路8号"));
        assertFalse(loadingLayer(page).isShown());
        tap(page.findViewById(R.id.map_poi_drug_rl));
        // The drugstore search puts its first result's info window on the map. The gas-station
        // search finds nothing within range and toasts instead.
        waitFor(() -> infoWindow(page).startsWith("国医堂药店"));
        tap(page.findViewById(R.id.map_poi_jyz_rl));
        waitFor(() -> "附近没有找到加油站".equals(ShadowToast.getTextOfLatestToast()));
    }
}
