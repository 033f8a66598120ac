package com.example.mmapgaode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps2d.MapView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import modulebase.net.manager.ApiUrls;
import modulebase.net.manager.UserSession;
import modulebase.net.res.pat.UserPat;
import testsupport.BackendTest;

/**
 * 地图：护理服务地址的地点搜索（MAP-1）和手环轨迹（HEA-6 的页面在这里）。
 */
public class MapAddressTest extends BackendTest {

    @Before
    public void login() {
        JsonObject user = server.store().userByMobile("13800000000");
        ApiUrls.setToken(server.store().login(user));
        UserPat pat = new UserPat();
        pat.id = user.get("id").getAsString();
        UserSession.setUser(pat);
    }

    private Activity route(String name, String... args) {
        Class<? extends Activity> cls = (Class<? extends Activity>) UserSession.getActivityClass(name);
        assertNotNull("route " + name, cls);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < args.length; i++) {
            intent.putExtra("arg" + i, args[i]);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    // MAP-1：地点搜索服务在这里没有（替身答无结果），输入关键字后列表为空，不出错
    @Test
    public void keywordSearchRunsAgainstTheSearchService() {
        Activity a = route("NurseServiceAddressGActivity", "0571", "30.27", "120.15");
        RecyclerView list = a.findViewById(R.id.rc_data);
        ((EditText) a.findViewById(R.id.et_search)).setText("医院");
        waitFor(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    // HEA-6
    @Test
    public void handRingTrackIsDrawn() {
        Activity a = route("HandRingActivity");
        MapView map = a.findViewById(R.id.map);
        waitFor(() -> map.getMap().getPolylines().size() == 1);
        assertEquals(1, map.getMap().getMarkers().size());
    }

    @Test
    public void showingDataWithoutATrackSaysNone() {
        server.store().table("handRingTracks").clear();
        Activity a = route("HandRingActivity");
        a.findViewById(modulebase.R.id.bar_right_tv).performClick();
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }
}
