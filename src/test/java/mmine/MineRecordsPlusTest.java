/*
 * Tests the health record screens and the repeat-visit plus application, each starting with a
 * login through the screen. openRecords goes from the health tab into the records screen, and
 * openBasicPage returns the first pager page once its loading layer is hidden. The record tests
 * edit through the detail, history and dictionary screens and check that the page already open
 * shows the saved result. The plus tests open a doctor's card, check that a short description is
 * refused before anything reaches the server's plus table, then check the stored row and the
 * detail screen started next.
 */
package mmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.google.gson.JsonObject;
import com.library.baseui.view.loading.LoadingView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;

import brirolin.ConsultTestBase;
import lorrizo.ui.activity.cards.CardAddActivity;
import mmine.ui.activity.plus.MMinePlusApplyActivity;
import mmine.ui.activity.record.MMineDictionaryListActivity;
import mmine.ui.activity.record.MMineRecordDetailActivity;
import mmine.ui.activity.record.MMineRecordHistoryActivity;
import mmine.ui.activity.record.MMineRecordsActivity;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.adapter.TitledPagerAdapter;

/**
 * 添加病历：保存后出现在打开着的诊疗记录列表里；复诊加号申请在后台存下。缺内容时页面先拦下。
 */
public class MineRecordsPlusTest extends ConsultTestBase {

    /** 登录后从健康页签的「健康档案」进健康档案 */
    private MMineRecordsActivity openRecords() {
        loginThroughScreen();
        View health = mainTab(2);
        // 健康页签的回复到了，加载层才收起
        awaitReplies();
        tap(health.findViewById(dranodor.R.id.health_record_iv));
        return openStarted(MMineRecordsActivity.class);
    }

    /** 健康档案先显示的「基本情况」页，回复到了、加载层已收起 */
    private ViewGroup openBasicPage() {
        MMineRecordsActivity records = openRecords();
        ViewPager pager = records.findViewById(R.id.view_pager);
        ViewGroup basicPage = (ViewGroup) ((TitledPagerAdapter) pager.getAdapter()).pages.get(0).getContentView();
        // Child 1 of the page is its loading layer; the page is ready once that is hidden.
        waitFor(() -> !basicPage.getChildAt(1).isShown());
        return basicPage;
    }

    // 健康标签「健康档案」进健康档案，诊疗记录页点「添加」：没写内容先拦下；写好保存后回到列表，新病历列在里面
    @Test
    public void addedRecordShowsInTheOpenList() {
        MMineRecordsActivity records = openRecords();
        // 头部：本人的性别与年龄
        int age = Calendar.getInstance().get(Calendar.YEAR) - 1990;
        assertEquals("男  " + age + "岁  ", ((TextView) records.findViewById(R.id.pat_sex_old_address_tv)).getText().toString());
        ViewPager pager = records.findViewById(R.id.view_pager);
        // Tab 1 selects the treatment record page.
        tap(((TabLayout) records.findViewById(R.id.tab_layout)).getTabAt(1).view);
        ViewGroup listPage = (ViewGroup) ((TitledPagerAdapter) pager.getAdapter()).pages.get(1).getContentView();
        LoadingView loading = (LoadingView) listPage.getChildAt(1);
        // Waiting for the first load keeps it from overwriting or racing the record added below.
        waitFor(() -> !loading.isLoading());

        tap(records.findViewById(R.id.medical_record_add_tv));
        MMineRecordDetailActivity activity = openStarted(MMineRecordDetailActivity.class);
        tap(activity.findViewById(modulebase.R.id.bar_right_tv));
        // Saving with no content is refused with this toast and the screen stays open.
        assertEquals("请输入病历详情", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.record_context_et)).setText("头痛三天，已服药");
        tap(activity.findViewById(modulebase.R.id.bar_right_tv));
        waitFor(activity::isFinishing);

