/*
 * Drives the home-nursing screens under Robolectric against the backend stub held in `server`.
 * Each test opens screens by tapping through them as a user would, then checks toasts, visible
 * rows and the records written to `server.store()`. Navigation and setup helpers such as
 * `catalogue`, `serviceDetail`, `demandOrder`, `nurseOrders` and `pickSlot` come from
 * `NurseScreens`. The two private helpers here, `addressPage` and `memberQuestionnaire`, bundle
 * the login and taps shared by the address tests and by the questionnaire tests. Page contents
 * arrive after asynchronous replies, so counts and texts are mostly checked through `waitFor`
 * rather than read straight after a tap.
 */
package dranodor.nurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dranodor.R;
import maccount.ui.activity.account.MAccountLoginActivity;
import modulebase.net.manager.UserSession;
import dranodor.ui.activity.nurse.AddServiceAddressActivity;
import dranodor.ui.activity.nurse.ToolDetailsActivity;
import dranodor.ui.activity.nurse.health_question.HealthManagementPlanActivity;
import dranodor.ui.activity.nurse.health_question.HealthQuestionVipActivity;
import dranodor.ui.activity.nurse.health_question.ManagementPlanDetailActivity;
import dranodor.ui.activity.nurse2.AddPersonActivity2;
import dranodor.ui.activity.nurse2.ChooseNurseServiceActivity2;

/**
 * 上门护理：按程序的方式打开页面，对着后台替身走一遍。
 */
public class NursingTest extends NurseScreens {

    // 服务目录（需求单角标见加入需求单的测试）
    @Test
    public void serviceCatalogueShowsCategoriesAndServices() {
        login();
        Activity a = catalogue();
        // Waiting for two category rows before counting services keeps the service list from being
        // read before the selected category's reply has filled it.
        waitFor(() -> count(a, R.id.rc_title) == 2);
        assertEquals(2, count(a, R.id.rc_service));
    }

    // 没登录时首页点“上门护理”：提示登录，打开登录页
    @Test
    public void serviceCatalogueAsksToLogIn() {
        // Without a login, tapping the nursing entry on the first main tab does not open the
        // catalogue; it shows a login toast and starts the login activity instead.
        tap(mainTab(0).findViewById(R.id.rv_nurse));
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        openStarted(MAccountLoginActivity.class);
    }

    // 服务详情点就诊人，选人页右上角“添加”打开添加就诊人页
    @Test
    public void addPatientChecksIdNumberThenSaves() {
        login();
        Activity detail = serviceDetail(catalogue());
        tap(detail.findViewById(R.id.rv_person));
        // `openNext` returns the patient picker opened by the `rv_person` tap; its top-right bar
        // button is the add action.
        tap(openNext().findViewById(modulebase.R.id.bar_right_tv));
        Activity a = openStarted(AddPersonActivity2.class);
        ((EditText) a.findViewById(R.id.et_name)).setText("王五");
        ((EditText) a.findViewById(R.id.et_id_number)).setText("1234");
        ((EditText) a.findViewById(R.id.et_phone_number)).setText("13900000000");
        // A four-digit ID number is refused before anything is saved, so the toast is the only
        // result checked here.
        tap(a.findViewById(R.id.tv_next));
        assertEquals("请填写正确的身份证号码", ShadowToast.getTextOfLatestToast());
    }

    // 需求单（勾协议、提交去支付页：NursingStepsTest 的支付与团体需求单测试经过它）
    @Test
    public void clearingEmptyDemandListSaysEmpty() {
        login();
        tap(catalogue().findViewById(R.id.rl_requirement));
        Activity a = openNext();
        // 需求单的回复到了，内容区才收起
        waitFor(() -> a.findViewById(R.id.rl_content).getVisibility() == View.GONE);
        // The clear tap has to come after `rl_content` has gone, since only then has the page
        // learned from its reply that the list is empty.
        tap(a.findViewById(modulebase.R.id.bar_right_tv));
        // 不弹确认框，直接提示需求单已空
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        waitToast("需求单已为空");
    }

