/*
 * Lists the entries of one certificate passed as the Serializable "bean" extra, titles the bar
 * with its qualificationName and fills the list through CertificationDetailsAdapter; without the
 * extra it only shows a toast.
 */
package modulebase.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import modulebase.R;
import modulebase.net.res.check.CheckCertificationRes;
import modulebase.ui.adapter.CertificationDetailsAdapter;
import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ToastUtil2;

/**
 * 资质详情
 **/

public class CertificationDetailsActivity extends TitleBarActivity {

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mbase_activity_certification_details);
        applyDarkStyle();
        showBackIcon();

        CheckCertificationRes.CheckCertificationObj bean = (CheckCertificationRes.CheckCertificationObj) readSerializableExtra("bean");
        recyclerView = (RecyclerView) findViewById(R.id.rc_data);
        // Items that arrive without layout params get MATCH_PARENT width instead of the default
        // wrap, so rows span the list while their height still wraps content.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        // A null bean leaves the list with no adapter and the bar with no title text.
        if (bean != null) {
            setBarTextOnly(1, bean.qualificationName);
            recyclerView.setAdapter(new CertificationDetailsAdapter(bean.list, getResources(), this));
        } else {
            ToastUtil2.showToast("暂无数据");
        }
    }

}
