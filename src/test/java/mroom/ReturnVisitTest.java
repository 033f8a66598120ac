/*
 * Walks the repeat-prescription flow screen by screen, logged in through the UI before each test.
 * The flow runs from the hub's tips and buttons, through the notice and the patient picker with
 * its injury, medical-card and other-person options, to adding a proxy buyer, real-name checks,
 * submitting materials and the department/doctor list. Each test drives views with tap/pick, reads
 * started intents through next(), and checks toasts or rows in the server store. Screens opened
 * through the shared RoomTestBase helpers are chained, so each test begins from a fresh hub.
 */
package mroom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import modulebase.ui.activity.MainApplication;
import modulebase.ui.view.images.ImagesLayout;
import mroom.ui.activity.AddDrugPersonActivity;
import mroom.ui.activity.AddTrueNamePersonActivity;
import mroom.ui.activity.AgreementTipsH5Activity;
import mroom.ui.activity.ChooseDepartDocActivity;
import mroom.ui.activity.MRoomHomePatActivity;
import mroom.ui.activity.SubmitInfo2ActivityNew;
import mroom.ui.activity.order.MRoomOrderActivity;
import mroom.ui.activity.registered.MRoomRegisterDocActivity;
import mroom.ui.patient.RegisterConfirmParams;

/**
 * 复诊开药：提示页（首页“回访全部”的路由）、同意须知、选就诊人（工伤、医保）、添加代开药人、
 * 实名、提交资料、选择科室和医生。
 */
public class ReturnVisitTest extends RoomTestBase {

    /**
     * Used to resolve screen classes by name, such as the patient home screen, where the test
     * cannot refer to the class directly.
     */
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

    @Before
    public void login() {
        loginThroughScreen();
    }

