/*
 * Lists records other users granted to the current user, labels each row by the granter, and on
 * click opens the health monitoring screen with the record and its device type id.
 */
package health.patient.app.main.ui.page.authorize;

import android.app.Activity;

import com.elvitec.pat.mhealthcare.ui.activity.HealthcareActivity;

import modulebase.common.util.ActivityNavigator;
import modulebase.net.res.authorize.SearchAllDataRes;

/**
 * 别人授权给我的数据：点一条看他这类设备的数据（健康监测页带上授权记录和设备类型）
 */
public class AuthorizedFragment extends AuthorizingFragment {

    public AuthorizedFragment(Activity activity) {
        super(activity);
    }

    @Override
    protected String getApplyType() {
        return "2";
    }

    @Override
    protected String getRowText(SearchAllDataRes.AllDataRes data) {
        return data.grantUserName + "  " + data.deviceTypeName;
    }

    @Override
    protected void onRowClick(SearchAllDataRes.AllDataRes data) {
        ActivityNavigator.startActivity(HealthcareActivity.class, data, data.deviceTypeId);
    }
}
