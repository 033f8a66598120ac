package lorletor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import lorletor.ui.activity.organization.MServiceOrganizationDetailsActivity;
import lorletor.ui.activity.organization.MServiceOrganizationListActivity;
import modulebase.ui.view.layout.MyRefreshList;
import testsupport.BackendTest;

/**
 * CON-3 签约机构：列表只留可签约的两家，点开一家看到机构信息和它的医生。
 */
public class OrganizationTest extends BackendTest {

    private static ListAdapter data(android.app.Activity activity) {
        ListAdapter a = ((MyRefreshList) activity.findViewById(R.id.list)).getListView().getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    @Test
    public void openAnInstitutionShowsItsDoctors() {
        MServiceOrganizationListActivity list = Robolectric.buildActivity(MServiceOrganizationListActivity.class).setup().get();
        waitFor(() -> data(list) != null && data(list).getCount() == 2);

        ListView lv = ((MyRefreshList) list.findViewById(R.id.list)).getListView();
        waitFor(() -> lv.getChildCount() > lv.getHeaderViewsCount());
        lv.getChildAt(lv.getHeaderViewsCount()).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(MServiceOrganizationDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1100000001", next.getStringExtra("arg0"));

        MServiceOrganizationDetailsActivity details =
                Robolectric.buildActivity(MServiceOrganizationDetailsActivity.class, next).setup().get();
        TextView name = details.findViewById(R.id.organiztion_name_tv);
        waitFor(() -> "示例医院".equals(name.getText().toString()) && data(details).getCount() > 0);
        assertEquals(server.store().table("doctors").stream()
                .filter(d -> "1100000001".equals(d.get("hosId").getAsString())).count(), data(details).getCount());
    }
}