        RecyclerView list = listPage.findViewById(R.id.recyclerview);
        // The new record must show in the list page opened earlier, as its single item.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("头痛三天，已服药", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.record_context_tv)).getText().toString());
    }

    // 健康档案先显示「基本情况」：回复到了，加载层收起；身高一行在屏上读出它的名目；点「所患疾病」一行打开它的填写页
    @Test
    public void basicInfoRowOpensItsEditor() {
        ViewGroup basicPage = openBasicPage();
        TextView height = (TextView) ((ViewGroup) basicPage.findViewById(R.id.basic_info_height_ll)).getChildAt(0);
        Rect seen = new Rect();
        // Fully on screen: the visible rect has the view's whole, nonzero height.
        assertTrue(height.isShown() && height.getGlobalVisibleRect(seen) && seen.height() == height.getHeight() && seen.height() > 0);
        assertEquals("身高(cm)", height.getText().toString());
        tap(basicPage.findViewById(R.id.basic_info_med_ll));
        MMineRecordHistoryActivity editor = openStarted(MMineRecordHistoryActivity.class);
        assertEquals("所患疾病", ((TextView) editor.findViewById(modulebase.R.id.bar_title_tv)).getText().toString());
    }

    // 是否吸烟、是否酗酒都选「是」，多出的四行把页面撑过屏幕：滚到「饮酒量」一行点它，弹出嗜酒量的选择
    // 字按手机上的量法排（行高如真机），页面才会比分页高
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drinkAmountRowOpensItsPickerBelowTheScreen() {
        ViewGroup basicPage = openBasicPage();
        // Answers 是 for smoking and then drinking, which adds rows below each.
        for (int id : new int[]{R.id.basic_info_able_smoke_ll, R.id.basic_info_able_drink_ll}) {
            ViewGroup row = basicPage.findViewById(id);
            tap(row);
            RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
            // The first option of the picker dialog must be 是.
            assertEquals("是", ((TextView) row(options, 0).findViewById(R.id.str_text)).getText().toString());
            tapRow(options, 0);
            // 保存的回复到了，这一行显示「是」，它下面的年限、量两行才出来
            waitFor(() -> "是".equals(((TextView) row.getChildAt(1)).getText().toString()));
        }
        // The drink amount row exists only after both answers and lies below the screen.
        tap(basicPage.findViewById(R.id.basic_info_drink_val_ll));
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        assertEquals("请选择嗜酒量", ((TextView) picker.findViewById(R.id.dialog_title_tv)).getText().toString());
    }

    // 基本情况点「家族病史」，字典列表勾两种病保存，页上显示这两种；再进去添勾一种，三种都显示；
    // 再进去三种都取消保存，一种也不显示。列表的每一行只有自己的高，进列表时已选的行都在屏上
    @Test
    public void familyHistoryTicksAddUpAndClear() {
        ViewGroup basicPage = openBasicPage();
        ViewGroup tags = basicPage.findViewById(R.id.basic_info_family_his_detail_flow);
        // 字典的次序：0 高血压、1 糖尿病、2 心脏病
        int[][] ticks = {{0, 1}, {2}, {0, 1, 2}};
        // Names are compared as a sorted TreeSet, so tag order does not matter; step 2 adds one to
        // the two already ticked, and step 3 taps all three to clear them.
        String[] shown = {"[糖尿病, 高血压]", "[心脏病, 糖尿病, 高血压]", "[]"};
        for (int step = 0; step < ticks.length; step++) {
            tap(basicPage.findViewById(R.id.basic_info_family_his_ll));
            MMineDictionaryListActivity activity = openStarted(MMineDictionaryListActivity.class);
            RecyclerView list = activity.findViewById(R.id.recyclerview);
            waitFor(() -> list.getAdapter().getItemCount() == 3);
            for (int i : ticks[step]) {
                // Each tap toggles a row, so ticking a row ticked before removes it.
                tapRow(list, i);
            }
            tap(activity.findViewById(modulebase.R.id.bar_right_tv));
            waitFor(activity::isFinishing);
            // 保存的回复到了，页面重新取档案，标签按回来的家族病史排出
            String expected = shown[step];
            waitFor(() -> {
                TreeSet<String> names = new TreeSet<>();
                // While the tag flow is hidden no names are read, which gives "[]".
                for (int i = 0; tags.isShown() && i < tags.getChildCount(); i++) {
                    names.add(((TextView) tags.getChildAt(i)).getText().toString());
                }
                return expected.equals(names.toString());
            });
        }
    }

    @Test
    public void plusApplicationNeedsTenCharactersThenOpensTheDetail() {
        loginThroughScreen();
        // 王明（d1）开通了复诊加号：找医生列表里点王明打开名片，点“加号”
        Activity card = card("王明");
        // 名片的回复都到了，加载层才收起
        awaitReplies();
        tap(card.findViewById(dranodor.R.id.card_plus_tv));
        MMinePlusApplyActivity activity = openStarted(MMinePlusApplyActivity.class);
        EditText desc = activity.findViewById(R.id.pat_ill_et);
        desc.setText("头痛");
        tap(activity.findViewById(modulebase.R.id.bar_right_tv));
        // "头痛" is two characters, under the ten needed, so the screen refuses it.
        assertEquals("请输入10字以上的病情描述", ShadowToast.getTextOfLatestToast());
        // A refused application must not reach the server's plus table.
        assertTrue(server.store().table("plus").isEmpty());

        // Thirteen characters, enough to pass the length check.
        desc.setText("头痛三天，夜间加重，想复诊");
        tap(activity.findViewById(modulebase.R.id.bar_right_tv));
        waitFor(activity::isFinishing);
        List<JsonObject> rows = server.store().table("plus");
        assertEquals(1, rows.size());
        // A new application is stored with numStatus APPLYING.
        assertEquals("APPLYING", rows.get(0).get("numStatus").getAsString());
        assertEquals("王明", rows.get(0).get("docName").getAsString());
        // 随后打开加号详情（路由 "MMinePlusDetailActivity"），参数是 "1" 和新申请的 id
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainApplication.getInstance().getActivityClass("MMinePlusDetailActivity").getName(),
                detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("arg0"));
        // arg1 carries the id of the row just stored.
        assertEquals(rows.get(0).get("id").getAsString(), detail.getStringExtra("arg1"));
    }

    // 复诊加号申请点「切换」，弹出本人、两位家属和「添加就诊人」；点最后一行打开添加就诊人页
    @Test
    public void plusApplicationAddPatientRowOpensCardAdd() {
        loginThroughScreen();
        Activity card = card("王明");
        awaitReplies();
        tap(card.findViewById(dranodor.R.id.card_plus_tv));
        MMinePlusApplyActivity activity = openStarted(MMinePlusApplyActivity.class);
        // Index 3 is the fourth row, after self and the two family members, the add-patient row.
        pick(activity, R.id.pat_cut_tv, 3);
        // openStarted fails unless the add-patient screen was started.
        openStarted(CardAddActivity.class);
    }
}
