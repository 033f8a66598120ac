/*
 * Reaches the inpatient query screen through the all-apps page and drives its patient and card
 * pickers, which open as popup lists read through popupList(). One test checks that picking the
 * family member loads his card at this hospital and that the last card row starts binding with his
 * record. The other checks that the last patient row starts adding a patient without changing the
 * current one.
 */
package lorrizo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.res.R;
import dranodor.ui.activity.MDocFunsActivity;
import lorrizo.ui.activity.bound.BoundRestActivity;
import lorrizo.ui.activity.cards.CardAddActivity;
import mhos.ui.activity.HospitaliPatQueryActivity;
import modulebase.net.res.pat.IllPatRes;
import testsupport.BackendTest;

/**
 * 就诊人与就诊卡选择（PatSelectActivity，这里经全部应用的住院管家进入）：本人的卡随医院载入；
 * 换成家属后显示他在本院的卡，“绑定其他就诊卡”进绑卡页；选单末行去添加就诊人。
 */
public class PatSelectTest extends BackendTest {

    @Before
    public void login() {
        loginThroughScreen();
    }

    private static ListView popupList() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Returns null until a popup exists and is showing, so waits on popupList() stay false
        // while a dismissed popup is still the latest one.
        return popup == null || !popup.isShowing() ? null : popup.getContentView().findViewById(R.id.lv);
    }

    /** 主界面首页「全部应用」→ 住院管家 */
    private HospitaliPatQueryActivity open() {
        tap(mainTab(0).findViewById(dranodor.R.id.mdoc_home_fun8_tv));
        tap(openStarted(MDocFunsActivity.class).findViewById(dranodor.R.id.mdoc_home_fun11_tv));
        HospitaliPatQueryActivity activity = openStarted(HospitaliPatQueryActivity.class);
        TextView card = activity.findViewById(R.id.pat_card_id_tv);
        // 医院和就诊卡载入后加载层收起
        waitFor(() -> card.getText().toString().contains("0100012345") && !BackendTest.loadingShown(activity));
        return activity;
    }

    private void choosePatient(HospitaliPatQueryActivity activity, int position) {
        tap(activity.findViewById(R.id.pat_cut_tv));
        // Four rows: the three patients plus a last row for adding one, which lastRowAddsAPatient
        // taps at index 3.
        waitFor(() -> popupList() != null && popupList().getCount() == 4);
        tapRow(popupList(), position);
    }

    @Test
    public void switchPatientAndBindAnotherCard() {
        HospitaliPatQueryActivity activity = open();
        assertEquals("切换就诊卡", ((TextView) activity.findViewById(R.id.pat_card_option_tv)).getText().toString());

        choosePatient(activity, 1);
        assertEquals("姓名：示例家属", ((TextView) activity.findViewById(R.id.pat_name_tv)).getText().toString());
        assertEquals("pat2", activity.currentPat.id);
        // 家属在本院（01001）的卡，不是他在别院的卡
        waitFor(() -> "1100023456".equals(activity.currentPat.getOptionKh()));

        tap(activity.findViewById(R.id.pat_card_option_tv));
        ListView cards = popupList();
        // 本院一张卡，末行是“绑定其他就诊卡”
        assertEquals(2, cards.getCount());
        tapRow(cards, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BoundRestActivity.class.getName(), next.getComponent().getClassName());
        // The bind screen gets the chosen patient as bean, with arg0 "1" and this hospital's code
        // 01001 as arg1.
        assertEquals("pat2", ((IllPatRes) next.getSerializableExtra("bean")).id);
        assertEquals("1", next.getStringExtra("arg0"));
        assertEquals("01001", next.getStringExtra("arg1"));
    }

    @Test
    public void lastRowAddsAPatient() {
        HospitaliPatQueryActivity activity = open();
        choosePatient(activity, 3);
        assertEquals(CardAddActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Opening the add screen leaves the current patient as the account holder, id 1.
        assertEquals("1", activity.currentPat.id);
    }
}
