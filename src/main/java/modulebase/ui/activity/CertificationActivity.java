/*
 * Shows the qualification certificates of the type given in extra "arg0". onCreate builds a
 * CheckQualificationRequest with that type, starts it and shows a loading dialog. For "service"
 * the request also carries a source value and the bar gets a different title. The listener closes
 * the dialog on either outcome. A response code of 0 fills the RecyclerView through a
 * CertificationAdapter, while any other code or an error shows a toast.
 */
package modulebase.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import modulebase.R;
import modulebase.net.check.CheckQualificationRequest;
import modulebase.net.req.check.CheckCertificationReq;
import modulebase.net.res.check.CheckCertificationRes;
import modulebase.ui.adapter.CertificationAdapter;
import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ToastUtil2;

/**
 * 资质列表
 **/

public class CertificationActivity extends TitleBarActivity {

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mbase_activity_certification);
        applyDarkStyle();
        showBackIcon();

        String qualificationType = readStringExtra("arg0");
        recyclerView = (RecyclerView) findViewById(R.id.rc_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        CheckQualificationRequest request = new CheckQualificationRequest(this);
        CheckCertificationReq req = request.getRequest();
        req.qualificationType = qualificationType;

        // TextUtils.equals accepts null, so a missing "arg0" takes the else branch and leaves
        // req.source unset.
        if (TextUtils.equals("service", qualificationType)) {
            req.source = "YHHOME";
            setBarTextOnly(1, "示范康业集团资质证书");
        } else {
            setBarTextOnly(1, "示范诊疗中心资质证书");
        }
        
        request.setListener(new CheckQualificationRequest.CheckQualificationListener() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoadingDialog();
                CheckCertificationRes res = (CheckCertificationRes) obj;
                if (res.code == 0) {
                    // The adapter is attached only on success, so after a failure the list stays
                    // empty.
                    recyclerView.setAdapter(new CertificationAdapter(res.list, getResources(), CertificationActivity.this));
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String message) {
                dismissLoadingDialog();
                ToastUtil2.showToast(message);
            }
        });
        request.doRequest();
        showLoadingDialog();
    }


}
