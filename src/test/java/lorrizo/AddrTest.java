/*
 * Tests the delivery address screens. The first test opens the address list from "my
 * prescriptions", then creates an address, checking the validation toasts and the region wheels.
 * It then makes the new address the default and deletes it, checking both the list and the backend
 * store. The second test registers on the default EventBus and opens the list from the drug
 * details address bar. Tapping a row there must close the screen and post the picked address.
 */
package lorrizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mdrugs.ui.activity.DrugDetailsActivity;
import com.example.mdrugs.ui.activity.DrugSearchActivity;
import com.example.mdrugs.ui.activity.DrugSearchListActivity;
import com.example.mdrugs.ui.activity.DrugTypeListActivity;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import lorrizo.net.res.express.ExpressAddrRes;
import lorrizo.ui.activity.address.AddrActivity;
import lorrizo.ui.activity.address.AddrCreateActivity;
import lorrizo.ui.wheelview.WheelView;
import module.patcard.R;
import modulebase.db.address.area.AddressArea;
import modulebase.db.address.area.AddressAreaDb;
import modulebase.net.res.DrugAddressEvent;
import modulebase.util.tools.PermissionConstants;
import mroom.ui.activity.drugs.DrugPresActivity;
import testsupport.BackendTest;

/**
 * 收货地址：新建（先查必填项，再选省市区）、设为默认、删除；下单页带 "1" 打开时点一行即选中并返回。
 */
public class AddrTest extends BackendTest {

    /**
     * Filled by onPicked only while this instance is registered on the default EventBus, which
     * happens in orderScreenPicksAnAddress.
     */
    private DrugAddressEvent picked;

    @Subscribe
    public void onPicked(DrugAddressEvent event) {
        picked = event;
    }

    /**
     * 下单页（药店确认订单、药品详情、便民配药确认页）点地址栏，以 "1" 打开地址列表：这里是首页「药店」→
     * 分类页的搜索 → 搜“感冒”点联想的药名 → 列表里的药 → 药品详情的地址栏
     */
    private AddrActivity openPicker() {
        tap(mainTab(0).findViewById(dranodor.R.id.mdoc_home_fun7_tv));
        tap(openStarted(DrugTypeListActivity.class).findViewById(R.id.tv_search));
        DrugSearchActivity search = openStarted(DrugSearchActivity.class);
        EditText box = search.findViewById(R.id.et_search);
        box.setText("感冒");
        // Calling onEditorAction with IME_ACTION_SEARCH acts as pressing the keyboard's search
        // key.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        tap(firstRow(search.findViewById(R.id.rc_search)).findViewById(R.id.tv_name));
        DrugSearchListActivity drugs = openStarted(DrugSearchListActivity.class);
        tap(firstRow(drugs.findViewById(R.id.rc_drug)).findViewById(R.id.rl_content));
        tap(openStarted(DrugDetailsActivity.class).findViewById(R.id.rl_address));
        AddrActivity activity = openStarted(AddrActivity.class);
        // One address, a1, is expected to be stored already.
        waitFor(() -> rows(activity) == 1);
        return activity;
    }

