/*
 * Covers the frequent-patients list and the patient details screen against the test server.
 * login() signs the seeded user in before each test and keeps that user's store record, openList()
 * opens the list from the account tab and waits for an exact row count, and openDetails() taps a
 * row to reach the details screen. Tests then assert on toasts, on started activities, on adapter
 * items read through item(), and on the store rows the app's requests changed.
 */
package lorrizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lorrizo.ui.activity.cards.CardAddActivity;
import lorrizo.ui.activity.cards.CardDetailsActivity;
import lorrizo.ui.activity.cards.CardUpdateActivity;
import lorrizo.ui.activity.cards.CardsActivity;
import lorrizo.ui.patcard.PatCardAdapter;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.activity.VarifyTwoParamsActivity;
import modulebase.ui.view.down.VerificationCodeView;
import res.card.R;
import testsupport.BackendTest;

/**
 * 常用就诊人列表（默认就诊人开关、最多 20 个）与就诊人详情（改姓名、删除、实名认证），对着后台替身。
 */
public class CardsTest extends BackendTest {

    /**
     * Store record of the seeded user, set in login(). Later assertions read defaultPatId from it
     * after the app's requests.
     */
    private JsonObject user;

    /** 种子用户从登录页登录；user 是后台里他的记录 */
    @Before
    public void login() {
        loginThroughScreen();
        user = server.store().userByMobile("13800000000");
    }

    /** 「我的」页签点「常用就诊人」，等列表有 count 行 */
    private CardsActivity openList(int count) {
        tap(mainTab(4).findViewById(maccount.R.id.pats_rl));
        CardsActivity activity = openStarted(CardsActivity.class);
        RecyclerView rc = activity.findViewById(R.id.rc);
        // The count must match exactly, and row 0 must have a view holder so callers can tap rows
        // right away.
        waitFor(() -> rc.getAdapter().getItemCount() == count && rc.findViewHolderForAdapterPosition(0) != null);
        // 就诊人载入后加载层收起，列表露出来
        assertFalse(BackendTest.loadingShown(activity));
        return activity;
    }

    /**
     * Reads the row's model from PatCardAdapter, so assertions see names and isDefault as the
     * adapter holds them after each reload.
     */
    private static IllPatRes item(CardsActivity activity, int position) {
        RecyclerView rc = activity.findViewById(R.id.rc);
        return ((PatCardAdapter) rc.getAdapter()).getItem(position);
    }

