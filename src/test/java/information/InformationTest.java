package information;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import information.ui.activity.InformationsActivity;
import testsupport.BackendTest;

/**
 * INFO-1: 健康资讯，打开时选中传入的专区
 */
public class InformationTest extends BackendTest {

    @Test
    public void givenPlateIsSelected() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationsActivity.class);
        intent.putExtra("arg0", "m2");
        InformationsActivity page = Robolectric.buildActivity(InformationsActivity.class, intent).setup().get();
        ViewPager pager = page.findViewById(com.app.module.information.R.id.view_pager);
        TabLayout tabs = page.findViewById(com.app.module.information.R.id.view_pager_indicator);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(3, tabs.getTabCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("医院动态", tabs.getTabAt(1).getText().toString());
    }
}