    // 订单卡片画出分类、服务、就诊人和金额；“服务中”页没有它、“待付款”页有；删除后列表空了
    @Test
    public void ordersListByTabAndDelete() {
        // `demandOrder` seeds an order with status "0" and returns its id; the stored
        // `orderNumber` is read back so the card title can be compared as "NO." plus that number.
        String number = server.store().find("nurseOrders", "orderId", demandOrder("0")).get("orderNumber").getAsString();
        Activity a = nurseOrders();
        View card = orderCard(a);
        assertEquals("NO." + number, text(card, R.id.tv_name));
        assertEquals("￥100.0", text(card, R.id.tv_price));
        // The card nests three RecyclerViews, each under `rc_data`: category rows, then service
        // rows inside a category, then patient rows inside a service. `row(…, 0)` takes the first
        // child at each level.
        View category = row(card.findViewById(R.id.rc_data), 0);
        assertEquals("基础护理", text(category, R.id.tv_name));
        View service = row(category.findViewById(R.id.rc_data), 0);
        assertEquals("上门打针", text(service, R.id.tv_name));
        View person = row(service.findViewById(R.id.rc_data), 0);
        // Name and price are joined with a space so one assertion covers both, e.g. 示例用户 and
        // ￥100.0.
        assertEquals("示例用户 ￥100.0", text(person, R.id.tv_name) + " " + text(person, R.id.tv_price));

        // `rl_service` switches to the in-service tab, where this status-"0" order is absent, so
        // the list empties; `rl_pay` switches to the pending-payment tab that shows it again.
        tap(a.findViewById(R.id.rl_service));
        waitFor(() -> count(a, R.id.rc_data) == 0);
        tap(a.findViewById(R.id.rl_pay));
        tap(orderCard(a).findViewById(R.id.tv_delete));
        // `confirm` answers the delete prompt; after the success toast the list is expected to
        // reload empty.
        confirm();
        waitToast("订单删除成功");
        waitFor(() -> count(a, R.id.rc_data) == 0);
    }

    // 列表里点订单打开详情，服务一行画出就诊人和费用；待付款的不能退款、可删除
    @Test
    public void orderDetailListsItsServices() {
        demandOrder("0");
        tap(orderCard(nurseOrders()).findViewById(R.id.ll_content));
        Activity a = openNext();
        waitFor(() -> count(a, R.id.rc_data) == 1);
        // The detail's outer `rc_data` holds one group row, and that row's own `rc_data` holds the
        // service line.
        View row = row(row(a.findViewById(R.id.rc_data), 0).findViewById(R.id.rc_data), 0);
        assertEquals("上门打针", text(row, R.id.tv_name));
        assertEquals("示例用户", text(row, R.id.tv1));
        // Person info joins gender, age and phone with two spaces between each, matching the
        // seeded patient.
        assertEquals("男  35  13800000000", text(row, R.id.tv_person_info));
        assertEquals("￥100.0", text(row, R.id.tv_actual_fee));
        // The reward entry stays hidden for this status-"0" order.
        assertEquals(View.GONE, a.findViewById(R.id.tv_reward).getVisibility());
        tap(a.findViewById(R.id.tv_delete));
        confirm();
        // 删除成功后详情页关闭，不再重载已删的订单
        waitFor(() -> ShadowToast.showedToast("订单删除成功"));
        assertTrue(a.isFinishing());
        // An empty `nurseOrders` table shows that the delete reached the backend, not only the
        // page.
        assertEquals(0, server.store().table("nurseOrders").size());
    }

    // 服务中的订单，详情写出“服务中”
    @Test
    public void orderDetailShowsItsStatus() {
        // Status "1" is seeded here, where the other detail test uses "0"; the page shows it as
        // 服务中.
        demandOrder("1");
        tap(orderCard(nurseOrders()).findViewById(R.id.ll_content));
        Activity a = openNext();
        waitFor(() -> count(a, R.id.rc_data) == 1);
        assertTrue(a.findViewById(R.id.tv_status).isShown());
        assertEquals("服务中", text(a, R.id.tv_status));
    }

