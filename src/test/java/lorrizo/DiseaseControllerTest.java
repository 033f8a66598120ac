/*
 * Drives the nucleic-acid booking form from the home tab: open() fills the personal fields and
 * waits for the three person-type rows, chooseType() ticks rows, and submitAndOpenDept() submits
 * and unpacks the RegisterParams sent to the department screen. One test books for a new ID number
 * and checks that a patient and a hospital 01001 card were created. The other uses the seeded
 * user's own ID and checks that nothing new was stored.
 */
package lorrizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.patcard.R;
import lorrizo.ui.activity.disease_controller.DiseaseControllerActivity;
import mhos.ui.activity.registered.HosRegisterDeptActivity2222;
import modulebase.ui.bean.RegisterParams;
import testsupport.BackendTest;

/**
 * 核酸检测预约：登记人（按身份证，已有就用已有的），在 01001 没卡时先建卡，再进挂号科室页
 * （路由 "HosRegisterDeptActivity2222"）；没选人员类型时不提交。
 */
public class DiseaseControllerTest extends BackendTest {

    @Before
    public void login() {
        loginThroughScreen();
    }

    /** 首页的核酸检测入口（开关打开时显示的“疾控”图标）打开空表，用户填姓名、电话、身份证、住址 */
    private DiseaseControllerActivity open(String name, String phone, String idcard, String address) {
        View icon = mainTab(0).findViewById(dranodor.R.id.iv_disease);
        waitFor(icon::isShown);
        tap(icon);
        DiseaseControllerActivity activity = openStarted(DiseaseControllerActivity.class);
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_ID_number)).setText(idcard);
        ((EditText) activity.findViewById(R.id.et_address)).setText(address);
        RecyclerView rc = activity.findViewById(R.id.rc_data);
        // Row 2 must have a view holder so that chooseType can tap any of the three type rows.
        waitFor(() -> rc.getAdapter().getItemCount() == 3 && rc.findViewHolderForAdapterPosition(2) != null);
        return activity;
    }

    private void chooseType(DiseaseControllerActivity activity, int position) {
        RecyclerView rc = activity.findViewById(R.id.rc_data);
        waitFor(() -> rc.findViewHolderForAdapterPosition(position) != null);
        tap(rc.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rv_item));
    }

    private RegisterParams submitAndOpenDept(DiseaseControllerActivity activity) {
        tap(activity.findViewById(R.id.bar_right_tv));
        // peekNextStartedActivity leaves the intent queued for getNextStartedActivity below, which
        // removes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HosRegisterDeptActivity2222.class.getName(), next.getComponent().getClassName());
        // Each submission is expected to target hospital 01001 with arg2 "3", whatever types were
        // chosen.
        assertEquals("01001", next.getStringExtra("arg0"));
        assertEquals("3", next.getStringExtra("arg2"));
        return (RegisterParams) next.getSerializableExtra("bean");
    }

    @Test
    public void newPersonGetsACardThenBooks() {
        DiseaseControllerActivity activity = open("新来人", "13711112222", "110101199203030011", "示例路9号");
        // Submitting with no type ticked is refused.
        tap(activity.findViewById(R.id.bar_right_tv));
        assertEquals("请选择人员类型", ShadowToast.getTextOfLatestToast());
        chooseType(activity, 0);
        chooseType(activity, 2);
        ((EditText) activity.findViewById(R.id.et_company)).setText("示例公司");

        RegisterParams params = submitAndOpenDept(activity);
        // Positions are sent as 1-based codes joined by a comma: 0→1 and 2→3 give "1,3", and
        // position 1 alone gives "2" in the next test.
        assertEquals("1,3", params.personTypes);
        assertEquals("示例公司", params.company);
        JsonObject pat = server.store().find("commpats", "commpatIdcard", "110101199203030011");
        assertNotNull(pat);
        JsonObject card = server.store().find("hosCards", "patvisitId", pat.get("id").getAsString());
        assertEquals("01001", card.get("yyid").getAsString());
        // The card number carried in the booking equals the card just created for the new patient.
        assertEquals(card.get("kh").getAsString(), params.patRecord.getOptionKh());
    }

    @Test
    public void personWithACardBooksWithIt() {
        int cards = server.store().table("hosCards").size();
        DiseaseControllerActivity activity = open("示例用户", "13800000000", "110101199001011234", "示例路100号");
        chooseType(activity, 1);
        RegisterParams params = submitAndOpenDept(activity);
        assertEquals("2", params.personTypes);
        // An ID matching the seeded user reuses patient 1 and its existing card. hosCards keeps
        // its size, and no commpats row is created for that ID.
        assertEquals("1", params.patRecord.id);
        assertEquals(cards, server.store().table("hosCards").size());
        assertNull(server.store().find("commpats", "commpatIdcard", "110101199001011234"));
    }
}
