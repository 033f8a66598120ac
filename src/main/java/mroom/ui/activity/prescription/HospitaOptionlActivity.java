/*
 * Lists hospitals in a ListView and, when opened with mode "1", hands the tapped hospital on
 * through an EventBus RegisteredEvent and closes. onCreate builds the adapter and starts the first
 * HospitalListTask request. The task reports back through handleServerMessage, which fills the
 * adapter on 2223 and clears the loading state on 2224. onLoadingRetry reissues the same request,
 * so a retry reuses whatever parameters the task already holds.
 */
package mroom.ui.activity.prescription;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import modulebase.ui.base.TitleBarActivity;

import mroom.R;
import mroom.net.prescription.HospitalListTask;
import mhos.net.res.registered.YyghYyxx;
import mroom.ui.invoice.HospitalAdapter;
import mroom.ui.event.RegisteredEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * desc   : 选择医院
 */

public class HospitaOptionlActivity extends TitleBarActivity implements AdapterView.OnItemClickListener {


    ListView listView;
    private HospitalListTask hospitalListTask;
    private HospitalAdapter hospitalAdapter;
    private YyghYyxx selectedHospital;
    private String mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.hos_activity_option, true);
        applyDarkStyle();
        showBackIcon();
        listView = findViewById(R.id.lv);

        // The "arg0" extra decides whether a tap publishes the selection; null or any other value
        // only stores the hospital in selectedHospital.
        mode = readStringExtra("arg0");
        setBarTextOnly(1, "选择医院");
        hospitalAdapter = new HospitalAdapter(this);
        listView.setAdapter(hospitalAdapter);
        listView.setOnItemClickListener(this);

        hospitalListTask = new HospitalListTask(this);
        loadHospitals("330000");
    }

    public void loadHospitals(String cityId) {
        hospitalListTask.setCityId(null);
        // Goes through onLoadingRetry so the first load and every retry share one request path.
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        hospitalListTask.doRequest();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition reads from the adapter, so the cast relies on the adapter holding the
        // YyghYyxx items set in handleServerMessage.
        selectedHospital = (YyghYyxx) parent.getItemAtPosition(position);
        if("1".equals(mode)) {
            RegisteredEvent event = new RegisteredEvent();
            event.cls = PrescriptionPatActivity.class;
            event.registeredInfo = selectedHospital;
            // The event carries the hospital and PrescriptionPatActivity in cls, and is posted
            // before finish closes this screen.
            EventBus.getDefault().post(event);
            finish();
        }
    }

    @Override
    public void handleServerMessage(int what, Object object, String msg, String tag) {
        switch (what) {
            case 2223:
                List<YyghYyxx> list = (List<YyghYyxx>) object;
                hospitalAdapter.setItems(list);
                hospitalAdapter.notifyDataSetChanged();
                hideLoading();
                break;
            case 2224:
                clearLoading();
                break;
        }
        // The base handler still runs for every code, after the list or loading state has been
        // updated here.
        super.handleServerMessage(what, object, msg, tag);
    }

}
