/*
 * Holds the navigation shared by the signing tests, on top of ConsultTestBase. contractRecords
 * opens the sign records from the "mine" tab, and row scrolls a ListView to a position.
 * servicePackages opens the doctor card and its package list, returning once the price is shown.
 */
package lorletor;

import android.view.View;
import testsupport.BackendTest;
import android.widget.ListView;
import android.widget.TextView;

import brirolin.ConsultTestBase;
import dranodor.ui.activity.card.MDocCardActivity;
import lorletor.ui.activity.contract.MServiceContractListActivity;
import lorletor.ui.activity.service.MServiceSelectServiceListActivity;

/**
 * 签约测试共用：「我的」的签约记录；找医生列表里点医生 d2（李华）打开名片，点“签约”（名片回复带来服务包数后），
 * 打开他的服务包，等必选的 50 元基础服务显示出来。
 */
abstract class SignScreens extends ConsultTestBase {

    /** 主界面「我的」页签点「我的签约」，打开签约记录 */
    protected MServiceContractListActivity contractRecords() {
        tap(mainTab(4).findViewById(maccount.R.id.mine_sign_rl));
        return openStarted(MServiceContractListActivity.class);
    }

    /** 列表滚到第 position 行（算上表头），用户看到的那一行 */
    protected View row(ListView lv, int position) {
        // ListView only keeps views for visible rows, so the child index is the position minus the
        // first visible position. For example, position 5 with first visible 3 gives child 2.
        lv.setSelection(position);
        waitFor(() -> lv.getChildAt(position - lv.getFirstVisiblePosition()) != null);
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    protected MServiceSelectServiceListActivity servicePackages() {
        MDocCardActivity card = card("李华");
        TextView sign = card.findViewById(dranodor.R.id.card_sign_tv);
        // 名片和它的文章、咨询都载入后加载层收起
        waitFor(() -> sign.getCompoundDrawables()[1] != null && !BackendTest.loadingShown(card));
        tap(sign);
        MServiceSelectServiceListActivity activity = openStarted(MServiceSelectServiceListActivity.class);
        TextView price = activity.findViewById(R.id.item_price_tv);
        // The formatted price appearing is the sign that the package list has loaded.
        waitFor(() -> "¥50/年".equals(price.getText().toString()));
        return activity;
    }
}