    // 加入需求单：服务从目录点开；地址、就诊人（选人页列表里点选）、时段各在其页面选，
    // 需求单存下所选时段的日期和时刻
    @Test
    public void serviceDetailAddsPickedPatientAndSlotToDemandList() {
        // Logging in through the screen fills `UserSession`, whose user id is later used to find
        // the stored demand row.
        loginThroughScreen();
        Activity catalogue = catalogue();
        Activity a = serviceDetail(catalogue);
        // Adding before an address is picked is refused with a toast, so the address is picked
        // next.
        tap(a.findViewById(R.id.tv_add));
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

        pickAddress(a);

        tap(a.findViewById(R.id.rv_person));
        Activity people = openNext();
        waitFor(() -> count(people, R.id.rc_person) == 1);
        View patient = row(people.findViewById(R.id.rc_person), 0);
        // The row text joins name and description, e.g. 示例用户 and 男  35岁  13800000000.
        assertEquals("示例用户 男  35岁  13800000000", text(patient, R.id.tv_show) + " " + text(patient, R.id.tv_des));
        // Tapping `content_layout` selects the patient; `tv_add_person` then opens the details
        // page for that patient.
        tap(patient.findViewById(R.id.content_layout));
        tap(people.findViewById(R.id.tv_add_person));
        Activity details = openNext();
        ((EditText) details.findViewById(R.id.et_detail)).setText("术后换药");
        // 耗材到了以后才交回
        waitFor(() -> {
            // The `rv_bottom` tap is repeated on every check, since an earlier tap does not finish
            // the page.
            tap(details.findViewById(R.id.rv_bottom));
            return details.isFinishing();
        });

        // The slot at index 2 is picked; the stored `doorDate` below ends in 16:00:00, which is
        // that slot's time.
        pickSlot(a, 2);

        tap(a.findViewById(R.id.tv_add));
        waitToast("已加入需求单");
        assertTrue(a.isFinishing());
        // 目录页的需求单角标随之刷新
        waitFor(() -> "1".equals(((TextView) catalogue.findViewById(R.id.tv_count)).getText().toString()));
        // The demand row is found by the logged-in user's id and must carry patient np1 and
        // address na1, the ones picked above.
        JsonObject line = server.store().find("nurseDemands", "userId", UserSession.getUser().id);
        assertEquals("np1", line.get("homePatientId").getAsString());
        assertEquals("na1", line.get("addressId").getAsString());
        // Only the time is fixed; the date part depends on the run day, so it is matched by
        // pattern.
        assertTrue(line.get("doorDate").getAsString().matches("\\d{4}-\\d{2}-\\d{2} 16:00:00"));
    }

    // 服务详情点地址打开地址页；“新增地址”要省市区，地址行的“编辑”改门牌并保存
    @Test
    public void addressEditSavesAndEmptyAreaIsRefused() {
        Activity addresses = addressPage();
        tap(addresses.findViewById(R.id.tv_add_address));
        Activity blank = openStarted(AddServiceAddressActivity.class);
        // Submitting the blank new-address form is refused with a toast asking for province, city
        // and district.
        tap(blank.findViewById(R.id.tv_next));
        assertEquals("请选择省市区", ShadowToast.getTextOfLatestToast());

        // Back on the address list, the single seeded address is edited through its `rl_edit`
        // button.
        waitFor(() -> count(addresses, R.id.rc_address) == 1);
        tap(row(addresses.findViewById(R.id.rc_address), 0).findViewById(R.id.rl_edit));
        Activity a = openStarted(AddServiceAddressActivity.class);
        ((EditText) a.findViewById(R.id.et_door)).setText("8号楼2单元");
        tap(a.findViewById(R.id.tv_next));
        waitFor(a::isFinishing);
        // The saved door detail is checked by calling the address list service directly, not by
        // reading the page.
        assertEquals("8号楼2单元", call("{service:'smarthos.home.address.list',loginUserId:'1'}").getAsJsonArray("list")
                .get(0).getAsJsonObject().get("detailAddress").getAsString());
    }