    @Test
    public void switchMakesAnotherPatientTheDefault() {
        CardsActivity activity = openList(3);
        IllPatRes family = item(activity, 1);
        assertEquals("示例家属", family.commpatName);
        // 家属在两家医院有卡
        assertEquals("已绑定2家医院", family.getHosCountHint());

        RecyclerView rc = activity.findViewById(R.id.rc);
        tap(rc.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.switch_default));
        // The switch is confirmed in three places: the app's cached default record, the server's
        // defaultPatId, and the reloaded list, where row 1 becomes default and row 0 drops its
        // flag.
        waitFor(() -> MainApplication.getInstance().getUserPat().defaultPatRecord != null
                && "pat2".equals(MainApplication.getInstance().getUserPat().defaultPatRecord.id));
        assertEquals("pat2", user.get("defaultPatId").getAsString());
        waitFor(() -> "1".equals(item(activity, 1).isDefault) && "0".equals(item(activity, 0).isDefault));
    }

    @Test
    public void addIsRefusedAtTwentyPatients() {
        // Seventeen extra rows for user 1 plus the three seeded patients make exactly twenty, the
        // cap the add button enforces.
        for (int i = 0; i < 17; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("id", "more" + i);
            p.addProperty("userId", "1");
            p.addProperty("patId", "1");
            p.addProperty("commpatName", "家属" + i);
            server.store().table("commpats").add(p);
        }
        CardsActivity activity = openList(20);
        tap(activity.findViewById(R.id.bar_right_tv));
        assertEquals("就诊人最多20个，无法添加更多", ShadowToast.getTextOfLatestToast());
        // No activity is started when the cap is reached, so the refusal stays on the list screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void addPatientFromTheList() {
        CardsActivity activity = openList(3);
        tap(activity.findViewById(R.id.bar_right_tv));
        CardAddActivity add = openStarted(CardAddActivity.class);
        ((EditText) add.findViewById(R.id.pat_name_et)).setText("新家属");
        ((EditText) add.findViewById(R.id.pat_idcard_et)).setText("11010119900307803X");
        ((EditText) add.findViewById(R.id.pat_phone_et)).setText("13700000000");
        tap(add.findViewById(R.id.bar_right_tv));
        // Submitting before fetching a code is refused. The code is then fetched through the view
        // and read back as the store's last code for this phone.
        assertEquals("请获取验证码", ShadowToast.getTextOfLatestToast());
        VerificationCodeView codeView = add.findViewById(R.id.code_view);
        tap(codeView);
        // 等页面收到取码的回复（后台先记下码再回复）
        waitFor(() -> codeView.getCodeCid() != null);
        ((EditText) add.findViewById(R.id.pat_code_et)).setText(server.store().lastCode("13700000000"));
        tap(add.findViewById(R.id.bar_right_tv));
        waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // 列表收到 BackEvent type 1，新就诊人进了列表
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rc)).getAdapter().getItemCount() == 4);
    }

    private CardDetailsActivity openDetails(CardsActivity list, int position) {
        RecyclerView rc = list.findViewById(R.id.rc);
        tapRow(rc, position);
        return openStarted(CardDetailsActivity.class);
    }

    @Test
    public void editNameOnTheDetailScreen() {
        CardsActivity list = openList(3);
        // 家属绑过就诊卡，资料不能改
        CardDetailsActivity bound = openDetails(list, 1);
        // Row 1 has bound cards, so its name cannot be edited and no screen opens; row 2 has none
        // and reaches the update form.
        tap(bound.findViewById(R.id.pat_name_tv));
        assertEquals("您已经绑定过就诊卡，信息不能修改", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(bound).getNextStartedActivity());

        CardDetailsActivity details = openDetails(list, 2);
        tap(details.findViewById(R.id.pat_name_tv));
        CardUpdateActivity update = openStarted(CardUpdateActivity.class);
        // The update form hides the phone field when it edits the name.
        assertEquals(false, update.findViewById(R.id.pat_phone_et).isShown());
        ((EditText) update.findViewById(R.id.pat_info_et)).setText("改过的名字");
        tap(update.findViewById(R.id.bar_right_tv));
        waitFor(update::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The new name is checked on the commpats row pat3, the patient at list row 2.
        assertEquals("改过的名字", server.store().find("commpats", "id", "pat3").get("commpatName").getAsString());
    }

    // 详情页点「实名认证」：账号还没实名，打开两要素实名页并填好这位就诊人；验证完成后再点，提示已实名
    @Test
    public void realNameFromDetailsOpensTwoElementCheckUntilDone() {
        CardDetailsActivity details = openDetails(openList(3), 2);
        tap(details.findViewById(R.id.rl_true_name));
        VarifyTwoParamsActivity two = openStarted(VarifyTwoParamsActivity.class);
        EditText name = two.findViewById(R.id.et_name);
        assertEquals("示例孩子", name.getText().toString());
        // Clearing the prefilled name shows that the form validates before it submits. Refilling
        // it lets the two-element check complete.
        name.setText("");
        tap(two.findViewById(R.id.tv_submit));
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        name.setText("示例孩子");
        tap(two.findViewById(R.id.tv_submit));
        waitFor(two::isFinishing);
        // A second tap on the same details screen now reports completion instead of opening the
        // check again.
        tap(details.findViewById(R.id.rl_true_name));
        waitFor(() -> "您已完成实名认证".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void deletePatientAndNotSelf() {
        CardsActivity list = openList(3);
        CardDetailsActivity details = openDetails(list, 2);
        tap(details.findViewById(R.id.bar_right_tv));
        // 确认框的“确定”
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right_tv));
        waitFor(details::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Deletion removes pat3 from the store, and the list drops from three rows to two.
        assertNull(server.store().find("commpats", "id", "pat3"));
        waitFor(() -> ((RecyclerView) list.findViewById(R.id.rc)).getAdapter().getItemCount() == 2);

        // 本人那一行打开账号资料页，不是带“删除”的就诊人详情
        RecyclerView rc = list.findViewById(R.id.rc);
        // Row 0 is the account holder. Tapping it starts the account data screen, looked up
        // through MainApplication by name, not the details screen.
        waitFor(() -> rc.findViewHolderForAdapterPosition(0) != null);
        tapRow(rc, 0);
        assertEquals(MainApplication.getInstance().getActivityClass("MAccountUserDataActivity").getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    // 详情页打开默认开关、再改关系：他仍是默认就诊人（原来改关系带着旧的默认标志，把默认撤了）
    @Test
    public void relationChangeKeepsTheNewDefault() {
        CardDetailsActivity details = openDetails(openList(3), 2);
        // Waiting for pat3 to become the cached default before changing the relation means the
        // relation request goes out after the default is set.
        tap(details.findViewById(R.id.switch_default));
        waitFor(() -> MainApplication.getInstance().getUserPat().defaultPatRecord != null
                && "pat3".equals(MainApplication.getInstance().getUserPat().defaultPatRecord.id));
        tap(details.findViewById(R.id.pat_me_tv));
        PopupWindow relations = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(relations.getContentView().findViewById(R.id.parent_tv));
        // awaitReplies lets the relation request complete, and defaultPatId must still name pat3
        // afterwards.
        awaitReplies();
        assertEquals("pat3", user.get("defaultPatId").getAsString());
    }
}
