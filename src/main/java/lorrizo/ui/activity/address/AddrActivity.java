/*
 * Shows the user's delivery addresses and lets them add, edit, delete or set a default, or, in
 * picker use, return one. The list is loaded through the inherited presenter. Row actions from the
 * adapter reach handleItemAction through ItemActionListener, which opens AddrCreateActivity,
 * starts a server request, or posts the chosen address on the EventBus and closes. Server replies
 * and events from the create screen come back through onDataChanged, keyed by a numeric type,
 * which updates the adapter and the empty-state view.
 */
package lorrizo.ui.activity.address;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import module.patcard.R;
import modulebase.common.util.ActivityNavigator;
import modulebase.net.res.DrugAddressEvent;
import modulebase.ui.dialog.HintDialog;

import lorrizo.net.res.express.ExpressAddrRes;
import lorrizo.ui.expressaddr.ExpressAddrAdapter;

import org.greenrobot.eventbus.EventBus;

public class AddrActivity extends AddrBaseActivity {

    ListView listView;
    LinearLayout emptyView;
    private ExpressAddrAdapter adapter;
    private HintDialog dialog;

    /**
     * Row index remembered when the delete dialog opens, because the dialog's confirm callback
     * carries no position.
     */
    private int selectedPosition;
    private String launchMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_express_addr, true);
        applyDarkStyle();
        showBackIcon();
        // Launch mode "1" switches the adapter into edit mode below; any other value, including a
        // missing one, leaves the adapter as built.
        launchMode = readStringExtra("arg0");
        listView = findViewById(R.id.lv);
        // The empty-state layout also serves as the add-address button, so a tap on it goes
        // through onBarClick to onRightClick.
        emptyView = findViewById(R.id.addr_add_ll);
        findViewById(R.id.addr_add_ll).setOnClickListener(this);
        setBarTextWithColor(2, 0xFF3B9DFF, "新建地址");
        setBarTextOnly(1, "收货地址");
        adapter = new ExpressAddrAdapter();
        adapter.setListener(new ItemActionListener());
        listView.setAdapter(adapter);
        if (TextUtils.equals("1", launchMode))
            adapter.enableEdit();
        // Uses the retry path for the first load, so both go through the same list request.
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        presenter.loadAddressList();
    }

    @Override
    protected void onBarClick(int id) {
        if (id == R.id.addr_add_ll) {
            onRightClick();
        }
    }

    // action: 1 edit, 2 set as default, 3 delete, 111 pick and return
    private void handleItemAction(int action, int pos) {
        switch (action) {
            case 1:
                ActivityNavigator.startActivity(AddrCreateActivity.class, adapter.getItem(pos));
                break;
            case 2:
                ExpressAddrRes item = adapter.getItem(pos);
                showLoadingDialog();
                presenter.modifyAddress(item, true);
                break;
            case 3:
                selectedPosition = pos;
                // Created on the first delete and reused afterwards; this activity is its
                // listener, so the user's choice arrives in onAction.
                if (dialog == null) {
                    dialog = new HintDialog(this);
                    dialog.setListener(this);
                    dialog.setMessageGravity(Gravity.CENTER);
                    dialog.setTexts("提示", "确定删除该地址？", "取消", "确定");
                }
                dialog.show();
                break;
            case 111:
                // Each field of the picked record is copied into the event one by one, with the
                // record's id going into setDrugId. After posting, the screen finishes so control
                // returns to whichever screen subscribed to the event.
                ExpressAddrRes addrRes = adapter.getItems().get(pos);
                DrugAddressEvent addressEvent = new DrugAddressEvent();
                addressEvent.setDrugId(addrRes.id);
                addressEvent.setAddress(addrRes.address);
                addressEvent.setAreaCode(addrRes.areaCode);
                addressEvent.setAreaName(addrRes.areaName);
                addressEvent.setCreateTime(addrRes.createTime);
                addressEvent.setMobile(addrRes.mobile);
                addressEvent.setModifierId(addrRes.modifierId);
                addressEvent.setModifierType(addrRes.modifierType);
                addressEvent.setName(addrRes.name);
                addressEvent.setPatId(addrRes.patId);
                addressEvent.setModifyTime(addrRes.modifyTime);
                EventBus.getDefault().post(addressEvent);
                finish();
                break;
        }
    }


    @Override
    public void onAction(int type, int result, String... pos) {
        super.onAction(type, result, pos);
        dialog.dismiss();
        // 2: delete confirmed
        if (result == 2) {
            ExpressAddrRes item = adapter.getItem(selectedPosition);
            showLoadingDialog();
            presenter.deleteAddress(item.id);
        }
    }

    @Override
    protected void onDataChanged(int type, String extra, Object data) {
        super.onDataChanged(type, extra, data);
        // Type codes: 0 replaces the whole list, 1 appends a created address, 2 removes the row
        // whose id is in extra, 3 marks the row with that id as default, and 4 replaces an edited
        // row. Codes 1 and 4 also arrive from the create screen through the base class.
        switch (type) {
            case 0:
                List<ExpressAddrRes> items = (List<ExpressAddrRes>) data;
                adapter.setItems(items);
                emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                break;
            case 1:
                adapter.addItem((ExpressAddrRes) data);
                // An append always leaves at least one row, so the empty view is hidden without
                // checking the count.
                emptyView.setVisibility(View.GONE);
                break;
            case 2:
                adapter.removeById(extra);
                emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                break;
            case 3:
                adapter.setDefaultById(extra);
                break;
            case 4:
                adapter.updateItem((ExpressAddrRes) data);
                break;
        }
    }

    class ItemActionListener implements ExpressAddrAdapter.OnAddrActionListener {

        @Override
        public void onAction(int action, int pos) {
            handleItemAction(action, pos);
        }
    }
}
