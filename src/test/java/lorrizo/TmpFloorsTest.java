package lorrizo;
import org.junit.Test;
import org.robolectric.Robolectric;
import com.list.library.view.tag.TagRecyclerView;
import testsupport.BackendTest;
public class TmpFloorsTest extends BackendTest {
    @Test public void inflates() {
        android.content.Intent i = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), dranodor.ui.activity.hos.HospitaFloorsActivity.class);
        i.putExtra("arg0", "b1");
        dranodor.ui.activity.hos.HospitaFloorsActivity a = Robolectric.buildActivity(dranodor.ui.activity.hos.HospitaFloorsActivity.class, i).setup().get();
        org.junit.Assert.assertTrue(a.findViewById(app.res.R.id.lv) instanceof TagRecyclerView);
    }
}