    /** 等列表显示出第一行 */
    private View firstRow(RecyclerView list) {
        // Position 0 must have a bound view holder, not just adapter items, because
        // findViewHolderForAdapterPosition returns null until that row is laid out.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /** 转动一个轮子到编码为 code 的一项（省、市、区的轮子随之联动） */
    private static void turn(View popup, int wheel, List<AddressArea> items, String code) {
        // A linear search for the first item whose province, city or area code equals code. There
        // is no bounds check, so a code that is not in the list makes items.get throw
        // IndexOutOfBoundsException.
        int i = 0;
        while (!code.equals(items.get(i).provinceCode) && !code.equals(items.get(i).cityCode) && !code.equals(items.get(i).areaCode)) {
            i++;
        }
        ((WheelView) popup.findViewById(wheel)).setCurrentItem(i);
    }

    private static int rows(AddrActivity activity) {
        ListView lv = activity.findViewById(R.id.lv);
        // Returns -1 before an adapter is set, so a list that has not loaded is never mistaken for
        // an empty one.
        return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
    }

    /** 列表滚到第 position 行，用户看到的那一行 */
    private View row(AddrActivity activity, int position) {
        ListView lv = activity.findViewById(R.id.lv);
        lv.setSelection(position);
        waitFor(() -> lv.getChildAt(position - lv.getFirstVisiblePosition()) != null);
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    private static ExpressAddrRes item(AddrActivity activity, int position) {
        return (ExpressAddrRes) ((ListView) activity.findViewById(R.id.lv)).getAdapter().getItem(position);
    }

    private static void set(AddrCreateActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    // 新建地址先查必填项；省市区选到广东省深圳市福田区，列表里这条地址显示地区名
    @Test
    public void createSetDefaultAndDelete() {
        loginThroughScreen();
        // 「我的」→ 我的处方（DrugPresActivity）标题栏的“收货地址”
        tap(mainTab(4).findViewById(maccount.R.id.my_drugs_tv));
        tap(openStarted(DrugPresActivity.class).findViewById(R.id.bar_right_tv));
        AddrActivity list = openStarted(AddrActivity.class);
        waitFor(() -> rows(list) == 1);
        tap(list.findViewById(R.id.bar_right_tv));
        AddrCreateActivity create = openStarted(AddrCreateActivity.class);

        // Validation runs in order: name, then a well-formed phone number (the seven-digit number
        // is rejected), then the region.
        tap(create.findViewById(R.id.user_commit_tv));
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        set(create, R.id.user_name_et, "收件人");
        set(create, R.id.user_phone_et, "1370000");
        tap(create.findViewById(R.id.user_commit_tv));
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        set(create, R.id.user_phone_et, "13700000000");
        tap(create.findViewById(R.id.user_commit_tv));
        assertEquals("请选择省市区", ShadowToast.getTextOfLatestToast());

        // 省市区（弹出时要存储权限，用户已允许）：转到广东省、深圳市、福田区
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstants.REQUEST_PERMISSIONS);
        tap(create.findViewById(R.id.user_addr_tv));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The wheel positions come from the lists AddressAreaDb returns. The province is set first
        // because the city list is fetched for the chosen province code, and the area list for the
        // chosen city code.
        AddressAreaDb areas = new AddressAreaDb(create);
        turn(popup, R.id.wv_address_province, areas.getProvinces(), "440000");
        turn(popup, R.id.wv_address_city, areas.getCities("440000"), "440300");
        turn(popup, R.id.wv_address_area, areas.getAreas("440300"), "440304");
        tap(popup.findViewById(R.id.btn_myinfo_sure));
        set(create, R.id.user_addr_details_et, "新地址1号");
        tap(create.findViewById(R.id.user_commit_tv));
        waitFor(create::isFinishing);
        // After the create screen closes, the list reloads to two rows, with the new address at
        // position 1 and not the default.
        waitFor(() -> rows(list) == 2);
        ExpressAddrRes added = item(list, 1);
        assertEquals("440304", added.areaCode);
        assertEquals("广东省深圳市福田区 新地址1号", ((TextView) row(list, 1).findViewById(R.id.user_addr_tv)).getText().toString());
        assertFalse(added.isDefault);

        // 设为默认：它移到最前，原默认地址不再是默认
        tap(row(list, 1).findViewById(R.id.user_addr_option_tv));
        // Setting the default moves the address to position 0, so the wait compares ids rather
        // than positions.
        waitFor(() -> added.id.equals(item(list, 0).id) && item(list, 0).isDefault);
        assertFalse(item(list, 1).isDefault);
        // The store must agree: the new address is now the default, and a1 is no longer.
        assertTrue(server.store().find("patAddresses", "id", added.id).get("isDefault").getAsBoolean());
        assertFalse(server.store().find("patAddresses", "id", "a1").get("isDefault").getAsBoolean());

        // 删除（确认框点“确定”）
        tap(row(list, 0).findViewById(R.id.user_addr_delete_tv));
        // The delete confirmation's right button is the confirm button.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right_tv));
        waitFor(() -> rows(list) == 1);
        // Once deleted, the store lookup for that id returns null.
        assertEquals(null, server.store().find("patAddresses", "id", added.id));
    }

    @Test
    public void orderScreenPicksAnAddress() {
        loginThroughScreen();
        // Registers before navigating so the event posted when a row is tapped reaches onPicked;
        // the finally block always unregisters this instance.
        EventBus.getDefault().register(this);
        try {
            AddrActivity list = openPicker();
            tap(row(list, 0).findViewById(R.id.ll_content));
            // In picking mode the tap finishes the list immediately and posts an event carrying
            // a1's id through getDrugId, along with its street address.
            assertTrue(list.isFinishing());
            assertEquals("a1", picked.getDrugId());
            assertEquals("示例路100号", picked.getAddress());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
