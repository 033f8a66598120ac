package dranodor.doctor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.library.baseui.view.page.ViewPagerNotSlide;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import dranodor.R;
import dranodor.ui.activity.doc.MDocQueryActivity;
import testsupport.BackendTest;

/**
 * 找医生（DOC-5）：arg0 给出开始的标签，"2" 打开第三页“我的咨询”。
 */
public class DoctorScreensTest extends BackendTest {

    @Test
    public void arg0TwoOpensMyConsults() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MDocQueryActivity.class);
        intent.putExtra("arg0", "2");
        MDocQueryActivity activity = Robolectric.buildActivity(MDocQueryActivity.class, intent).setup().get();
        ViewPagerNotSlide pager = activity.findViewById(R.id.vp);
        assertEquals(2, pager.getCurrentItem());
    }
}