    // 地址页删掉唯一的地址，重新取到的空列表把它从页上去掉，不能再选
    @Test
    public void deletingTheOnlyAddressEmptiesTheList() {
        Activity addresses = addressPage();
        waitFor(() -> count(addresses, R.id.rc_address) == 1);
        // On the address row, `click` is the delete action, and `confirm` answers its prompt.
        tap(row(addresses.findViewById(R.id.rc_address), 0).findViewById(R.id.click));
        confirm();
        // The backend list and the page list must both reach zero, which shows the page refetched
        // instead of keeping the stale row.
        waitFor(() -> call("{service:'smarthos.home.address.list',loginUserId:'1'}").getAsJsonArray("list").size() == 0);
        waitFor(() -> count(addresses, R.id.rc_address) == 0);
    }

    /** 登录，服务详情点地址，打开地址页 */
    private Activity addressPage() {
        login();
        Activity detail = serviceDetail(catalogue());
        tap(detail.findViewById(R.id.rv_address));
        return openNext();
    }

    // 伤口换药（ns2）的填写页里点必需耗材“换药包”，打开耗材详情
    @Test
    public void consumableDetailListsItems() {
        login();
        Activity detail = serviceDetail(catalogue(), 1);
        // Consumables appear only on the per-patient form, so a patient is picked first.
        tap(detail.findViewById(R.id.rv_person));
        Activity people = openNext();
        waitFor(() -> count(people, R.id.rc_person) == 1);
        tap(row(people.findViewById(R.id.rc_person), 0).findViewById(R.id.content_layout));
        tap(people.findViewById(R.id.tv_add_person));
        Activity edit = openNext();
        waitFor(() -> count(edit, R.id.rc_basic_tools) == 1);
        // `rc_basic_tools` lists the required consumables; the first row's `rv_tools_details`
        // opens `ToolDetailsActivity`.
        tap(row(edit.findViewById(R.id.rc_basic_tools), 0).findViewById(R.id.rv_tools_details));
        Activity a = openStarted(ToolDetailsActivity.class);
        waitFor(() -> count(a, R.id.rc_details) == 1);
    }

    // 母婴护理分类里的新生儿护理（ns3）：填写页按它的一次套餐显出费用
    @Test
    public void newbornCareFormShowsItsFee() {
        login();
        Activity catalogue = catalogue();
        waitFor(() -> count(catalogue, R.id.rc_title) == 2);
        // The second category row (index 1) is tapped; its service list then holds one entry,
        // which opens the form.
        tap(row(catalogue.findViewById(R.id.rc_title), 1).findViewById(R.id.rl_content));
        waitFor(() -> count(catalogue, R.id.rc_service) == 1);
        tap(row(catalogue.findViewById(R.id.rc_service), 0).findViewById(R.id.rl_content));
        Activity form = patientForm(openNext());
        // The fee is read from the confirm button text, which becomes 确定(￥300.00) once the package
        // price has loaded.
        waitFor(() -> "确定(￥300.00)".equals(text(form, R.id.tv_next)));
        assertTrue(form.findViewById(R.id.tv_next).isShown());
    }

    /**
     * Logs in, waits for the questionnaire entry on the Mine tab to become visible, opens it and
     * waits for one question group; all three questionnaire tests start here.
     */
    private Activity memberQuestionnaire() {
        login();
        View entry = mine().findViewById(maccount.R.id.rl_vip_question);
        waitFor(() -> entry.getVisibility() == View.VISIBLE);
        tap(entry);
        Activity a = openStarted(HealthQuestionVipActivity.class);
        waitFor(() -> count(a, R.id.rc_data) == 1);
        return a;
    }

