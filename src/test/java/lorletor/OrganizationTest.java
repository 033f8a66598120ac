/*
 * Drives the signing-institution screens from the home grid, using the backend store as the source
 * of expected values. One test waits for the list adapter to hold exactly two institutions, opens
 * the first data row, and compares the details screen's doctor count with the doctors in the store
 * whose hosId matches. The other reads the address text of the first visible list row.
 */
package lorletor;

import static org.junit.Assert.assertEquals;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import lorletor.ui.activity.organization.MServiceOrganizationDetailsActivity;
import lorletor.ui.activity.organization.MServiceOrganizationListActivity;
import modulebase.ui.view.layout.MyRefreshList;
import testsupport.BackendTest;

/**
 * 签约机构：列表只留可签约的两家，点开一家看到机构信息和它的医生。
 */
public class OrganizationTest extends BackendTest {

    /**
     * MyRefreshList's ListView may hand back a HeaderViewListAdapter when headers or footers are
     * attached; unwrapping it makes getCount report data items only. Both the list screen and the
     * details screen use R.id.list, so this one helper serves both.
     */
    private static ListAdapter data(android.app.Activity activity) {
        ListAdapter a = ((MyRefreshList) activity.findViewById(R.id.list)).getListView().getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    // 主界面首页宫格点「签约机构」进机构列表
    @Test
    public void openAnInstitutionShowsItsDoctors() {
        tap(mainTab(0).findViewById(dranodor.R.id.mdoc_home_fun13_tv));
        MServiceOrganizationListActivity list = openStarted(MServiceOrganizationListActivity.class);
        waitFor(() -> data(list) != null && data(list).getCount() == 2);

        ListView lv = ((MyRefreshList) list.findViewById(R.id.list)).getListView();
        // An adapter count of two does not mean rows are laid out; the first data row's child
        // index equals the header count, so waiting until there are more children than headers
        // ensures that row exists before it is tapped.
        waitFor(() -> lv.getChildCount() > lv.getHeaderViewsCount());
        tapRow(lv, lv.getHeaderViewsCount());
        MServiceOrganizationDetailsActivity details = openStarted(MServiceOrganizationDetailsActivity.class);
        TextView name = details.findViewById(R.id.organiztion_name_tv);
        // The name and the doctor list load separately, so both are awaited before the count
        // comparison below.
        waitFor(() -> "示例医院".equals(name.getText().toString()) && data(details).getCount() > 0);
        assertEquals(server.store().table("doctors").stream()
                .filter(d -> "1100000001".equals(d.get("hosId").getAsString())).count(), data(details).getCount());
    }

    // 机构列表的一行显示机构的地址
    @Test
    public void institutionRowShowsItsAddress() {
        tap(mainTab(0).findViewById(dranodor.R.id.mdoc_home_fun13_tv));
        MServiceOrganizationListActivity list = openStarted(MServiceOrganizationListActivity.class);
        ListView lv = ((MyRefreshList) list.findViewById(R.id.list)).getListView();
        waitFor(() -> lv.getChildCount() > lv.getHeaderViewsCount());
        TextView address = lv.getChildAt(lv.getHeaderViewsCount()).findViewById(R.id.address_tv);
        assertEquals("示例路1号", address.getText().toString());
    }
}
