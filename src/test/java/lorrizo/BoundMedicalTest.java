package lorrizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.res.R;
import lorrizo.ui.activity.bound.BoundMedicalActivity;
import lorrizo.ui.activity.bound.BoundRestActivity;
import modulebase.net.manager.ApiUrls;
import modulebase.net.res.pat.IllPatRes;
import testsupport.BackendTest;

/**
 * CRD-4 绑定医保卡：从“绑定医院账号”进来，选险种、填卡号，校验通过后绑卡；卡号不对时不发请求。
 */
public class BoundMedicalTest extends BackendTest {

    private BoundMedicalActivity open() {
        ApiUrls.setToken(server.store().login(server.store().userByMobile("13800000000")));
        IllPatRes family = new IllPatRes();
        family.id = "pat2";
        family.patId = "1";
        family.commpatName = "示例家属";
        family.commpatIdcard = "110101198503074527";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoundRestActivity.class);
        intent.putExtra("bean", family);
        intent.putExtra("arg0", "3");
        intent.putExtra("arg1", "01002");
        BoundRestActivity rest = Robolectric.buildActivity(BoundRestActivity.class, intent).setup().get();
        rest.findViewById(R.id.bound_medical_tv).performClick();
        Intent next = shadowOf(rest).getNextStartedActivity();
        assertEquals(BoundMedicalActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(BoundMedicalActivity.class, next).setup().get();
    }

    @Test
    public void bindMedicalCard() {
        BoundMedicalActivity activity = open();
        ((EditText) activity.findViewById(R.id.medical_number_et)).setText("10000000000A");
        activity.findViewById(R.id.medical_bound_tv).performClick();
        assertEquals("请选择险种类型", ShadowToast.getTextOfLatestToast());

        // 险种在页面打开时取来，选第二项“居民医保”
        waitFor(() -> {
            activity.findViewById(R.id.rv_person_type).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && ((ListView) popup.getContentView().findViewById(R.id.lv)).getCount() == 2;
        });
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv);
        types.performItemClick(null, 1, 1);
        assertEquals("居民医保", ((TextView) activity.findViewById(R.id.tv_person_type)).getText().toString());

        activity.findViewById(R.id.medical_bound_tv).performClick();
        waitFor(() -> "建卡成功".equals(ShadowToast.getTextOfLatestToast()));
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
        for (String no : new String[]{"1000000000", "20000000000A"}) {
            ((EditText) activity.findViewById(R.id.medical_number_et)).setText(no);
            activity.findViewById(R.id.medical_bound_tv).performClick();
            assertEquals(no, "请输入正确的卡号", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(before, server.store().table("hosCards").size());
    }
}
