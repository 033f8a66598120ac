package dranodor.consult;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import brirolin.ui.activity.BriroLinDetailsActivity;
import dranodor.R;
import dranodor.net.res.consult1.ConsultInfoDTO;
import dranodor.ui.activity.consult.MDocConsultListActivity;
import dranodor.ui.activity.consult.MDocConsultQuickActivity;
import mhos.ui.activity.registered.HospitalDeptsConsultActivity;
import modulebase.net.manager.ApiUrls;
import modulebase.net.manager.UserSession;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.view.layout.MyRefreshList;
import testsupport.BackendTest;

/**
 * 医生的精选咨询（DOC-6）与医院的科室咨询（REG-9 → DOC-13 的科室快速咨询），经 app 自己的页面。
 */
public class ConsultListsTest extends BackendTest {

    @Before
    public void login() {
        JsonObject user = server.store().userByMobile("13800000000");
        ApiUrls.setToken(server.store().login(user));
        UserPat pat = new UserPat();
        pat.id = user.get("id").getAsString();
        IllPatRes record = new IllPatRes();
        record.commpatName = "示例用户";
        pat.patRecord = record;
        UserSession.setUser(pat);
    }

    private Intent route(String name, String... args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainApplication.getInstance().getActivityClass(name));
        for (int i = 0; i < args.length; i++) {
            intent.putExtra("arg" + i, args[i]);
        }
        return intent;
    }

    private static ListAdapter data(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    // DOC-6：名片“全部咨询”列出该医生的精选咨询；点一条进咨询详情（consultId, "1"）
    @Test
    public void doctorsChoiceConsultsOpenDetails() {
        MDocConsultListActivity a = Robolectric.buildActivity(MDocConsultListActivity.class,
                route("MDocConsultListActivity", "王明", "d1")).setup().get();
        assertEquals("王明医生的精选咨询", ((TextView) a.findViewById(modulebase.R.id.bar_title_tv)).getText().toString());
        ListView list = ((MyRefreshList) a.findViewById(R.id.lv)).getListView();
        waitFor(() -> data(list).getCount() == 2);

        String id = ((ConsultInfoDTO) data(list).getItem(1)).consultInfo.id;
        list.performItemClick(null, 1 + list.getHeaderViewsCount(), 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BriroLinDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("arg0"));
        assertEquals("1", next.getStringExtra("arg1"));
    }

    // REG-9：科室分组与科室都列出；点科室进科室咨询，带科室代码与名称，不带旧的咨询内容
    @Test
    public void deptListsFillAndDeptOpensQuickConsult() {
        HospitalDeptsConsultActivity a = Robolectric.buildActivity(HospitalDeptsConsultActivity.class,
                route("HospitalDeptsConsultActivity", "01001")).setup().get();
        ListView groups = a.findViewById(mhos.R.id.group_lv);
        ListView items = a.findViewById(mhos.R.id.items_lv);
        waitFor(() -> groups.getAdapter().getCount() > 0);
        assertEquals(2, groups.getAdapter().getCount());
        assertEquals(2, items.getAdapter().getCount());

        groups.performItemClick(null, 1, 1);
        assertEquals(1, items.getAdapter().getCount());
        items.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MDocConsultQuickActivity.class.getName(), next.getComponent().getClassName());

        MDocConsultQuickActivity form = Robolectric.buildActivity(MDocConsultQuickActivity.class, next).setup().get();
        TextView tag = form.findViewById(R.id.consult_tag_tv);
        waitFor(() -> "骨科".equals(tag.getText().toString()));
        assertEquals("", ((EditText) form.findViewById(R.id.consult_msg_et)).getText().toString());
    }
}
