/*
 * Shows one institution's details in a list header, with that institution's doctors in the list
 * below. onCreate builds the views and reads the institution id from extra "arg0". It gives that
 * id to both request objects, and onLoadingRetry then sends both requests together. Each result
 * arrives on its own in handleServerMessage, 3001 carrying the doctor list and 3002 the details,
 * so either may come first. Tapping a doctor opens the doctor card screen for that doctor.
 */
package lorletor.ui.activity.organization;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import modulebase.common.util.ActivityNavigator;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.view.layout.MyRefreshList;
import modulebase.ui.view.txt.EepansionTextView;

import com.list.library.adapter.BaseListAdapter;

import lorletor.R;
import lorletor.net.organization.HospitalInfoCall;
import lorletor.net.organization.UserDocListCall;
import lorletor.net.res.organiztion.SysHosRes;
import lorletor.net.res.organiztion.UserDocVO;
import lorletor.ui.organization.OrganizationDocAdapter;
import mroom.ui.view.MRoomBannerRl;

public class MServiceOrganizationDetailsActivity extends TitleBarActivity {
    private HospitalInfoCall detailApi;
    private UserDocListCall docListApi;
    private SysHosRes hosRes;

    private String orgId;
    private MyRefreshList listView;
    private MRoomBannerRl banner;
    private TextView nameTv, addressTv, phoneTv;
    private EepansionTextView introTv;
    private OrganizationDocAdapter docAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.mservice_activity_organization_details,true);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "\u673a\u6784\u8be6\u60c5");
        initViews();

        // The id must be set on both calls before the first onLoadingRetry, because each request
        // sends it.
        orgId = readStringExtra("arg0");
        detailApi = new HospitalInfoCall(this);
        detailApi.setHosId(orgId);

        docListApi = new UserDocListCall(this);
        docListApi.setHosId(orgId);

        onLoadingRetry();
    }

    private void initViews() {
        listView = (MyRefreshList) findViewById(R.id.list);
        // The header is inflated without a parent and only reaches the screen through
        // addHeaderView below.
        View head = LayoutInflater.from(this).inflate(R.layout.mservice_item_organization_details_head, null);
        banner = (MRoomBannerRl) head.findViewById(R.id.banner);
        nameTv = (TextView) head.findViewById(R.id.organiztion_name_tv);
        addressTv = (TextView) head.findViewById(R.id.organiztion_address_tv);
        phoneTv = (TextView) head.findViewById(R.id.organiztion_phone_tv);
        introTv = (EepansionTextView) head.findViewById(R.id.organiztion_introduction_tv);
        listView.addHeaderView(head);

        docAdapter = new OrganizationDocAdapter(this);
        listView.setAdapter(docAdapter);
        docAdapter.setOnItemMoveListener(new BaseListAdapter.OnItemMoveListener() {
            @Override
            public void onItemMoved(int position, int id) {
                UserDocVO vo = docAdapter.getItems().get(position);
                // The doctor's id is passed as the only string argument of the card screen.
                ActivityNavigator.startActivity(app.getActivityClass("MDocCardActivity"), new String[]{vo.getId()});
            }
        });
    }


    @Override
    protected void onLoadingRetry() {
        // Both requests go out at once on every retry, and each success hides the loading state by
        // itself.
        super.onLoadingRetry();
        detailApi.doRequest();
        docListApi.doRequest();
    }

    @Override
    public void handleServerMessage(int what, Object obj, String msg, String tag) {
        super.handleServerMessage(what, obj, msg, tag);
        switch (what) {
            // Any other code, such as a failure from either request, clears the loading state.
            default:
                clearLoading();
                break;
            case 3001: {
                // doctors of the institution
                List<UserDocVO> docList = (List<UserDocVO>) obj;
                docAdapter.setItems(docList);
                hideLoading();
            }
            break;
            case 3002: {
                // institution details
                hosRes = (SysHosRes) obj;
                // fillHeader reads hosRes, so the field must be assigned first.
                fillHeader();
                hideLoading();
            }
            break;
        }
    }

    private void fillHeader() {
        nameTv.setText(hosRes.getHosName());
        addressTv.setText(hosRes.getHosAddress());
        phoneTv.setText("\u7535\u8bdd: " + hosRes.getHosPhone());
        introTv.setText(hosRes.getHosContent());
        // The banner is fed the institution's image list as returned, with no filtering here.
        banner.setData(hosRes.getHosImageList());
    }

}
