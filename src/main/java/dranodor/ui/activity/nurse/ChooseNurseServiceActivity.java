/*
 * Fetches the nursing service categories once and lists them. Tapping an item's detail opens
 * ServiceDetailsActivity with that detail. An announcement is shown when the server's
 * classification switch is "0". An empty result or a failed request shows the empty state. Any
 * BackEvent closes the screen, such as the one a successful rebooking posts. Registration is made
 * after the request starts and released in onDestroy.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;

import dranodor.R;
import dranodor.ui.base.BaseActivity;
import dranodor.net.nurse.ServiceTypeRequest;
import dranodor.net.res.nurse.NurseServiceTypeRes;
import dranodor.ui.adapter2.ServiceTypeAdapter;
import dranodor.ui.event.BackEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseNurseServiceActivity extends BaseActivity {

    private RecyclerView rc_title, rc_service;
    private TextView tips;

    /**
     * Shared with the adapter and only ever appended to, so it holds one response's items per
     * screen instance.
     */
    private ArrayList<NurseServiceTypeRes.AllService> services = new ArrayList<>();

    private ServiceTypeRequest serviceTypeRequest;

    private ServiceTypeAdapter adapter;

    private NurseServiceTypeRes.ServiceSwitch serviceSwitch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_nurse_service);

        applyDarkStyle();

        showBackIcon();
        setBarTextOnly(2, "");
        setBarTextOnly(1, "服务项目");


        initViews();

        serviceTypeRequest = new ServiceTypeRequest(this);

        serviceTypeRequest.setListener(new ServiceTypeRequest.ServiceTypeListener() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoadingDialog();

                NurseServiceTypeRes response = (NurseServiceTypeRes) obj;

                serviceSwitch = response.getObj();

                // The tips view is made visible only when the switch object exists and its
                // classification switch equals "0". Otherwise the view keeps the visibility set in
                // the layout.
                if (serviceSwitch != null && TextUtils.equals("0", serviceSwitch.getClassificationSwitch())) {
                    tips.setVisibility(View.VISIBLE);
                    tips.setText(serviceSwitch.getAnnouncementContent());
                }

                ArrayList<NurseServiceTypeRes.AllService> serviceArrayList = response.getList();

                // A null or empty list shows the same empty state as onError.
                if (serviceArrayList != null && serviceArrayList.size() > 0) {


                    // Appended without clearing, which relies on the request running once per
                    // screen.
                    services.addAll(serviceArrayList);

                    adapter.notifyDataSetChanged();
                } else showEmpty(true, false);

            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();

                showEmpty(true, false);
            }
        });

        serviceTypeRequest.doRequest();

        showLoadingDialog();

        EventBus.getDefault().register(this);



    }

    private void initViews() {

        tips = findViewById(R.id.tv_tips);
        rc_service = findViewById(R.id.rc_service);
        rc_title = findViewById(R.id.rc_title);

        rc_title.setLayoutManager(new LinearLayoutManager(this));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        rc_service.setLayoutManager(linearLayoutManager);
        adapter = new ServiceTypeAdapter(services, getResources(), this);
        rc_service.setAdapter(adapter);

        adapter.setListener(new ServiceTypeAdapter.ServiceTypeClickListener() {
            @Override
            public void onDetailClick(int position, Object data) {
                // The adapter's data is cast to ServiceDetails, so each detail click must pass
                // that type.
                ActivityNavigator.startActivity(ServiceDetailsActivity.class,  (NurseServiceTypeRes.AllService.ServiceDetails)data);


            }
        });

    }

    @Override
    protected void onRightClick() {
        // Opens the details screen with no argument.
        ActivityNavigator.startActivity(ServiceDetailsActivity.class);
    }

    @Override
    public void handleServerMessage(int what, Object obj, String msg, String tag) {
        Log.e("what ", "" + what);
        switch (what) {

            case 800:
                NurseServiceTypeRes response = (NurseServiceTypeRes) obj;




                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BackEvent event) {

        // Closes this screen whenever any BackEvent is posted, whoever posts it.
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