    /**
     * Pops the next started intent, because some screens start activities through the activity and
     * others through the application context.
     */
    private Intent next(Activity activity) {
        // getNextStartedActivity consumes the intent, so two calls in a row return two different
        // starts, which the hub test relies on for rl_1 then rl_2.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** 首页点“回访全部”打开提示页：提示从须知接口来，首条载入网页，点另一条换页；按钮进须知和订单 */
    @Test
    public void hubShowsTipsFromServerAndOpensNoticeAndOrders() {
        Activity hub = openHub();
        RecyclerView grid = hub.findViewById(R.id.rc_tips);
        WebView web = hub.findViewById(R.id.wb_service);
        // The tip grid is filled only after the backend reply, and row 1 must be laid out before
        // it can be tapped.
        waitFor(() -> grid.getAdapter() != null && grid.findViewHolderForAdapterPosition(1) != null);
        // Three tips come back from the server; the first tip's page is loaded into the WebView
        // without any tap.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("http://127.0.0.1/h5/return-visit-agreement.html", shadowOf(web).getLastLoadedUrl());
        // Tapping the second tip swaps the WebView to that tip's page.
        tap(grid.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("http://127.0.0.1/h5/return-visit-steps.html", shadowOf(web).getLastLoadedUrl());
        tap(hub.findViewById(R.id.rl_1));
        // The rl_1 start was queued before rl_2 and is popped first, so each assertion sees its
        // own button's target.
        assertEquals(AgreementTipsH5Activity.class.getName(), next(hub).getComponent().getClassName());
        tap(hub.findViewById(R.id.rl_2));
        assertEquals(MRoomOrderActivity.class.getName(), next(hub).getComponent().getClassName());
    }

    @Test
    public void agreeingToNoticeOpensPatientScreen() {
        AgreementTipsH5Activity notice = openNotice();
        tap(notice.findViewById(R.id.tv_yes));
        Intent opened = next(notice);
        // The patient screen is matched by the class registered under "MRoomHomeActivity"; arg0
        // "1" is what agreeing passes to it.
        assertEquals(app.getActivityClass("MRoomHomeActivity").getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("arg0"));
    }

    /**
     * Leaves the add-person form filled but not submitted; callers decide when to tap confirm or
     * next, so an empty name can be tested before any request.
     */
    private AddDrugPersonActivity fillDrugPerson(String name, String idNo, String mobile) {
        // 选就诊人页选“他人”，点“添加代开药人”
        MRoomHomePatActivity pat = openPatientScreen();
        tap(pat.findViewById(R.id.rb_others));
        tap(pat.findViewById(R.id.tv_add_person));
        AddDrugPersonActivity add = openStarted(AddDrugPersonActivity.class);
        ((EditText) add.findViewById(R.id.et_name)).setText(name);
        ((EditText) add.findViewById(R.id.et_id_number)).setText(idNo);
        ((EditText) add.findViewById(R.id.et_phone)).setText(mobile);
        return add;
    }

    @Test
    public void knownDrugPersonIsSavedWithoutCodeOrPhoto() {
        // With this ID number the verify step answers "already verified", so no SMS code field or
        // photo is demanded before saving.
        AddDrugPersonActivity add = fillDrugPerson("示例家属", "110101198503074527", "13800000009");
        tap(add.findViewById(R.id.tv_confirm_id));
        waitFor(() -> "用户已通过验证，请保存信息".equals(ShadowToast.getTextOfLatestToast()));
        tap(add.findViewById(R.id.tv_next));
        waitFor(add::isFinishing);
        // After saving, the table must hold exactly one row, dp1, carrying the mobile just typed.
        assertEquals("13800000009", server.store().find("drugPersons", "id", "dp1").get("mobile").getAsString());
        assertEquals(1, server.store().table("drugPersons").size());
    }

    @Test
    public void newDrugPersonGetsSmsCodeAndNeedsPhoto() {
        AddDrugPersonActivity add = fillDrugPerson("", "110101196001012345", "13800000008");
        tap(add.findViewById(R.id.tv_confirm_id));
        // The empty-name check happens on the page before any request, so the toast is read
        // without waiting.
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_name)).setText("示例老人");
        // The SMS code field stays hidden until verification succeeds, and it is shown on the
        // success toast.
        assertFalse(add.findViewById(R.id.et_confirm_number).isShown());
        tap(add.findViewById(R.id.tv_confirm_id));
        waitFor(() -> "验证成功，请注意查收短信验证码".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(add.findViewById(R.id.et_confirm_number).isShown());
        // The code is read straight from the server store's last code for this mobile instead of
        // from an SMS.
        String code = server.store().lastCode("13800000008");
        assertNotNull(code);
        ((EditText) add.findViewById(R.id.et_confirm_number)).setText(code);
        tap(add.findViewById(R.id.tv_next));
        // A correct code alone is not enough: without a photo the save is refused, and the table
        // still holds only its one row.
        assertEquals("请上传本人照片", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store().table("drugPersons").size());
    }

    @Test
    public void doctorsFollowDepartmentAndTapOpensSchedule() {
        // Going on with the medical card lands on the department/doctor list, because the seeded
        // card has a visit record.
        goOnWithMedicalCard(openPatientScreen());
        ChooseDepartDocActivity choose = openStarted(ChooseDepartDocActivity.class);
        RecyclerView docs = choose.findViewById(R.id.rc_doc);
        // Two doctors are listed for the default department; the second one, at position 1, is
        // tapped.
        waitFor(() -> docs.getAdapter().getItemCount() == 2 && docs.findViewHolderForAdapterPosition(1) != null);
        tap(docs.findViewHolderForAdapterPosition(1).itemView);
        Intent opened = next(choose);
        assertEquals(MRoomRegisterDocActivity.class.getName(), opened.getComponent().getClassName());
        RegisterConfirmParams sent = (RegisterConfirmParams) opened.getSerializableExtra("bean");
        // Worked case: doctor 1002 in department 101 is sent in the bean, with arg0 "3" marking
        // the schedule's entry mode.
        assertEquals("1002", sent.docId);
        assertEquals("101", sent.deptId);
        assertEquals("3", opened.getStringExtra("arg0"));
    }

    @Test
    public void patientWithVisitRecordGoesOnToDoctors() {
        MRoomHomePatActivity pat = openPatientScreen();
        tap(pat.findViewById(R.id.rb_hurt));
        tap(pat.findViewById(R.id.pat_prescription_tv));
        // Injury cases need the in-hospital choice first; this toast comes from the page before
        // any request.
        assertEquals("请选择是否在院", ShadowToast.getTextOfLatestToast());
        pick(pat, R.id.rv_is_in_hos, 0);
        pick(pat, R.id.rv_person_type, 0);
        tap(pat.findViewById(R.id.pat_prescription_tv));
        // The start can come from either the activity or the application, so both queues are
        // peeked without consuming; next() then pops it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || shadowOf(pat).peekNextStartedActivity() != null);
        Intent opened = next(pat);
        assertEquals(ChooseDepartDocActivity.class.getName(), opened.getComponent().getClassName());
        // visitRecord "1" records that the backend found a visit record for this patient.
        assertEquals("1", ((RegisterConfirmParams) opened.getSerializableExtra("bean")).visitRecord);
        // 医保：先校验本人的医保卡，通过后同样往下走
        tap(pat.findViewById(R.id.rb_medical));
        tap(pat.findViewById(R.id.pat_prescription_tv));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || shadowOf(pat).peekNextStartedActivity() != null);
        RegisterConfirmParams medical = (RegisterConfirmParams) next(pat).getSerializableExtra("bean");
        assertEquals("1", medical.bookType);
    }

