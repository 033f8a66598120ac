/*
 * Lists hospitals to choose from and opens either the details or the block list of the tapped
 * hospital. The mode comes from arg0. The HospitalsByCity request is made once in onCreate and
 * again on each retry, and its reply fills the adapter in handleServerMessage.
 */
package dranodor.ui.activity.hos;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import modulebase.common.util.ActivityNavigator;
import modulebase.ui.base.TitleBarActivity;

import dranodor.R;
import dranodor.net.hospital.HospitalsByCity;
import mhos.net.res.registered.YyghYyxx;
import dranodor.ui.adapter.HospitalOptionAdapter;

public class HospitaOptionlActivity extends TitleBarActivity implements AdapterView.OnItemClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.mbase_view_list, true);
        initTitleBar();
        showBackIcon();

        listView = findViewById(R.id.lv);
        listView.setBackgroundColor(0XFFF5F5F5);
        // Type "1" leads to HospitaDetailsActivity and "2" to HospitaBlocksActivity; any other
        // value makes taps do nothing.
        type = readStringExtra("arg0");

        setBarTextOnly(1, "选择医院");
        adapter = new HospitalOptionAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        presenter = new HospitalsByCity(this);
        String cityCode = "330000";
        refreshHospitals(cityCode);
    }

    /**
     * cityCode 目前不传给请求，城市参数固定为 null
     */
    public void refreshHospitals(String cityCode) {
        presenter.setCityId(null);
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        presenter.doRequest();
    }

    //################################################################
    ListView listView;
    private String type;
    private HospitalOptionAdapter adapter;
    private HospitalsByCity presenter;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row comes from the list view, so it is whatever the adapter holds at that position;
        // its yyid becomes arg0 of the next screen.
        YyghYyxx bean = (YyghYyxx) parent.getItemAtPosition(position);
        if ("1".equals(type)) {
            ActivityNavigator.startActivity(HospitaDetailsActivity.class, new String[]{bean.yyid});
        } else if ("2".equals(type)) {
            ActivityNavigator.startActivity(HospitaBlocksActivity.class, new String[]{bean.yyid});
        }
    }

    @Override
    public void handleServerMessage(int what, Object data, String message, String tag) {
        // Code 2223 replaces the hospital list and hides loading, and 2224 only clears loading;
        // every code also goes to the base class.
        if (what == 2223) {
            List<YyghYyxx> list = (List) data;
            adapter.setItems(list);
            adapter.notifyDataSetChanged();
            hideLoading();
        } else if (what == 2224) {
            clearLoading();
        }
        super.handleServerMessage(what, data, message, tag);
    }


}
