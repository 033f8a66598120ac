/*
 * Drives the health screens against the fake backend: the health home and monitoring pages,
 * blood-sugar records, device binding and unbinding, granting health data to other users, and
 * viewing a granted track. The private helpers chain navigation (healthHome, then monitoring, then
 * grants) and wrap the started-intent, toast and dialog checks. table reads the backend store,
 * which tests seed or edit before login and inspect after each action. Several tests log in again
 * as the second fixture user to see the grant from the receiving side.
 */
package com.elvitec.pat.mhealthcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps2d.MapView;
import com.elvitec.pat.mhealthcare.ui.activity.AddMarkActivity;
import com.elvitec.pat.mhealthcare.ui.activity.BindDeviceActivity;
import com.elvitec.pat.mhealthcare.ui.activity.BloodPressureActivity;
import com.elvitec.pat.mhealthcare.ui.activity.BloodSugarActivity;
import com.elvitec.pat.mhealthcare.ui.activity.HealthMainActivity;
import com.elvitec.pat.mhealthcare.ui.activity.HealthcareActivity;
import com.elvitec.pat.mhealthcare.ui.activity.MyDeviceActivity;
import com.elvitec.pat.mhealthcare.ui.activity.authorize.AuthorizeActivity;
import com.elvitec.pat.mhealthcare.ui.activity.authorize.AuthorizeDataQueryActivity;
import com.example.mmapgaode.ui.activity.HandRingActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiConfig;
import modulebase.net.res.authorize.SearchAllDataRes;
import testsupport.BackendTest;

/**
 * 健康数据：健康主页、健康监测、血糖、设备、数据授权、看别人授权的手环轨迹。
 */
public class HealthDataTest extends BackendTest {

    /** 首页 banner“健康监测”打开健康主页 */
    private Activity healthHome() {
        tapHomeBanner("健康监测");
        return openStarted(HealthMainActivity.class);
    }

    /** 健康主页 → 健康监测 */
    private HealthcareActivity monitoring(Activity home) {
        tap(home.findViewById(R.id.rl_healthcare));
        return openStarted(HealthcareActivity.class);
    }

    /** 健康监测底部的授权记录 */
    private AuthorizeDataQueryActivity grants() {
        tap(monitoring(healthHome()).findViewById(R.id.rv_bottom));
        return openStarted(AuthorizeDataQueryActivity.class);
    }

