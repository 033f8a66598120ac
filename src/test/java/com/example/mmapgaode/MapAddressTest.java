/*
 * Drives the map module's screens by walking the real UI path after a screen-driven login. One
 * helper goes from the home nurse tab through service choice, service details, the address list
 * and the new-address form into the map address search. Another goes from the health banner into
 * the hand-ring track map. The search test registers itself on the default EventBus only around
 * the row tap, so onPicked can record an AddressPickedEvent delivered during that window into the
 * picked field, which is read after unregistering. The track tests read the map's polylines and
 * markers, or clear the track table first to check the empty-data toast.
 */
package com.example.mmapgaode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps2d.MapView;
import com.example.mmapgaode.ui.activity.HandRingActivity;
import com.example.mmapgaode.ui.activity.NurseServiceAddressGActivity;
import com.elvitec.pat.mhealthcare.ui.activity.HealthMainActivity;
import com.elvitec.pat.mhealthcare.ui.activity.HealthcareActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import dranodor.ui.activity.nurse.AddServiceAddressActivity;
import dranodor.ui.activity.nurse.ServiceAddressListActivity;
import dranodor.ui.activity.nurse2.ChooseNurseServiceActivity2;
import dranodor.ui.activity.nurse2.ServiceDetailsActivity2;
import modulebase.ui.event.AddressPickedEvent;
import testsupport.BackendTest;

/**
 * 地图：护理服务地址的地点搜索和手环轨迹（从健康数据打开，页面在地图模块里）。
 */
public class MapAddressTest extends BackendTest {

    @Before
    public void login() {
        // Every test starts from a logged-in home screen, which is where both navigation helpers
        // begin.
        loginThroughScreen();
    }

    /**
     * 首页“上门护理”→ 服务目录第一项的“下一步” → 详情点地址 → 地址列表点新增 → 新增服务地址：选好省市区，点街道 → 地图选址页（带选的市）
     */
    private Activity openAddressSearch() {
        tap(mainTab(0).findViewById(dranodor.R.id.rv_nurse));
        RecyclerView services = openStarted(ChooseNurseServiceActivity2.class).findViewById(dranodor.R.id.rc_service);
        // The service list fills in asynchronously, and tapping row 0 before the adapter holds
        // both items would find no row.
        waitFor(() -> services.getAdapter() != null && services.getAdapter().getItemCount() == 2);
        tap(row(services, 0).findViewById(dranodor.R.id.tv_next));
        tap(openStarted(ServiceDetailsActivity2.class).findViewById(dranodor.R.id.rv_address));
        tap(openStarted(ServiceAddressListActivity.class).findViewById(dranodor.R.id.tv_add_address));
        Activity add = openStarted(AddServiceAddressActivity.class);
        // A one-element array lets the polling lambda hand the popup it found back out, since a
        // lambda can only capture effectively final locals.
        PopupWindow[] picker = new PopupWindow[1];
        // 省市区表到了以后点才弹出选择框
        waitFor(() -> {
            // The tap is repeated on every poll. A tap made before the area table has loaded opens
            // nothing, so polling keeps tapping until the latest popup window is showing.
            tap(add.findViewById(dranodor.R.id.rv_province));
            picker[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return picker[0] != null && picker[0].isShowing();
        });
        // This confirms whatever the wheels show by default, and the street tap that follows is
        // what opens the map address search.
        tap(picker[0].getContentView().findViewById(dranodor.R.id.bt_confirm));
        tap(add.findViewById(dranodor.R.id.tv_street));
        return openStarted(NurseServiceAddressGActivity.class);
    }

    /** 首页 banner“健康监测”（路由 HealthMainActivity）→ 健康主页 → 健康监测 → 手环 */
    private Activity openHandRing() {
        tapHomeBanner("健康监测");
        tap(openStarted(HealthMainActivity.class).findViewById(com.elvitec.pat.mhealthcare.R.id.rl_healthcare));
        tap(openStarted(HealthcareActivity.class).findViewById(com.elvitec.pat.mhealthcare.R.id.tv_hand_ring));
        return openStarted(HandRingActivity.class);
    }

    /**
     * This field is set by onPicked and stays null if no event arrives, in which case the later
     * getAddress call throws.
     */
    private AddressPickedEvent picked;

    @Subscribe
    public void onPicked(AddressPickedEvent event) {
        picked = event;
    }

    // 输入“医院”列出含它的地点，一行写出省、市和地址，点一行把地址和坐标发回调用方
    @Test
    public void keywordSearchListsPlacesAndTapReturnsTheAddress() {
        Activity a = openAddressSearch();
        RecyclerView list = a.findViewById(R.id.rc_data);
        ((EditText) a.findViewById(R.id.et_search)).setText("医院");
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Registration happens only after the list is filled, and unregistering sits in finally,
        // so a failed assertion still removes this test object from the default bus.
        EventBus.getDefault().register(this);
        try {
            assertEquals("浙江省杭州市示例路1号", ((TextView) row(list, 0).findViewById(R.id.tv_details)).getText().toString());
            tap(row(list, 0).findViewById(R.id.rl_content));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("示例市第一人民医院", picked.getAddress());
        assertEquals("30.3", picked.getLatitude());
        // The search screen closes itself after reporting the chosen place.
        assertTrue(a.isFinishing());
    }

    @Test
    public void handRingTrackIsDrawn() {
        Activity a = openHandRing();
        MapView map = a.findViewById(R.id.map);
        // This polls until exactly one polyline is drawn, and the single marker is checked only
        // after that.
        waitFor(() -> map.getMap().getPolylines().size() == 1);
        assertEquals(1, map.getMap().getMarkers().size());
    }

    @Test
    public void showingDataWithoutATrackSaysNone() {
        // With the track table emptied before the screen opens, the title-bar action finds nothing
        // to show and reports the no-data toast.
        server.store().table("handRingTracks").clear();
        Activity a = openHandRing();
        tap(a.findViewById(modulebase.R.id.bar_right_tv));
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }
}
