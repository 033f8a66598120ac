/*
 * Lists deliveries for one status. initContent builds a plain text list. onContentReady creates
 * ExpressListRequest with this page as receiver, picks completed or shipping from status and sends
 * the request. handleResult then refills the adapter from the returned list, and retry repeats the
 * same request.
 */
package room.ui.pages.express;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.manager.ApiCallback;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base2.BaseLoadingPage;
import mroom.R;
import mroom.net.express.ExpressListRequest;
import mroom.net.res.express.ExpressRes;

/**
 * 药品配送列表：status "0" 配送中，"1" 已完成；一行一单（物流公司和单号、收货人、地址）
 */
public class ExpressStatusFragment extends BaseLoadingPage {

    private String status;
    private ExpressListRequest presenter;
    private ArrayAdapter<String> adapter;

    public ExpressStatusFragment(Context context, IllPatRes patient, String status) {
        super(context, true);
        this.status = status;
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.page_simple_list);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.lv)).setAdapter(adapter);
    }

    @Override
    public void onContentReady() {
        presenter = new ExpressListRequest(this);
        // Comparing from the literal side keeps a null status safe. "1" selects completed, and any
        // other value, including null, selects shipping.
        if ("1".equals(status)) {
            presenter.setStatusComplete();
        } else {
            presenter.setStatusShipping();
        }
        // The first load goes through the same path as a retry.
        onLoadingRetry();
    }

    @Override
    public void onLoadingRetry() {
        // Depends on onContentReady having created presenter.
        presenter.doRequest();
    }

    @Override
    public void handleResult(int what, Object data, String method, String msg) {
        // Anything other than success is left to the base page's handling.
        if (what != ApiCallback.WHAT_SUCCEED) {
            super.handleResult(what, data, method, msg);
            return;
        }
        // Clearing first makes each load replace the rows instead of appending to them.
        adapter.clear();
        // Success data is cast to a list of ExpressRes without a check.
        for (ExpressRes express : (List<ExpressRes>) data) {
            adapter.add(express.getLogisticsCompany() + " " + express.logisticsNo + "\n"
                    + express.shippingName + " " + express.shippingMobile + "\n" + express.shippingAddress);
        }
        // An empty list shows the empty state with text chosen by status. For example, status "1"
        // with zero rows shows the receipt-record message.
        updateLoading(adapter.getCount() == 0, R.mipmap.loading_empty_express, "1".equals(status) ? "暂无收药记录" : "暂无配送记录", false);
    }
}
