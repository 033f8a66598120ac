package com.brivinia.fenhuangpat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.brivinia.fenhuangpat.ui.activity.MainActivity;
import com.brivinia.fenhuangpat.ui.activity.MainApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import mhos.ui.activity.HospitailHomeActivity;
import modulebase.ui.adapter.ItemPagerAdapter;
import testsupport.BackendTest;

/**
 * APP-2 路由表；TAB-4 订单页签每行按路由名打开它的订单列表
 */
public class RouteTableTest extends BackendTest {

    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

    @Test
    public void routeNamesMapToClassesAndUnknownNamesToNull() {
        assertEquals(HospitailHomeActivity.class, app.getActivityClass("HospitailIndexActivity"));
        assertNull(app.getActivityClass(null));
        assertNull(app.getActivityClass("CCBMainActivity"));
        assertNull(app.getActivityClass("MMineIntegralDetailsActivity"));
    }

    @Test
    public void orderRowsOpenTheirOrderLists() {
        // 主界面的「订单」页签
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        opened.add(c);
        MainActivity host = c.setup().get();
        ViewPager tabs = host.findViewById(R.id.view_pager);
        tabs.setCurrentItem(3);
        ViewGroup list = ((ItemPagerAdapter) tabs.getAdapter()).pages.get(3).getContentView().findViewById(R.id.order_list_ll);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        String[] routes = {"RegisteredOrderActivityNew", "MRoomOrderActivity", "PrescriptionPatActivity",
                "MDocQueryActivity", "MMinePlusActivity", "DrugOrderListActivity", "MDrugActivityOrder",
                "PhysicalOrderListActivity", "NurseOrderActivityDemind2", "SupportOrderListActivity",
                "FoodOrderActivity", "StandByOrderActivity"};
        assertEquals(routes.length, list.getChildCount());
        for (int i = 0; i < routes.length; i++) {
            Class<?> cls = app.getActivityClass(routes[i]);
            assertNotNull(routes[i], cls);
            list.getChildAt(i).performClick();
            Intent opened = StartChainTest.next(host);
            assertNotNull(routes[i], opened);
            assertEquals(cls.getName(), opened.getComponent().getClassName());
            if ("MDocQueryActivity".equals(routes[i])) {
                assertEquals("2", opened.getStringExtra("arg0"));
            }
        }
    }
}
