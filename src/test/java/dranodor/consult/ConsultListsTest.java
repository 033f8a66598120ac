/*
 * Exercises two consultation listings through the app's own screens. One is a doctor's
 * chosen-consult list, reached from the doctor's card; the other is a hospital's department list,
 * which leads to a department quick-consult form. For the first, extra entries are copied into the
 * store so the card offers its see-all link. The test then checks that tapping a row opens the
 * consult details with the row's own id. For the second, the department screen is opened by route
 * and the test checks how group and department rows filter and what the form opens with.
 */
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

import org.junit.Test;

import java.util.List;

import brirolin.ui.activity.BriroLinDetailsActivity;
import dranodor.R;
import dranodor.net.res.consult1.ConsultInfoDTO;
import dranodor.ui.activity.consult.MDocConsultListActivity;
import dranodor.ui.activity.consult.MDocConsultQuickActivity;
import mhos.ui.activity.registered.HospitalDeptsConsultActivity;
import modulebase.ui.view.layout.MyRefreshList;

/**
 * 医生的精选咨询与医院的科室咨询（科室列表 → 科室快速咨询），经 app 自己的页面。
 */
public class ConsultListsTest extends DocConsultTestBase {

    /**
     * A ListView with header or footer views wraps its adapter in HeaderViewListAdapter;
     * unwrapping gives counts and items of the data rows only.
     */
    private static ListAdapter data(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    // 名片“全部咨询”（多于 3 条时）列出该医生的精选咨询；点一条进咨询详情（consultId, "1"）
    @Test
    public void doctorsChoiceConsultsOpenDetails() {
        // 名片上列出前 3 条，多于 3 条才给「全部咨询」：王明再有两条别人的咨询被选为精选
        List<JsonObject> choices = server.store().table("choiceConsults");
        // Each copy is a deep copy of the first entry with a new consult id, added to the list the
        // store returned, so the list screen sees more than three entries.
        for (String id : new String[]{"cc8", "cc9"}) {
            JsonObject more = choices.get(0).deepCopy();
            more.getAsJsonObject("consultInfo").addProperty("id", id);
            choices.add(more);
        }
        tap(card("王明").findViewById(R.id.doc_consult_all_tv));
        MDocConsultListActivity a = openStarted(MDocConsultListActivity.class);
        assertEquals("王明医生的精选咨询", ((TextView) a.findViewById(modulebase.R.id.bar_title_tv)).getText().toString());
        ListView list = ((MyRefreshList) a.findViewById(R.id.lv)).getListView();
        // Waits for four data rows, the two added copies included; header rows are not counted
        // because data() unwraps them.
        waitFor(() -> data(list).getCount() == 4);

        // The expected id is read from data row 1 before tapping; tapRow takes a list position, so
        // the header count is added to reach the same row.
        String id = ((ConsultInfoDTO) data(list).getItem(1)).consultInfo.id;
        tapRow(list, 1 + list.getHeaderViewsCount());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BriroLinDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("arg0"));
        // Details are opened with the consult id in arg0 and "1" in arg1.
        assertEquals("1", next.getStringExtra("arg1"));
    }

    // 科室分组与科室都列出；点科室进科室咨询，带科室代码与名称，不带旧的咨询内容。
    // 程序里没有页面打开科室咨询（只在路由表里），所以按路由的方式带医院代码直接打开
    @Test
    public void deptListsFillAndDeptOpensQuickConsult() {
        HospitalDeptsConsultActivity a = open(HospitalDeptsConsultActivity.class, null, "01001");
        ListView groups = a.findViewById(mhos.R.id.group_lv);
        ListView items = a.findViewById(mhos.R.id.items_lv);
        waitFor(() -> groups.getAdapter().getCount() > 0);
        // Three department groups are listed, and the first group's two departments are shown
        // before any group is tapped.
        assertEquals(3, groups.getAdapter().getCount());
        assertEquals(2, items.getAdapter().getCount());

        // Tapping the second group replaces the department list with that group's single
        // department.
        tapRow(groups, 1);
        assertEquals(1, items.getAdapter().getCount());
        tapRow(items, 0);
        MDocConsultQuickActivity form = openStarted(MDocConsultQuickActivity.class);
        TextView tag = form.findViewById(R.id.consult_tag_tv);
        // The tag is filled after the form opens, so the test waits for it; the message field must
        // start empty rather than carry earlier text.
        waitFor(() -> "骨科".equals(tag.getText().toString()));
        assertEquals("", ((EditText) form.findViewById(R.id.consult_msg_et)).getText().toString());
    }
}
