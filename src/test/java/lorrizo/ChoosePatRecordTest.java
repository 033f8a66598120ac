/*
 * Checks that ticking a patient on the choose-patient screen makes them the default on the server
 * and in the app's cached user. Ticking the same row again clears the default in both places.
 */
package lorrizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import app.patcard.R;
import lorrizo.ui.activity.chooseDefault.ChoosePatRecordActivity;
import modulebase.ui.activity.MainApplication;
import testsupport.BackendTest;

/**
 * 设置默认账号：勾选家属后他成为默认就诊人（后台与 App 里的用户都记下）；再点一次取消默认。
 */
public class ChoosePatRecordTest extends BackendTest {

    private JsonObject user;

    @Before
    public void login() {
        loginThroughScreen();
        user = server.store().userByMobile("13800000000");
    }

    /**
     * Taps the check icon inside the row rather than the row itself.
     */
    private static void tapCheck(RecyclerView rc, int position) {
        tap(rc.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv));
    }

    @Test
    public void checkFamilyMakesHimDefault() {
        // 首页的「选择就诊人」
        tap(mainTab(0).findViewById(dranodor.R.id.rl_choose_pat));
        ChoosePatRecordActivity activity = openStarted(ChoosePatRecordActivity.class);
        RecyclerView rc = activity.findViewById(R.id.rc_data);
        waitFor(() -> rc.getAdapter() != null && rc.getAdapter().getItemCount() == 3
                && rc.findViewHolderForAdapterPosition(1) != null);

        // Row 1 is the family member pat2.
        tapCheck(rc, 1);
        waitFor(() -> MainApplication.getInstance().getUserPat().defaultPatRecord != null
                && "pat2".equals(MainApplication.getInstance().getUserPat().defaultPatRecord.id));
        assertEquals("pat2", user.get("defaultPatId").getAsString());
        // 列表重新取回后本人不再是默认
        waitFor(() -> "0".equals(MainApplication.getInstance().getUserPat().patRecord.isDefault));
        assertEquals(3, rc.getAdapter().getItemCount());

        // 再点家属：取消默认，没有默认就诊人
        waitFor(() -> rc.findViewHolderForAdapterPosition(1) != null);
        tapCheck(rc, 1);
        // Clearing the default leaves an empty string in the server record, not a missing field,
        // and a null default record in the app.
        waitFor(() -> "".equals(user.get("defaultPatId").getAsString()));
        waitFor(() -> MainApplication.getInstance().getUserPat().defaultPatRecord == null);
        assertNull(MainApplication.getInstance().getUserPat().defaultPatRecord);
    }
}
