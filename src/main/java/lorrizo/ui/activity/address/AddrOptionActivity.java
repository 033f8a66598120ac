/*
 * Screen for choosing one delivery address to use elsewhere. It loads the list through the
 * inherited presenter, preselects the default entry, and lets a row tap change the selection. On
 * confirm it posts the chosen address as an ExpressAddressParams event with index 0, addressed by
 * class name to several prescription and order screens, and then finishes. Addresses created from
 * here come back through the base class as type 1 and are appended.
 */
package lorrizo.ui.activity.address;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import module.patcard.R;
import modulebase.common.util.ToastUtil2;

import lorrizo.net.res.express.ExpressAddrRes;
import lorrizo.ui.expressaddr.AddrOptionAdapter;
import lorrizo.ui.params.ExpressAddressParams;

import org.greenrobot.eventbus.EventBus;

public class AddrOptionActivity extends AddrBaseActivity implements AdapterView.OnItemClickListener {

    ListView listView;
    LinearLayout emptyView;
    TextView confirmTv;

    private AddrOptionAdapter optionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_express_addr_option, true);
        setBarTextOnly(2, "新建地址");
        setBarTextOnly(1, "选择地址");
        applyDarkStyle();
        showBackIcon();
        confirmTv = findViewById(R.id.addr_option_tv);
        confirmTv.setText("确定该地址");
        listView = findViewById(R.id.lv);
        emptyView = findViewById(R.id.addr_add_ll);

        findViewById(R.id.addr_option_tv).setOnClickListener(this);
        findViewById(R.id.addr_add_ll).setOnClickListener(this);

        optionAdapter = new AddrOptionAdapter();
        listView.setAdapter(optionAdapter);
        listView.setOnItemClickListener(this);
        // Loaded directly in onCreate; the inherited onLoadingRetry issues the same request.
        presenter.loadAddressList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        optionAdapter.setSelected(position);
    }

    @Override
    protected void onDataChanged(int type, String extra, Object data) {
        // Only list replacement (0) and appends (1) are handled here; other type codes, such as
        // delete or update replies, are ignored.
        switch (type) {
            case 0:
                List<ExpressAddrRes> items = (List<ExpressAddrRes>) data;
                optionAdapter.setItems(items);
                optionAdapter.selectDefault();
                emptyView.setVisibility(optionAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                // The confirm button is shown only when there is at least one address to pick.
                confirmTv.setVisibility(optionAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
                break;
            case 1:
                optionAdapter.addItem((ExpressAddrRes) data);
                emptyView.setVisibility(View.GONE);
                confirmTv.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onBarClick(int id) {
        if (id == R.id.addr_option_tv) {
            int pos = optionAdapter.getSelected();
            // A negative position is treated as no selection, and nothing is posted.
            if (pos < 0) {
                ToastUtil2.showToast("请选择地址");
                return;
            }
            ExpressAddrRes item = optionAdapter.getItem(pos);
            ExpressAddressParams params = new ExpressAddressParams();
            params.expressAddr = item;
            params.index = 0;
            // Targets are given as simple class-name strings rather than class objects, unlike the
            // create screen, which passes classes.
            params.setClsName("DrugPreAffirmOrderActivity", "PrescriptionDetailsActivity", "PrescriptionsPayCompletePage", "PrescriptionsPayHomePage", "PrescriptionDetailsHomeActivity");
            EventBus.getDefault().post(params);
            finish();
        } else if (id == R.id.addr_add_ll) {
            onRightClick();
        }
    }
}
