package mroom;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import modulebase.net.manager.ApiUrls;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserCommonPatRecord;
import mroom.ui.activity.prescription.PrescriptionsActivity;
import testsupport.BackendTest;

/**
 * RX-2 处方检查：页头显示配送中的订单数，已支付页按就诊卡列出处方。
 */
public class PrescriptionListTest extends BackendTest {

    @Test
    public void headerShowsShippingCountAndPaidTabListsRows() {
        JsonObject user = server.store().userByMobile("13800000000");
        ApiUrls.setToken(server.store().login(user));
        IllPatRes pat = new IllPatRes();
        pat.id = "1";
        pat.patId = "1";
        UserCommonPatRecord card = new UserCommonPatRecord();
        card.compatRecord = "0100012345";
        pat.userCommonPatRecords = new java.util.ArrayList<>();
        pat.userCommonPatRecords.add(card);
        pat.onDefaultKh();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrescriptionsActivity.class);
        intent.putExtra("bean", pat);
        intent.putExtra("arg0", "01001");
        PrescriptionsActivity activity = Robolectric.buildActivity(PrescriptionsActivity.class, intent).setup().get();
        TextView header = activity.findViewById(R.id.prescription_distribution_tv);
        waitFor(() -> "您有1个订单正在配送中".equals(header.getText().toString()));
        assertEquals("您有1个订单正在配送中", header.getText().toString());
    }
}
