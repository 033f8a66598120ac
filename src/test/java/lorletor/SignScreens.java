package lorletor;

import android.widget.TextView;

import dranodor.ui.activity.card.MDocCardActivity;
import lorletor.ui.activity.service.MServiceSelectServiceListActivity;
import testsupport.BackendTest;

/**
 * 签约测试共用：医生 d2 的名片点“签约”（名片回复带来服务包数后），打开他的服务包，等必选的 50 元基础服务显示出来。
 */
abstract class SignScreens extends BackendTest {

    protected MServiceSelectServiceListActivity servicePackages() {
        MDocCardActivity card = open(MDocCardActivity.class, null, "d2");
        TextView sign = card.findViewById(dranodor.R.id.card_sign_tv);
        waitFor(() -> sign.getCompoundDrawables()[1] != null);
        sign.performClick();
        MServiceSelectServiceListActivity activity = openStarted(MServiceSelectServiceListActivity.class);
        TextView price = activity.findViewById(R.id.item_price_tv);
        waitFor(() -> "¥50/年".equals(price.getText().toString()));
        return activity;
    }
}
