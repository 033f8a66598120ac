/*
 * Lists the blocks of one hospital and opens the floor list for a tapped block. onCreate reads the
 * hospital id, gives it to the HospitalBlock request and starts it. Results come back through
 * handleServerMessage, and onLoadingRetry reissues the same request.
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
import dranodor.net.hospital.HospitalBlock;
import dranodor.net.res.hos.HospitalBlockRes;
import dranodor.ui.adapter.HospitalBlockAdapter;

public class HospitaBlocksActivity extends TitleBarActivity implements AdapterView.OnItemClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.mdoc_activity_hos_block, true);
        initTitleBar();
        showBackIcon();

        listView = findViewById(R.id.lv);
        setBarTextOnly(1, "楼层导航");
        adapter = new HospitalBlockAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);


        // The id is read under key arg0; screens in this package start this one with a one-element
        // String array holding the hospital id.
        String bookHosId = readStringExtra("arg0");
        presenter = new HospitalBlock(this);
        presenter.setBookHosId(bookHosId);
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        presenter.doRequest();
    }

    //################################################################

    ListView listView;
    private HospitalBlockAdapter adapter;
    private HospitalBlock presenter;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The block's id is passed on as arg0 to HospitaFloorsActivity, which uses it as the
        // building id of its request.
        HospitalBlockRes bean = adapter.getItem(position);
        String floorId = bean.id;
        ActivityNavigator.startActivity(HospitaFloorsActivity.class, new String[]{floorId});
    }

    @Override
    public void handleServerMessage(int what, Object data, String message, String tag) {
        // Code 1 carries the block list and replaces the adapter contents, and code 2 only clears
        // the loading state; every code is still passed on to the base class.
        if (what == 1) {
            List<HospitalBlockRes> list = (List) data;
            adapter.setItems(list);
            adapter.notifyDataSetChanged();
            hideLoading();
        } else if (what == 2) {
            clearLoading();
        }
        super.handleServerMessage(what, data, message, tag);
    }
}
