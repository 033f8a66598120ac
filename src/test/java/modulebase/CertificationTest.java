/*
 * Checks the certificate list from two entry points and the detail page. One path goes through the
 * home tab's pharmacy category page and the other through the certification row on the fourth tab.
 * Each lands on CertificationActivity with a different title and row count. row waits until the
 * RecyclerView adapter has exactly n items and the wanted position has a bound view holder, then
 * returns that row's view. The second test taps its only row into CertificationDetailsActivity and
 * reads the first item's label and content.
 */
package modulebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mdrugs.ui.activity.DrugTypeListActivity;

import org.junit.Before;
import org.junit.Test;

import modulebase.ui.activity.CertificationActivity;
import modulebase.ui.activity.CertificationDetailsActivity;
import testsupport.BackendTest;

/**
 * 资质证书列表（药店分类页的“认证”列 service 类型，「我的」页签的资质那行列 subject 类型），点一张证书进它的详情
 */
public class CertificationTest extends BackendTest {

    @Before
    public void login() {
        loginThroughScreen();
    }

    /**
     * Reads the title bar text shared by the list and detail pages.
     */
    private static String title(Activity page) {
        return ((TextView) page.findViewById(R.id.bar_title_tv)).getText().toString();
    }

    /** 等列表有 n 行，显示出来的第 position 行 */
    private View row(RecyclerView list, int n, int position) {
        // Item count alone is not enough: findViewHolderForAdapterPosition returns null until that
        // position has been laid out, so both are polled.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n
                && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    // 主界面首页「药店」→ 分类页的“认证”
    @Test
    public void serviceTypeListsItsCertificates() {
        tap(mainTab(0).findViewById(dranodor.R.id.mdoc_home_fun7_tv));
        tap(openStarted(DrugTypeListActivity.class).findViewById(R.id.tv_check));
        CertificationActivity page = openStarted(CertificationActivity.class);
        assertEquals("示范康业集团资质证书", title(page));
        // Row 1 of 2. This list's item view is itself the TextView, unlike the detail rows with
        // child views.
        assertEquals("药品经营许可证", ((TextView) row(page.findViewById(R.id.rc_data), 2, 1)).getText().toString());
    }

    // 「我的」页签的资质那行：只列 subject 类型的一张；点它进详情，标题是证书名，列出它的各项
    @Test
    public void subjectTypeGetsTheOtherTitleAndOnlyItsRows() {
        tap(mainTab(4).findViewById(maccount.R.id.rl_certification));
        CertificationActivity page = openStarted(CertificationActivity.class);
        assertEquals("示范诊疗中心资质证书", title(page));
        tap(row(page.findViewById(R.id.rc_data), 1, 0));
        // The list page is still shown after the tap that starts the detail page.
        assertTrue(page.findViewById(R.id.rc_data).isShown());
        CertificationDetailsActivity details = openStarted(CertificationDetailsActivity.class);
        assertEquals("诊疗中心执业许可", title(details));
        View item = row(details.findViewById(R.id.rc_data), 1, 0);
        assertEquals("副本", ((TextView) item.findViewById(R.id.tv_tips)).getText().toString());
        assertEquals("示范诊疗中心", ((TextView) item.findViewById(R.id.tv_content)).getText().toString());
    }
}
