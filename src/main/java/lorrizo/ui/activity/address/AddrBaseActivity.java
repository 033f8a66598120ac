/*
 * Shared base for the address list screens. It builds the presenter and registers with the
 * EventBus on create, and unregisters on destroy. Server replies and address events from the
 * create screen are both routed into onDataChanged for subclasses to apply.
 */
package lorrizo.ui.activity.address;

import android.os.Bundle;

import com.library.baseui.util.number.NumberUtil;

import modulebase.common.util.ActivityNavigator;
import modulebase.ui.base.TitleBarActivity;
import modulebase.net.manager.ApiCallback;

import lorrizo.net.address.ExpressAddrTask;
import lorrizo.ui.params.ExpressAddressParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddrBaseActivity extends TitleBarActivity {

    protected ExpressAddrTask presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ExpressAddrTask(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onLoadingRetry() {
        presenter.loadAddressList();
    }

    @Override
    protected void onRightClick() {
        ActivityNavigator.startActivity(AddrCreateActivity.class);
    }

    @Override
    public void handleServerMessage(int reqType, Object data, String msg, String extra) {
        if (reqType == ApiCallback.WHAT_SUCCEED) {
            // extra is "<type>-<id>"
            String[] temp = extra.split("-");
            // For example, "2-15" gives type 2 and id "15", while "0" has no dash, so the id
            // becomes an empty string.
            int index = NumberUtil.parseInt(temp[0]);
            String id = temp.length > 1 ? temp[1] : "";
            onDataChanged(index, id, data);
            hideLoading();
        } else {
            // On failure no data is applied, and the loading state is cleared instead of hidden.
            clearLoading();
        }
        dismissLoadingDialog();
        // The parent receives an empty extra rather than the type-id string.
        super.handleServerMessage(reqType, data, msg, "");
    }

    protected void onDataChanged(int type, String extra, Object data) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ExpressAddressParams params) {
        // Events name their target classes, and a registered instance not among them ignores the
        // event.
        if (!params.isTarget(getClass().getName()))
            return;
        // Index 1 (new address) maps to append type 1 and index 2 (edited address) to replace type
        // 4; other indexes, such as 0 from the option screen, are ignored.
        switch (params.index) {
            case 1:
                onDataChanged(1, "", params.expressAddr);
                break;
            case 2:
                onDataChanged(4, "", params.expressAddr);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