    /**
     * Returns null when nothing was started or the intent has no component, so a caller can assert
     * which class opened, if any.
     */
    private Class<?> next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null || i.getComponent() == null ? null : classOf(i);
    }

    /**
     * Resolves the started class by name. An unknown name fails the test as an AssertionError
     * rather than a checked exception.
     */
    private static Class<?> classOf(Intent i) {
        try {
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void confirmDialog() {
        // Casts the latest dialog to the AndroidX AlertDialog and taps its positive button. Any
        // other dialog type fails with a ClassCastException.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private void clickRight(Activity a) {
        tap(a.findViewById(modulebase.R.id.bar_right_tv));
    }

    /**
     * Sums the rows over every page view inside the pager, because which page holds them is not
     * fixed. For example, pages with 1 and 0 rows give 1.
     */
    private static int rowsOf(ViewGroup pager) {
        int n = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            n += ((ViewGroup) pager.getChildAt(i).findViewById(R.id.ll_list)).getChildCount();
        }
        return n;
    }

    private List<JsonObject> table(String name) {
        return server.store().table(name);
    }

    // 健康主页只有一页，从它进健康监测；积分详情进积分记录页
    @Test
    public void healthHomeLeadsToMonitoringAndPoints() {
        loginThroughScreen();
        Activity a = healthHome();
        tap(a.findViewById(R.id.rl_healthcare));
        // The intent is read directly and then started with start(), instead of going through
        // openStarted.
        Intent care = shadowOf(a).getNextStartedActivity();
        assertEquals(HealthcareActivity.class, classOf(care));
        HealthcareActivity c = start(HealthcareActivity.class, care);
        // 积分面板随积分的回复才显示
        waitFor(() -> c.findViewById(R.id.ll_top).getVisibility() == View.VISIBLE);
        tap(c.findViewById(R.id.tv_details));
        // next returns the started class, which is compared with the points-record page.
        assertEquals(mmine.ui.activity.integral.MMineIntegralActivity.class, next(c));
    }

    // 积分面板；血压、心率进同一页（心率带 "2"）；没登录令牌时提示后台的话
    @Test
    public void monitoringShowsPointsAndOpensHeartRate() {
        loginThroughScreen();
        Activity home = healthHome();
        HealthcareActivity a = monitoring(home);
        View top = a.findViewById(R.id.ll_top);
        waitFor(() -> top.getVisibility() == View.VISIBLE);
        // The available and total points come from the fixture.
        assertEquals("320", ((TextView) a.findViewById(R.id.tv_use)).getText().toString());
        assertEquals("150", ((TextView) a.findViewById(R.id.tv_total)).getText().toString());

        tap(a.findViewById(R.id.tv_heart_rate));
        BloodPressureActivity bp = openStarted(BloodPressureActivity.class);
        LinearLayout rows = bp.findViewById(R.id.ll_data);
        // Heart rate has two readings, and the first row's label ends with its rate.
        waitFor(() -> rows.getChildCount() == 2);
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString().endsWith("70 次/分"));

        // 后台连不上：提示网络层的话，积分面板不出来
        ApiConfig.setBaseUrl("http://127.0.0.1:1/");
        HealthcareActivity down = monitoring(home);
        // The failed request shows the network layer's busy message, and the points panel stays
        // GONE.
        waitToast(ApiCallback.MSG_BUSY);
        assertEquals(View.GONE, down.findViewById(R.id.ll_top).getVisibility());
    }

    // 血糖按天分组；点“周”重载；标记与删除
    @Test
    public void bloodSugarPeriodsMarkAndDelete() {
        loginThroughScreen();
        tap(monitoring(healthHome()).findViewById(R.id.tv_blood_sugar));
        BloodSugarActivity a = openStarted(BloodSugarActivity.class);
        RecyclerView groups = a.findViewById(R.id.rc_type);
        RecyclerView data = a.findViewById(R.id.rc_data);
        LineChart chart = a.findViewById(R.id.mLineChar);
        // 5 月 1 日：空腹一条、未标记一条
        waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 2);
        assertEquals(1, data.getAdapter().getItemCount());
        // The chart holds data once the day's readings have loaded.
        assertNotNull(chart.getData());

        ((RadioButton) a.findViewById(R.id.cb_week)).setChecked(true);
        // 一周：空腹两条、餐后一条、未标记一条
        waitFor(() -> data.getAdapter().getItemCount() == 2 && groups.getAdapter().getItemCount() == 3);

        // 删除空腹的一条：确认后后台少了它
        tap(row(data, 0).findViewById(R.id.tv_delete));
        confirmDialog();
        waitToast("删除成功");
        // After the one deletion, three readings remain in the backend table.
        assertEquals(3, table("glucoseReadings").size());

        // 选“未标记”组，点那条的编辑：没选类型不能保存；选“餐后2小时”后保存，未标记的那条有了标记
        tapRow(groups, 2);
        // 等列表换成未标记的那条（6.8）：换组的请求回来前，列表还是空腹剩下的一条
        waitFor(() -> data.getAdapter().getItemCount() == 1
                && ((TextView) row(data, 0).findViewById(R.id.tv_value)).getText().toString().startsWith("6.8"));
        tap(row(data, 0).findViewById(R.id.tv_edit));
        AddMarkActivity mark = openStarted(AddMarkActivity.class);
        clickRight(mark);
        // Saving without a type is refused with a toast, and the page stays open.
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        RecyclerView types = mark.findViewById(R.id.rc_data);
        waitFor(() -> types.getAdapter() != null && types.getAdapter().getItemCount() == 3);
        // Picks row 1 of the three mark types; its code is what reading g4 must carry as stdCode
        // after saving.
        tapRow(types, 1);
        clickRight(mark);
        // The page finishes on a successful save.
        waitFor(mark::isFinishing);
        assertEquals("PBG2", server.store().find("glucoseReadings", "id", "g4").get("stdCode").getAsString());
    }

    // 我的设备；可绑定设备列表；绑定（校验与成功）；解绑
    @Test
    public void devicesBindAndUnbind() {
        loginThroughScreen();
        // 健康监测标题栏右边 → 我的设备
        clickRight(monitoring(healthHome()));
        MyDeviceActivity mine = openStarted(MyDeviceActivity.class);
        RecyclerView titles = mine.findViewById(R.id.rc_title);
        // Two device kinds are already bound in the fixture.
        waitFor(() -> titles.getAdapter() != null && titles.getAdapter().getItemCount() == 2);
        // 可绑定设备列表：选血糖仪一类，点血糖仪 G1
        clickRight(mine);
        // The right bar button on my devices opens a second MyDeviceActivity that lists all
        // bindable kinds.
        MyDeviceActivity all = openStarted(MyDeviceActivity.class);
        RecyclerView kinds = all.findViewById(R.id.rc_title);
        waitFor(() -> kinds.getAdapter() != null && kinds.getAdapter().getItemCount() == 3);
        // Kind row 2 lists blood-sugar meters, and its first spec must read as unbound.
        tapRow(kinds, 2);
        LinearLayout g1 = row(all.findViewById(R.id.rc_details), 0).findViewById(R.id.ll_specs);
        assertEquals("血糖仪 G1  未绑定", ((TextView) g1.getChildAt(0)).getText().toString());
        tap(g1.getChildAt(0));
        BindDeviceActivity bind = openStarted(BindDeviceActivity.class);
        ((EditText) bind.findViewById(R.id.et_device_number)).setText("860000000000301");
        ((RadioButton) bind.findViewById(R.id.rb_self)).setChecked(true);
        ((EditText) bind.findViewById(R.id.et_phoneA)).setText("");
        // The phone field is blank, so the first save stops at the phone check.
        clickRight(bind);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.et_phoneA)).setText("13800000000");
        // With a phone entered, the next check is the view-data choice.
        clickRight(bind);
        assertEquals("请选择是否查看数据", ShadowToast.getTextOfLatestToast());
        ((RadioButton) bind.findViewById(R.id.rb_check_yes)).setChecked(true);
        // With every field set, binding succeeds and the page finishes.
        clickRight(bind);
        waitToast("绑定成功");
        assertTrue(bind.isFinishing());
        // 我的设备页收到 DeviceBean 后重载：三类都有了
        waitFor(() -> titles.getAdapter().getItemCount() == 3);

        // 点已绑定的血压计 → 确认解绑
        RecyclerView details = mine.findViewById(R.id.rc_details);
        // Row 0 is the bound blood-pressure monitor; tapping its first spec asks to unbind it.
        LinearLayout specs = row(details, 0).findViewById(R.id.ll_specs);
        tap(specs.getChildAt(0));
        confirmDialog();
        waitToast("解绑成功");
        // find returns null once the binding for device 101 is gone from the store.
        assertNull(server.store().find("deviceBindings", "deviceId", "101"));
    }

    // 血压计第二人只填了姓名：不绑定；补上身份证号再点才绑定，第二人一起记下
    @Test
    public void bloodPressureNotBoundWithHalfOfSecondUser() {
        loginThroughScreen();
        clickRight(monitoring(healthHome()));
        MyDeviceActivity mine = openStarted(MyDeviceActivity.class);
        RecyclerView titles = mine.findViewById(R.id.rc_title);
        waitFor(() -> titles.getAdapter() != null && titles.getAdapter().getItemCount() == 2);
        clickRight(mine);
        MyDeviceActivity all = openStarted(MyDeviceActivity.class);
        RecyclerView kinds = all.findViewById(R.id.rc_title);
        waitFor(() -> kinds.getAdapter() != null && kinds.getAdapter().getItemCount() == 3);
        // Kind 0 lists blood-pressure monitors, and its second spec is the unbound wrist model.
        tapRow(kinds, 0);
        TextView w2 = (TextView) ((LinearLayout) row(all.findViewById(R.id.rc_details), 0).findViewById(R.id.ll_specs)).getChildAt(1);
        assertEquals("腕式 BP-W2  未绑定", w2.getText().toString());
        tap(w2);
        BindDeviceActivity bind = openStarted(BindDeviceActivity.class);
        ((EditText) bind.findViewById(R.id.et_device_number)).setText("860000000000102");
        ((RadioButton) bind.findViewById(R.id.rb_self)).setChecked(true);
        ((RadioButton) bind.findViewById(R.id.rb_check_yes)).setChecked(true);
        ((EditText) bind.findViewById(R.id.et_nameB)).setText("李华");
        // Nothing is asserted after this save; the binding is checked only after the ID number has
        // been added.
        clickRight(bind);
        ((EditText) bind.findViewById(R.id.et_ID_numberB)).setText("110101199202023456");
        clickRight(bind);
        waitToast("绑定成功");
        // The record for device 102 keeps the second user's name in aplicationBName.
        assertEquals("李华", server.store().find("deviceBindings", "deviceId", "102").get("aplicationBName").getAsString());
    }

    // 只绑了血压计，解绑它后我的设备页空了，解绑的设备不再显示
    @Test
    public void unbindingTheLastDeviceEmptiesMyDevices() {
        // Drops the binding for device 201 before login, so only one bound device is left.
        table("deviceBindings").removeIf(b -> "201".equals(b.get("deviceId").getAsString()));
        loginThroughScreen();
        clickRight(monitoring(healthHome()));
        MyDeviceActivity mine = openStarted(MyDeviceActivity.class);
        RecyclerView titles = mine.findViewById(R.id.rc_title);
        RecyclerView details = mine.findViewById(R.id.rc_details);
        // Only one bound kind is listed.
        waitFor(() -> titles.getAdapter() != null && titles.getAdapter().getItemCount() == 1);
        tap(((LinearLayout) row(details, 0).findViewById(R.id.ll_specs)).getChildAt(0));
        confirmDialog();
        waitToast("暂无绑定设备，请绑定");
        // Both lists are emptied rather than left showing the unbound device.
        assertEquals(0, titles.getAdapter().getItemCount());
        assertEquals(0, details.getAdapter().getItemCount());
    }

    // 查患者 → 授权；空框、查无此人；授权记录页看到这条
    @Test
    public void grantDataToAPatient() {
        loginThroughScreen();
        // 授权记录标题栏右边 → 授权
        clickRight(grants());
        AuthorizeActivity a = openStarted(AuthorizeActivity.class);
        EditText search = a.findViewById(R.id.et_search);
        TextView name = a.findViewById(R.id.tv_name);
        // With an empty box, the query is refused with a toast.
        tap(a.findViewById(R.id.tv_query));
        assertEquals("请填写搜索内容", ShadowToast.getTextOfLatestToast());

        search.setText("13700000000");
        tap(a.findViewById(R.id.tv_query));
        // An unknown number shows the not-found text in the name view.
        waitFor(() -> "未查到此用户信息".equals(name.getText().toString()));

        search.setText("13900000001");
        tap(a.findViewById(R.id.tv_query));
        RecyclerView users = a.findViewById(R.id.rc_user);
        waitFor(() -> "李华".equals(name.getText().toString()) && users.getAdapter() != null);
        // The found user has two grantable data types, and row 1 is the one granted.
        assertEquals(2, users.getAdapter().getItemCount());
        tapRow(users, 1);
        confirmDialog();
        waitToast("授权成功");
        JsonObject grant = table("healthGrants").get(0);
        // The granted type is 2 and the receiving user's id is 2.
        assertEquals("2", grant.get("deviceTypeId").getAsString());
        assertEquals("2", grant.get("applyUserId").getAsString());
        // 再查一次：手环已授权，只剩血压计可授权
        waitFor(() -> users.getAdapter().getItemCount() == 1);

        // Logs in as the user who was just granted access, with the second fixture number.
        loginThroughScreen("13900000001");
        AuthorizeDataQueryActivity q = grants();
        // 打开时在“授权给我的”一页：示例用户的手环，点它看数据（健康监测页只显示手环）
        ViewGroup pager = q.findViewById(R.id.vp);
        // Waits for one row summed over both pages.
        waitFor(() -> rowsOf(pager) == 1);
        // 两页的视图在 ViewPager 里的先后不定：取有行的那页
        LinearLayout a0 = (LinearLayout) pager.getChildAt(0).findViewById(R.id.ll_list);
        // Takes the list of whichever page has rows.
        LinearLayout toMe = a0.getChildCount() > 0 ? a0 : (LinearLayout) pager.getChildAt(1).findViewById(R.id.ll_list);
        TextView row = (TextView) toMe.getChildAt(0);
        assertEquals("示例用户  手环", row.getText().toString());
        tap(row);
        Intent care = shadowOf(q).getNextStartedActivity();
        assertEquals(HealthcareActivity.class, classOf(care));
        // arg0 carries the device type, and bean carries the grant with grantUserId "1", the
        // granting user.
        assertEquals("2", care.getStringExtra("arg0"));
        assertEquals("1", ((SearchAllDataRes.AllDataRes) care.getSerializableExtra("bean")).grantUserId);
    }

    // 查医生先查无此人，再查到王明：他那一行显示出来，点一类数据授权给他；清空搜索框换到护士页签，
    // 还显示着的王明那一行再点一类，授权的仍是王明
    @Test
    public void grantDataToADoctorAfterANotFoundSearch() {
        loginThroughScreen();
        clickRight(grants());
        AuthorizeActivity a = openStarted(AuthorizeActivity.class);
        EditText search = a.findViewById(R.id.et_search);
        TextView name = a.findViewById(R.id.tv_name);
        search.setText("赵六");
        // Selecting the doctor option runs the search with the text already in the box.
        tap(a.findViewById(R.id.rb_b));
        waitFor(() -> "未查到此用户信息".equals(name.getText().toString()));

        search.setText("王明");
        tap(a.findViewById(R.id.tv_query));
        RecyclerView docs = a.findViewById(R.id.rc_doc);
        // Waits until the doctor list is shown and holds the one match.
        waitFor(() -> docs.isShown() && docs.getAdapter() != null && docs.getAdapter().getItemCount() == 1);
        tap(((ViewGroup) row(docs, 0).findViewById(R.id.ll_specs)).getChildAt(0));
        confirmDialog();
        waitToast("授权成功");
        // The grant goes to doctor d1.
        assertEquals("d1", table("healthGrants").get(0).get("applyUserId").getAsString());
        // 授权后重查一遍：第一类标成已授权
        waitFor(() -> ((TextView) ((ViewGroup) row(docs, 0).findViewById(R.id.ll_specs)).getChildAt(0)).getText().toString().endsWith("已授权"));

        // The box is emptied, so switching to the nurse tab is refused with the empty-box toast
        // while the doctor row found earlier stays on screen.
        search.setText("");
        tap(a.findViewById(R.id.rb_nurse));
        assertEquals("请填写搜索内容", ShadowToast.getTextOfLatestToast());
        // Tapping the second type on that still-shown row grants to the same doctor.
        tap(((ViewGroup) row(docs, 0).findViewById(R.id.ll_specs)).getChildAt(1));
        confirmDialog();
        // 授权成功后页面用空的搜索框重查，提示又是“请填写搜索内容”：等后台记下第二条
        waitFor(() -> table("healthGrants").size() == 2);
        assertEquals("d1", table("healthGrants").get(1).get("applyUserId").getAsString());
    }

    // 别人授权的手环数据：授权记录 → 健康监测（只有手环）→ 手环轨迹
    @Test
    public void grantedHandRingTrackIsDrawn() {
        // Seeds a grant directly: user 1 grants type 2 to user 2, with status "1".
        JsonObject g = new JsonObject();
        g.addProperty("id", "900");
        g.addProperty("grantUserId", "1");
        g.addProperty("applyUserId", "2");
        g.addProperty("deviceTypeId", "2");
        g.addProperty("status", "1");
        table("healthGrants").add(g);
        loginThroughScreen("13900000001");

        // 授权记录里示例用户的手环 → 健康监测（只有手环）→ 手环轨迹
        ViewGroup pager = grants().findViewById(R.id.vp);
        waitFor(() -> rowsOf(pager) == 1);
        LinearLayout a0 = (LinearLayout) pager.getChildAt(0).findViewById(R.id.ll_list);
        LinearLayout toMe = a0.getChildCount() > 0 ? a0 : (LinearLayout) pager.getChildAt(1).findViewById(R.id.ll_list);
        tap(toMe.getChildAt(0));
        HealthcareActivity care = openStarted(HealthcareActivity.class);
        // A granted view shows only the hand-ring entry and no points panel.
        assertEquals(View.GONE, care.findViewById(R.id.tv_blood_pressure).getVisibility());
        assertEquals(View.VISIBLE, care.findViewById(R.id.tv_hand_ring).getVisibility());
        assertEquals(View.GONE, care.findViewById(R.id.ll_top).getVisibility());

        tap(care.findViewById(R.id.tv_hand_ring));
        HandRingActivity ring = openStarted(HandRingActivity.class);
        MapView map = ring.findViewById(com.example.mmapgaode.R.id.map);
        // The track is drawn as exactly one polyline on the map.
        waitFor(() -> map.getMap().getPolylines().size() == 1);

        // 授权撤了：后台不给
        table("healthGrants").clear();
        // The grants table was cleared above, which takes the access away. The monitoring page is
        // still open, and tapping the same entry now gets the backend's refusal toast.
        tap(care.findViewById(R.id.tv_hand_ring));
        openStarted(HandRingActivity.class);
        waitToast("未获得授权");
    }
}
