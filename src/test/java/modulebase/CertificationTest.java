package modulebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import modulebase.ui.activity.CertificationActivity;
import modulebase.ui.activity.CertificationDetailsActivity;
import testsupport.BackendTest;

/**
 * CERT-1: 资质证书列表（service 类型）和没有数据时的详情页
 */
public class CertificationTest extends BackendTest {

    @Test
    public void serviceTypeListsItsCertificates() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CertificationActivity.class);
        intent.putExtra("arg0", "service");
        CertificationActivity page = Robolectric.buildActivity(CertificationActivity.class, intent).setup().get();
        TextView title = page.findViewById(R.id.bar_title_tv);
        assertEquals("示范康业集团资质证书", title.getText().toString());
        RecyclerView list = page.findViewById(R.id.rc_data);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void detailsWithoutBeanSaysNoData() {
        Robolectric.buildActivity(CertificationDetailsActivity.class).setup();
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void subjectTypeGetsTheOtherTitleAndOnlyItsRows() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CertificationActivity.class);
        intent.putExtra("arg0", "subject");
        CertificationActivity page = Robolectric.buildActivity(CertificationActivity.class, intent).setup().get();
        assertEquals("示范诊疗中心资质证书", ((TextView) page.findViewById(R.id.bar_title_tv)).getText().toString());
        RecyclerView list = page.findViewById(R.id.rc_data);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(page.findViewById(R.id.rc_data).isShown());
    }
}
