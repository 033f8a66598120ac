package mhos.ui.page.examine;

import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.pay.CompletePayRequest;
import mhos.net.res.pay.ConfirmPayInfo;
import mhos.ui.payment.PayDetailsAdapter;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base2.BaseLoadingPage;

/**
 * 诊间支付：已支付项目（缴费凭条）
 */
public class ExaminePaidPage extends BaseLoadingPage {

    private IllPatRes patRes;
    private String hosId;
    private String cardId;
    private CompletePayRequest request;
    private PayDetailsAdapter adapter;

    public ExaminePaidPage(Context context, IllPatRes patRes, String hosId, String source, String cardId) {
        super(context, true);
        this.patRes = patRes;
        this.hosId = hosId;
        this.cardId = cardId;
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.hos_page_list);
        ListView listView = (ListView) findViewById(R.id.lv);
        adapter = new PayDetailsAdapter(patRes, patRes.patId, cardId);
        listView.setAdapter(adapter);
    }

    @Override
    public void onContentReady() {
        onLoadingRetry();
    }

    @Override
    public void onLoadingRetry() {
        if (request == null) {
            request = new CompletePayRequest(this);
        }
        request.setCompletePayParams(hosId, patRes.commpatIdcard, cardId);
        request.doRequest();
    }

    @Override
    public void handleResult(int taskId, Object data, String errMsg, String errCode) {
        if (taskId == 300) {
            List<ConfirmPayInfo> list = data == null ? new ArrayList<ConfirmPayInfo>() : (List<ConfirmPayInfo>) data;
            adapter.setItems(list);
            if (list.size() == 0) {
                showEmpty(true, "暂无已支付项目", true);
            } else {
                hideLoading();
            }
        } else {
            loadingFailed();
        }
        super.handleResult(taskId, data, errMsg, errCode);
    }
}
