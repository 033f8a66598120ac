/*
 * Lists the paid items of one patient at one hospital. The request is built on the first load and
 * reused afterwards. Each load or retry sets the hospital id, the patient's commpatIdcard and the
 * card id again before sending. The result is handled by ListLoadPage.handleResult.
 */
package mhos.ui.page.examine;

import android.content.Context;

import com.list.library.adapter.BaseListAdapter;

import mhos.net.pay.CompletePayRequest;
import mhos.net.res.pay.ConfirmPayInfo;
import mhos.ui.page.ListLoadPage;
import mhos.ui.payment.PayDetailsAdapter;
import modulebase.net.res.pat.IllPatRes;

/**
 * 诊间支付：已支付项目（缴费凭条）
 */
public class ExaminePaidPage extends ListLoadPage<ConfirmPayInfo> {

    private IllPatRes patRes;
    private String hosId;
    private String cardId;
    private CompletePayRequest request;

    public ExaminePaidPage(Context context, IllPatRes patRes, String hosId, String source, String cardId) {
        super(context, "暂无已支付项目");
        this.patRes = patRes;
        this.hosId = hosId;
        this.cardId = cardId;
    }

    @Override
    protected BaseListAdapter<ConfirmPayInfo> newAdapter() {
        return new PayDetailsAdapter(patRes, patRes.patId, cardId);
    }

    @Override
    public void onLoadingRetry() {
        if (request == null) {
            request = new CompletePayRequest(this);
        }
        request.setCompletePayParams(hosId, patRes.commpatIdcard, cardId);
        request.doRequest();
    }
}
