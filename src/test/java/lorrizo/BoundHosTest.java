package lorrizo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import lorrizo.ui.activity.bound.BoundHosActivity;
import modulebase.net.manager.ApiUrls;
import modulebase.net.res.pat.IllPatRes;
import res.card.R;
import testsupport.BackendTest;

/**
 * CRD-3 就诊人的医院账号：注销一张卡后它从列表和后台都消失。
 */
public class BoundHosTest extends BackendTest {

    @Test
    public void unbindACard() {
        ApiUrls.setToken(server.store().login(server.store().userByMobile("13800000000")));
        IllPatRes family = new IllPatRes();
        family.id = "pat2";
        family.patId = "1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoundHosActivity.class);
        intent.putExtra("bean", family);
        BoundHosActivity activity = Robolectric.buildActivity(BoundHosActivity.class, intent).setup().get();
        ListView lv = activity.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);

        activity.onActionChosen(2, 0, 0);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.type_2_tv).performClick();
        waitFor(() -> lv.getAdapter().getCount() == 1);
        assertEquals(1, server.store().table("hosCards").stream()
                .filter(c -> "pat2".equals(c.get("patvisitId").getAsString())).count());
    }
}
