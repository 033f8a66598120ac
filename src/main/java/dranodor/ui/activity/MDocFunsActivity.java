/*
 * Lists the app's functions as tappable entries and routes each tap to its screen. A few entries
 * open directly, some first report a click statistic, and the rest require a logged-in user. Two
 * entries look up hospitals by city: loadHospitals shows the loading dialog and sends a request
 * tagged with the city number. handleServerMessage then picks the next screen from how many
 * hospitals came back and which tag returned, and always dismisses the dialog.
 */
package dranodor.ui.activity;

import android.os.Bundle;

import java.util.List;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.net.app.AppStatisticsRequest;

import dranodor.R;
import dranodor.net.hospital.HospitalsByCity;
import mhos.net.res.registered.YyghYyxx;
import dranodor.ui.activity.hos.HospitaBlocksActivity;
import dranodor.ui.activity.hos.HospitaDetailsActivity;
import dranodor.ui.activity.hos.HospitaOptionlActivity;
import dranodor.ui.activity.nurse.HospitalPayActivity;
import modulebase.ui.base.TitleBarActivity;

// 全部应用
public class MDocFunsActivity extends TitleBarActivity {

    /**
     * Created on first use in loadHospitals and reused for every later hospital lookup.
     */
    private HospitalsByCity hospitalApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_funs);
        applyDarkStyle();
        setBarTextOnly(1, "全部应用");
        showBackIcon();
        // Every entry, including the pay entry below, uses this activity as its click listener, so
        // every tap is handled by the single branch chain in onBarClick.
        findViewById(R.id.mdoc_home_fun1_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun2_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun3_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun4_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun5_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun6_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun7_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun8_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun9_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun10_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun11_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun12_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun13_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun14_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun15_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun16_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun17_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun18_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun19_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun20_tv).setOnClickListener(this);

        // The pay entry is not matched by any of the open branches in onBarClick, so it falls into
        // the login-required branch.
        findViewById(R.id.tv_hos_pay).setOnClickListener(this);
    }

    @Override
    protected void onBarClick(int action) {
        // action is compared against the view ids registered in onCreate. Ids listed in this chain
        // run without a login check, while any id not matched here reaches the final else, which
        // demands a login.
        if (action == R.id.mdoc_home_fun1_tv) {
            ActivityNavigator.startActivity(app.getActivityClass("HosGuideActivity"));
        } else if (action == R.id.mdoc_home_fun2_tv) {
            AppStatisticsRequest.getInstance().reportButtonClick(6);
            // The option list screen receives "3" here and "4" for the next entry. When the city
            // lookup finds several hospitals, the same screen receives the lookup tag "1" or "2"
            // instead, so the argument tells it how it was reached.
            ActivityNavigator.startActivity(app.getActivityClass("HospitaOptionlActivity"), new String[]{"3"});
        } else if (action == R.id.mdoc_home_fun3_tv) {
            AppStatisticsRequest.getInstance().reportButtonClick(7);
            ActivityNavigator.startActivity(app.getActivityClass("HospitaOptionlActivity"), new String[]{"4"});
        } else if (action == R.id.mdoc_home_fun6_tv) {
            // Both city entries go through the same request. The number passed here comes back in
            // handleServerMessage as other and decides the final screen.
            loadHospitals(1);
        } else if (action == R.id.mdoc_home_fun7_tv) {
            loadHospitals(2);
        } else if (action == R.id.mdoc_home_fun8_tv) {
            ActivityNavigator.startActivity(app.getActivityClass("HelpActivity"), new String[]{"2"});
        } else if (action == R.id.mdoc_home_fun12_tv) {
        } else if (action == R.id.mdoc_home_fun13_tv) {
            ActivityNavigator.startActivity(app.getActivityClass("HospitailIndexActivity"));
        } else if (action == R.id.mdoc_home_fun14_tv) {
            showLoadingDialog();
        } else if (action == R.id.mdoc_home_fun15_tv) {
            showLoadingDialog();
        } else if (action == R.id.mdoc_home_fun16_tv) {
            showLoadingDialog();
        } else if (action == R.id.mdoc_home_fun17_tv) {
            showLoadingDialog();
        } else if (action == R.id.mdoc_home_fun18_tv) {

        } else if (action == R.id.mdoc_home_fun19_tv) {

        } else if (action == R.id.mdoc_home_fun20_tv) {

        } else {
            // 以下功能需要登录
            if (!isLogin) {
                // Without a login, no protected function runs: the user gets a toast and is sent
                // to the login screen instead.
                ToastUtil2.showToast("请登录");
                ActivityNavigator.startActivity(app.getActivityClass("MAccountLoginActivity"));
            } else {
                if (action == R.id.mdoc_home_fun4_tv) {
                    ActivityNavigator.startActivity(app.getActivityClass("RegisteredOrderTakeActivity"));
                } else if (action == R.id.mdoc_home_fun5_tv) {
                    // One query screen serves three entries and is told which one by its argument:
                    // "4" here, "3" and "2" below.
                    ActivityNavigator.startActivity(app.getActivityClass("HospitaliPatQueryActivity"), new String[]{"4"});
                } else if (action == R.id.mdoc_home_fun9_tv) {
                    AppStatisticsRequest.getInstance().reportButtonClick(8);
                    ActivityNavigator.startActivity(app.getActivityClass("PrescriptionPatActivity"));
                } else if (action == R.id.mdoc_home_fun10_tv) {
                    AppStatisticsRequest.getInstance().reportButtonClick(9);
                    ActivityNavigator.startActivity(app.getActivityClass("HospitaliPatQueryActivity"), new String[]{"3"});
                } else if (action == R.id.mdoc_home_fun11_tv) {
                    ActivityNavigator.startActivity(app.getActivityClass("HospitaliPatQueryActivity"), new String[]{"2"});
                } else if (action == R.id.tv_hos_pay) {
                    AppStatisticsRequest.getInstance().reportButtonClick(10);
                    ActivityNavigator.startActivity(HospitalPayActivity.class);
                }
            }
        }
    }

    /**
     * Shows the loading dialog before the request so that handleServerMessage has a dialog to
     * dismiss. The number goes along as the request's tag, which comes back as "other".
     */
    private void loadHospitals(int cityId) {
        if (hospitalApi == null) {
            hospitalApi = new HospitalsByCity(MDocFunsActivity.this);
        }
        // The dialog is opened before the request goes out, and handleServerMessage dismisses it
        // on every reply, whatever its task id.
        showLoadingDialog();
        hospitalApi.setCityId(String.valueOf(cityId));
        hospitalApi.doRequest(String.valueOf(cityId));
    }

    @Override
    public void handleServerMessage(int taskId, Object response, String error, String other) {
        // Only this task id's response is read as a hospital list. Other replies skip straight to
        // dismissing the dialog and the base handler.
        if (taskId == 2223) {// 医院列表结果
            List<YyghYyxx> beans = (List<YyghYyxx>) response;
            int size = beans.size();
            // With more than one hospital, the user picks from the option list, which is passed
            // the tag. With none, an error text is set for the base handler. With exactly one, the
            // tag chooses the screen: for example, loadHospitals(2) returning a single hospital
            // opens the blocks screen with that hospital's yyid.
            if (size > 1) {
                ActivityNavigator.startActivity(HospitaOptionlActivity.class, new String[]{other});
            } else if (size == 0) {
                error = "没有获取到医院信息";
            } else {
                YyghYyxx yyxx = beans.get(0);
                // Any tag other than "1" or "2" with a single result opens nothing.
                if ("1".equals(other)) {
                    ActivityNavigator.startActivity(HospitaDetailsActivity.class, new String[]{yyxx.yyid});
                } else if ("2".equals(other)) {
                    ActivityNavigator.startActivity(HospitaBlocksActivity.class, new String[]{yyxx.yyid});
                }
            }
        }
        dismissLoadingDialog();
        // The base handler receives the possibly replaced error but an empty other, so the tag is
        // consumed here.
        super.handleServerMessage(taskId, response, error, "");
    }
}