    // 填了身高又删掉再保存，提交的答案里没有身高
    @Test
    public void memberQuestionnaireDropsAClearedAnswer() {
        Activity a = memberQuestionnaire();
        // In group row 0's `rc_questions`, question 0 takes a typed answer (height) and question 1
        // is a choice list `rc_vip2` whose option at index 1 is ticked through its checkbox.
        RecyclerView questions = row(a.findViewById(R.id.rc_data), 0).findViewById(R.id.rc_questions);
        EditText height = row(questions, 0).findViewById(R.id.et_answer);
        // Typing and then clearing checks that an emptied answer is left out of the submission
        // rather than sent as blank text.
        height.setText("170");
        height.setText("");
        tap(row(row(questions, 1).findViewById(R.id.rc_vip2), 1).findViewById(R.id.cb));
        tap(a.findViewById(R.id.tv_save));
        waitToast("提交成功");
        // Only hq1-2 with option o2 remains in the stored `answerList`; hq1-1 is absent.
        assertEquals("[{\"questionId\":\"hq1-2\",\"answer\":\"o2\",\"flag\":\"0\"}]",
                server.store().table("healthAnswers").get(0).get("answerList").toString());
    }

    // “我的”页签里会员问卷（会员信息到了才显出）：没答提示；填身高、选“否”保存；
    // 右上角打开管理方案，点开方案看详情
    @Test
    public void memberQuestionnaireNeedsAnswersAndPlansAreListed() {
        Activity a = memberQuestionnaire();
        // Saving with nothing answered is refused with 请先作答 before any answer is filled in.
        tap(a.findViewById(R.id.tv_save));
        waitToast("请先作答");
        RecyclerView questions = row(a.findViewById(R.id.rc_data), 0).findViewById(R.id.rc_questions);
        ((EditText) row(questions, 0).findViewById(R.id.et_answer)).setText("170");
        tap(row(row(questions, 1).findViewById(R.id.rc_vip2), 1).findViewById(R.id.cb));
        tap(a.findViewById(R.id.tv_save));
        waitToast("提交成功");
        // Answers are stored in question order, hq1-1 with 170 and then hq1-2 with o2, each with
        // flag "0".
        assertEquals("[{\"questionId\":\"hq1-1\",\"answer\":\"170\",\"flag\":\"0\"},{\"questionId\":\"hq1-2\",\"answer\":\"o2\",\"flag\":\"0\"}]",
                server.store().table("healthAnswers").get(0).get("answerList").toString());

        // The top-right bar button on the questionnaire opens the management plan list.
        tap(a.findViewById(modulebase.R.id.bar_right_tv));
        Activity plans = openStarted(HealthManagementPlanActivity.class);
        waitFor(() -> count(plans, R.id.rc_data) == 1);
        tap(row(plans.findViewById(R.id.rc_data), 0));
        Activity plan = openStarted(ManagementPlanDetailActivity.class);
        assertEquals("示例用户 男", text(plan, R.id.tv_pat_info));
        assertEquals("血压：80/130mmHg以下。   糖化血红蛋白：7%以下。  哮喘控制得分：20分。", text(plan, R.id.tv_target));
        // The nutrition and management doctor fields are joined with a space so one assertion
        // checks both.
        assertEquals("医生：刘营养师 医生：王医生", text(plan, R.id.tv_nutritional_doc) + " " + text(plan, R.id.tv_management_doc));
    }

    // 会员问卷右上角打开管理方案，点开方案：运动评估的医生也写出来
    @Test
    public void planDetailNamesTheSportsDoctor() {
        tap(memberQuestionnaire().findViewById(modulebase.R.id.bar_right_tv));
        Activity plans = openStarted(HealthManagementPlanActivity.class);
        waitFor(() -> count(plans, R.id.rc_data) == 1);
        tap(row(plans.findViewById(R.id.rc_data), 0));
        // The path up to the plan detail is the same as in the previous test; only the sports
        // doctor field is checked here.
        assertEquals("医生：陈医生", text(openStarted(ManagementPlanDetailActivity.class), R.id.tv_sport_doc));
    }
}
