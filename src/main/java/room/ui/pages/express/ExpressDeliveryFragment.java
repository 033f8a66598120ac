/*
 * Page showing one delivery as a four-line text. setDetails can be called before or after the
 * content is built: it always stores the details, and initContent applies the stored value.
 */
package room.ui.pages.express;

import android.content.Context;
import android.widget.TextView;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base2.BaseLoadingPage;
import mroom.R;
import mroom.net.res.express.ExpressDetailsRes;

/**
 * 配送信息页：物流公司和单号、状态、收货人、电话、地址；没有详情时显示空
 */
public class ExpressDeliveryFragment extends BaseLoadingPage {

    private TextView deliveryText;
    private ExpressDetailsRes details;

    public ExpressDeliveryFragment(Context context, IllPatRes patient, String type) {
        super(context, true);
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.page_express_delivery);
        deliveryText = (TextView) findViewById(R.id.express_delivery_tv);
        setDetails(details);
    }

    public void setDetails(ExpressDetailsRes details) {
        this.details = details;
        // Before initContent the text view is null, so only the stored value changes.
        if (deliveryText == null) return;
        if (details == null) {
            // Null details show the empty state instead of text.
            showEmpty(true, "暂无配送信息", false);
            return;
        }
        // Joins the fields line by line. For example, a company "X" with number "123" gives the
        // first line "物流：X 123".
        deliveryText.setText("物流：" + details.logisticsCompany + " " + details.logisticsNo
                + "\n状态：" + details.shippingStatus
                + "\n收货人：" + details.shippingName + " " + details.shippingMobile
                + "\n地址：" + details.shippingAddress);
        hideLoading();
    }
}
