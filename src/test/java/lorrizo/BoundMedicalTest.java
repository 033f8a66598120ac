/*
 * Exercises binding a medical-insurance card from the hospital-account screen: open() walks from
 * login to the binding form, and each test fills the card number and insurance type and taps bind.
 * The tests check the toast for each validation step, the card row written to the server store and
 * the screen started next. They also check that invalid numbers, or a number already bound at this
 * hospital, stop before any new card is stored.
 */
package lorrizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.res.R;
import lorrizo.ui.activity.bound.BoundHosActivity;
import lorrizo.ui.activity.bound.BoundMedicalActivity;
import lorrizo.ui.activity.bound.BoundRestActivity;
import lorrizo.ui.activity.cards.CardDetailsActivity;
import lorrizo.ui.activity.cards.CardsActivity;
import lorrizo.ui.model.SelectionData;
import testsupport.BackendTest;

/**
 * 绑定医保卡：从“绑定医院账号”进来，选险种、填卡号，校验通过后绑卡；卡号不对时不发请求。
 */
public class BoundMedicalTest extends BackendTest {

    /** 「我的」→ 常用就诊人 → 家属（示例家属）→ 添加就诊卡 → 示例市中医院（01002）的“添加” → 绑定医保卡 */
    private BoundMedicalActivity open() {
        loginThroughScreen();
        tap(mainTab(4).findViewById(maccount.R.id.pats_rl));
        CardsActivity cards = openStarted(CardsActivity.class);
        RecyclerView rc = cards.findViewById(R.id.rc);
        waitFor(() -> rc.getAdapter().getItemCount() == 3 && rc.findViewHolderForAdapterPosition(1) != null);
        tapRow(rc, 1);
        tap(openStarted(CardDetailsActivity.class).findViewById(R.id.pat_card_add_tv));
        ListView hospitals = openStarted(BoundHosActivity.class).findViewById(R.id.lv);
        waitFor(() -> hospitals.getAdapter() != null && hospitals.getAdapter().getCount() == 2
                && hospitals.getChildCount() == 2);
        // Rows are matched by hospital code rather than by position, so the 01002 row is tapped
        // whatever order the adapter returns. The earlier wait for two child views makes
        // getChildAt(i) valid for each i.
        for (int i = 0; i < hospitals.getAdapter().getCount(); i++) {
            if ("01002".equals(((SelectionData) hospitals.getAdapter().getItem(i)).code)) {
                tap(hospitals.getChildAt(i).findViewById(R.id.bounds_add_tv));
            }
        }
        BoundRestActivity rest = openStarted(BoundRestActivity.class);
        // 就诊记录载入后加载层收起
        waitFor(() -> !BackendTest.loadingShown(rest));
        tap(rest.findViewById(R.id.bound_medical_tv));
        return openStarted(BoundMedicalActivity.class);
    }

    @Test
    public void bindMedicalCard() {
        BoundMedicalActivity activity = open();
        ((EditText) activity.findViewById(R.id.medical_number_et)).setText("10000000000A");
        // Tapping bind before a type is picked must be refused with the type prompt, even though
        // the number is accepted later.
        tap(activity.findViewById(R.id.medical_bound_tv));
        assertEquals("请选择险种类型", ShadowToast.getTextOfLatestToast());

        // 险种在页面打开时另走一个 Retrofit 取来，等它到了，选第二项“居民医保”
        pick(activity, R.id.rv_person_type, 1);
        // The type popup lists exactly two insurance types, and index 1 is the type the form shows
        // afterwards.
        assertEquals(2, ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv)).getCount());
        assertEquals("居民医保", ((TextView) activity.findViewById(R.id.tv_person_type)).getText().toString());

        tap(activity.findViewById(R.id.medical_bound_tv));
        waitFor(() -> "建卡成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new row is found by its card number and must belong to the family member pat2 at
        // hospital 01002, the hospital picked in open().
        JsonObject card = server.store().find("hosCards", "kh", "10000000000A");
        assertNotNull(card);
        assertEquals("pat2", card.get("patvisitId").getAsString());
        assertEquals("01002", card.get("yyid").getAsString());
        // 从“绑定医院账号”来的（"3"）回到那里
        assertEquals(BoundRestActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCardNumberIsRefused() {
        BoundMedicalActivity activity = open();
        int before = server.store().table("hosCards").size();
        // "1000000000" has ten characters against the twelve of an accepted number, and
        // "20000000000A" has twelve characters with a different first digit. Both are refused with
        // the same toast.
        for (String no : new String[]{"1000000000", "20000000000A"}) {
            ((EditText) activity.findViewById(R.id.medical_number_et)).setText(no);
            tap(activity.findViewById(R.id.medical_bound_tv));
            assertEquals(no, "请输入正确的卡号", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The table size matches the count taken before the loop, so neither attempt stored a
        // card.
        assertEquals(before, server.store().table("hosCards").size());
    }

    // 这张卡在示例市中医院已绑给本人：按本院校验，先问是否继续绑定（原来按 01001 校验，不问就绑了）
    @Test
    public void cardOfAnotherPatientHereAsksFirst() {
        // Copies the seeded card hc1 and moves it to hospital 01002 with the number entered below,
        // so that number is already taken at the hospital the form binds to.
        JsonObject other = server.store().find("hosCards", "id", "hc1").deepCopy();
        other.addProperty("yyid", "01002");
        other.addProperty("kh", "10000000000A");
        server.store().table("hosCards").add(other);
        BoundMedicalActivity activity = open();
        ((EditText) activity.findViewById(R.id.medical_number_et)).setText("10000000000A");
        pick(activity, R.id.rv_person_type, 1);
        tap(activity.findViewById(R.id.medical_bound_tv));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("该医保卡已绑定在其他就诊人名下，是否继续绑定？",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The size is read as soon as the dialog appears, before it is answered, so it must still
        // be the seeded rows plus the one copy added above.
        assertEquals(4, server.store().table("hosCards").size());
    }
}