    /** 选工伤后换成卡号 1 开头的家属，往下走时带的仍是工伤 */
    @Test
    public void injuryStaysChosenAfterSwitchingPatient() {
        MRoomHomePatActivity pat = openPatientScreen();
        tap(pat.findViewById(R.id.rb_hurt));
        // Picking entry 1 in the patient chooser switches to the family member; the injury radio
        // stays checked across the switch.
        pick(pat, R.id.pat_change_tv, 1);
        waitFor(() -> ((android.widget.TextView) pat.findViewById(R.id.pat_name_tv)).getText().toString().contains("示例家属"));
        pick(pat, R.id.rv_is_in_hos, 0);
        pick(pat, R.id.rv_person_type, 0);
        tap(pat.findViewById(R.id.pat_prescription_tv));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || shadowOf(pat).peekNextStartedActivity() != null);
        // arg5 "2" is the injury booking kind passed on, and it is not reset by changing patient.
        assertEquals("2", next(pat).getStringExtra("arg5"));
    }

    /** 相册里选一张图（弹出的“相册”→ 系统选图页 → 选中） */
    private void pickPhoto(Activity page, String name) throws Exception {
        // Taps "album" in the photo popup that the caller's tap opened, then captures the picker
        // intent the page started.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.photo_album_tv));
        Intent pick = shadowOf(page).getNextStartedActivity();
        // Writes a real 4×4 JPEG into the app files dir; the tests calling this are annotated with
        // native graphics mode for Bitmap drawing.
        File jpg = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answers the picker as if the user chose the file, which drives the page's upload path.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(jpg)));
    }

    /** 没填购药需求、没传医保卡照片、没传病历照片时各有提示；都齐了 → 选医生页带着两张照片 */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void materialsNeedCardAndRecordPhotosThenGoOnToDoctors() throws Exception {
        // 这张卡在后台没有复诊记录（去掉种子里的转诊单）：选就诊人页选医保往下走，程序打开提交资料页
        server.store().table("hosReferrals").clear();
        goOnWithMedicalCard(openPatientScreen());
        SubmitInfo2ActivityNew submit = openStarted(SubmitInfo2ActivityNew.class);
        ((EditText) submit.findViewById(R.id.et_disease)).setText("高血压");
        // The checks run in order: purchase need, then card photo, then record photo; each tap
        // stops at the first missing item.
        tap(submit.findViewById(R.id.tv_next));
        assertEquals("请填写购药需求", ShadowToast.getTextOfLatestToast());
        ((EditText) submit.findViewById(R.id.et_drug)).setText("降压药一个月");
        tap(submit.findViewById(R.id.tv_next));
        assertEquals("请上传医保卡照片", ShadowToast.getTextOfLatestToast());
        assertTrue(submit.findViewById(R.id.iv_yibao222).isShown());
        android.widget.ImageView card = submit.findViewById(R.id.iv_yibao222);
        // Kept to detect the swap: the drawable only changes once the upload reply for the card
        // photo is handled.
        android.graphics.drawable.Drawable placeholder = card.getDrawable();
        tap(card);
        pickPhoto(submit, "card.jpg");
        // 医保卡照片的上传应答到了，页面才把占位图换成它的图
        waitFor(() -> card.getDrawable() != placeholder);
        tap(submit.findViewById(R.id.tv_next));
        assertEquals("请上传病历/处方照片", ShadowToast.getTextOfLatestToast());
        RecyclerView photos = submit.findViewById(R.id.rc_pre);
        // Position 0 of the record photo list is the add tile.
        tap(photos.findViewHolderForAdapterPosition(0).itemView);
        pickPhoto(submit, "record.jpg");
        // Both uploads must be stored on the server before the photo ids can be sent on.
        waitFor(() -> server.store().table("attachments").size() == 2);
        // Next is tapped again on each poll until a start is queued, because the record photo's
        // reply may land after a tap.
        waitFor(() -> {
            tap(submit.findViewById(R.id.tv_next));
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                    || shadowOf(submit).peekNextStartedActivity() != null;
        });
        Intent opened = next(submit);
        assertEquals(ChooseDepartDocActivity.class.getName(), opened.getComponent().getClassName());
        RegisterConfirmParams bean = (RegisterConfirmParams) opened.getSerializableExtra("bean");
        // The record photo is uploaded second, so medicalType must equal attachment 1's id, while
        // medicalRemark must contain attachment 0's id, the card photo's.
        assertEquals(server.store().table("attachments").get(1).get("id").getAsString(), bean.medicalType);
        assertTrue(bean.medicalRemark.contains(server.store().table("attachments").get(0).get("id").getAsString()));
    }

    /** 选就诊人时选还要实名的示例孩子，程序打开实名页并填好他；验证后发来短信码，没填码时提示；填码、传照片保存后记为已实名 */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void patientNeedingRealNameIsVerifiedWithCodeAndPhoto() throws Exception {
        // Entry 2 is the child still needing real-name checks; choosing it opens the real-name
        // page with the name already filled.
        pick(openPatientScreen(), R.id.pat_change_tv, 2);
        AddTrueNamePersonActivity auth = openStarted(AddTrueNamePersonActivity.class);
        assertEquals("示例孩子", ((EditText) auth.findViewById(R.id.et_name)).getText().toString());
        tap(auth.findViewById(R.id.tv_confirm_id));
        waitFor(() -> "验证成功，请注意查收短信验证码".equals(ShadowToast.getTextOfLatestToast()));
        tap(auth.findViewById(R.id.bar_right_tv));
        // Saving with no code typed is refused on the page.
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) auth.findViewById(R.id.et_confirm_number)).setText(server.store().lastCode("13800000002"));
        ImagesLayout photos = auth.findViewById(R.id.lmages_view);
        // The last child of the image layout is the add tile.
        tap(photos.getChildAt(photos.getChildCount() - 1));
        pickPhoto(auth, "face.jpg");
        // The photo path is added only once the pick is handled, so saving waits for it.
        waitFor(() -> photos.getImagePaths().size() == 1);
        tap(auth.findViewById(R.id.bar_right_tv));
        waitFor(auth::isFinishing);
        // isAuth "0" is the stored value once the real-name save is accepted.
        assertEquals("0", server.store().find("commpats", "id", "pat3").get("isAuth").getAsString());
    }
}
