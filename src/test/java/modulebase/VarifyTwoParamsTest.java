package modulebase;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import modulebase.ui.activity.VarifyTwoParamsActivity;
import testsupport.BackendTest;

/**
 * AUTH-1: 两要素实名，表单的必填检查
 */
public class VarifyTwoParamsTest extends BackendTest {

    @Test
    public void emptyNameThenEmptyIdAreRefused() {
        VarifyTwoParamsActivity page = Robolectric.buildActivity(VarifyTwoParamsActivity.class).setup().get();
        page.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.et_name)).setText("张三");
        page.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写身份证", ShadowToast.getTextOfLatestToast());
    }
}
