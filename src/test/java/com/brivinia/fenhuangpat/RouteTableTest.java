/*
 * Checks the application's route table, which maps route names to activity classes, and checks
 * that each row of the order tab opens the class its route name maps to. The order test ties the
 * routes array to the rows by position. Row i must open routes[i], and the array length must equal
 * the row count.
 */
package com.brivinia.fenhuangpat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.ViewGroup;


import com.brivinia.fenhuangpat.ui.activity.MainApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import mhos.ui.activity.HospitailHomeActivity;
import testsupport.BackendTest;

/**
 * 路由表；订单页签每行按路由名打开它的订单列表
 */
public class RouteTableTest extends BackendTest {

    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

    @Test
    public void routeNamesMapToClassesAndUnknownNamesToNull() {
        // A route name can map to a class with a different name.
        assertEquals(HospitailHomeActivity.class, app.getActivityClass("HospitailIndexActivity"));
        // Both null and a name with no entry give null.
        assertNull(app.getActivityClass(null));
        assertNull(app.getActivityClass("CCBMainActivity"));
        assertNull(app.getActivityClass("MMineIntegralDetailsActivity"));
    }

    @Test
    public void orderRowsOpenTheirOrderLists() {
        // 登录后主界面的「订单」页签（没登录时点它先去登录）
        loginThroughScreen();
        ViewGroup list = mainTab(3).findViewById(R.id.order_list_ll);
        String[] routes = {"RegisteredOrderActivityNew", "MRoomOrderActivity", "PrescriptionPatActivity",
                "MDocQueryActivity", "MMinePlusActivity", "DrugOrderListActivity", "MDrugActivityOrder",
                "PhysicalOrderListActivity", "NurseOrderActivityDemind2", "SupportOrderListActivity",
                "FoodOrderActivity", "StandByOrderActivity"};
        assertEquals(routes.length, list.getChildCount());
        for (int i = 0; i < routes.length; i++) {
            Class<?> cls = app.getActivityClass(routes[i]);
            assertNotNull(routes[i], cls);
            tap(list.getChildAt(i));
            // The row's context is cast to Activity so that its started intents are read, with the
            // application's queue as fallback.
            Intent opened = StartChainTest.next((android.app.Activity) list.getContext());
            assertNotNull(routes[i], opened);
            assertEquals(cls.getName(), opened.getComponent().getClassName());
            if ("MDocQueryActivity".equals(routes[i])) {
                // Only the consult-order row has its extra checked: it opens the query page with
                // arg0 "2". The other rows are checked by class alone.
                assertEquals("2", opened.getStringExtra("arg0"));
            }
        }
    }
}
