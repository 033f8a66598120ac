/*
 * Address-list screen that loads addresses through the presenter and keeps the adapter in step
 * with whatever the presenter reports back. Row actions from the adapter arrive through
 * AddrItemListener and go to handleItemAction. That method can pick an address, open it for
 * editing, change it, ask to delete it, or mark it as selected. Deletion takes two steps: the row
 * position is stored, a confirm dialog is shown, and onAction sends the delete. Each change
 * reaches the list only later, through onDataChanged with a type code from 0 to 4. The chosen
 * address leaves this screen as an EventBus event, and then the screen closes.
 */
package lorrizo.ui.activity.address;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import app.patcard.R;

import modulebase.ui.dialog.HintDialog;
import modulebase.common.util.ActivityNavigator;

import feature.card.event.AddrEvent;
import lorrizo.ui.expressaddr.ExpressAddrAdapter;

import modulebase.net.res.DrugAddressEvent;

import lorrizo.net.res.express.ExpressAddrRes;

import org.greenrobot.eventbus.EventBus;

public class AddrActivityOptionNew extends AddrBaseActivity {

    ListView addrListView;
    LinearLayout emptyLayout;

    private ExpressAddrAdapter adapter;

    /**
     * Read from the "arg0" extra; the value "1" switches the adapter into row-selection mode.
     */
    private String mode;

    /**
     * Row index saved when the delete dialog opens, so onAction can find the row after the user
     * answers.
     */
    private int pendingPosition;

    private HintDialog deleteDialog;

    /**
     * Set only by item action 333; it stays null until a row is selected, and addr_option_tv posts
     * it as it is.
     */
    private ExpressAddrRes selectedAddr;


    @Override
    protected void onBarClick(int resId) {
        if (resId == R.id.addr_add_ll) {
            onRightClick();
        }
        if (resId == R.id.addr_option_tv) {
            // Hands the selected address to EventBus subscribers as an AddrEvent with type 0 and
            // code 112, then closes the screen. If no row was selected, data is null.
            AddrEvent event = new AddrEvent();
            event.data = selectedAddr;
            event.type = 0;
            event.code = 112;
            EventBus.getDefault().post(event);
            finish();
        }
    }

    @Override
    protected void onLoadingRetry() {
        // The list comes back asynchronously through onDataChanged type 0, so this works for both
        // the first load and a retry.
        presenter.loadAddressList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_express_addr_option, true);
        initTitleBar();
        initStatusBar();
        mode = readStringExtra("arg0");
        addrListView = findViewById(R.id.lv);
        // The empty-state view is the add-address button itself, so an empty list shows the
        // control that creates the first address.
        emptyLayout = findViewById(R.id.addr_add_ll);
        findViewById(R.id.addr_add_ll).setOnClickListener(this);
        findViewById(R.id.addr_option_tv).setOnClickListener(this);
        setBarTextWithColor(2, 0xFF3B9DFF, "新建地址");
        setBarTextOnly(1, "收货地址");
        adapter = new ExpressAddrAdapter();
        adapter.setListener(new AddrItemListener());
        addrListView.setAdapter(adapter);
        // Mode is read before the first load, so rows can be selected as soon as they appear.
        if (TextUtils.equals("1", mode)) adapter.enableSelect();
        onLoadingRetry();
    }

    @Override
    public void onAction(int requestType, int action, String... ids) {
        super.onAction(requestType, action, ids);
        // The dialog is closed for every answer, but only action 2 sends the delete.
        deleteDialog.dismiss();
        if (action == 2) {
            // Uses the position saved in case 3; the row is removed later, by id, when
            // onDataChanged type 2 arrives.
            ExpressAddrRes res = adapter.getItem(pendingPosition);
            showLoading();
            presenter.deleteAddress(res.id);
        }
    }

    private void handleItemAction(int action, int position) {
        switch (action) {
            case 111:
                // Case 111 copies each field of the row into a DrugAddressEvent, posts it and
                // closes the screen, so the caller gets the whole address and not just its id.
                ExpressAddrRes res = adapter.getItems().get(position);
                DrugAddressEvent event = new DrugAddressEvent();
                event.setDrugId(res.id);
                event.setAddress(res.address);
                event.setAreaCode(res.areaCode);
                event.setAreaName(res.areaName);
                event.setCreateTime(res.createTime);
                event.setMobile(res.mobile);
                event.setModifierId(res.modifierId);
                event.setModifierType(res.modifierType);
                event.setName(res.name);
                event.setPatId(res.patId);
                event.setModifyTime(res.modifyTime);
                EventBus.getDefault().post(event);
                finish();
                break;
            case 1:
                // Case 1 opens the create screen with the existing row, which makes it an edit.
                ActivityNavigator.startActivity(AddrCreateActivity.class, adapter.getItem(position));
                break;
            case 2:
                ExpressAddrRes item = adapter.getItem(position);
                showLoading();
                // Case 2 sends the row back with the flag true; the adapter changes only when the
                // presenter reports back.
                presenter.modifyAddress(item, true);
                break;
            case 3:
                // The position is kept because the answer arrives later, in onAction.
                pendingPosition = position;
                // The dialog is built once and reused; this activity is its listener, so the
                // user's answer arrives in onAction.
                if (deleteDialog == null) {
                    deleteDialog = new HintDialog(this);
                    deleteDialog.setListener(this);
                    deleteDialog.setGravity(Gravity.CENTER);
                    deleteDialog.setTexts("提示", "确定删除该地址？", "取消", "确定");
                }
                deleteDialog.show();
                break;
            case 333:
                // Case 333 marks the row in the adapter and keeps the row for the confirm button
                // in onBarClick.
                adapter.selectItem(position);
                selectedAddr = adapter.getItem(position);
                break;
        }
    }

    @Override
    protected void onDataChanged(int type, String url, Object obj) {
        super.onDataChanged(type, url, obj);
        switch (type) {
            case 0:
                // Type 0 replaces the whole list; obj must be a List of ExpressAddrRes, because
                // the cast is unchecked.
                List<ExpressAddrRes> datas = (List<ExpressAddrRes>) obj;
                adapter.setItems(datas);
                // The add-address view is shown only when the new list is empty. For example, a
                // count of 0 gives VISIBLE and a count of 3 gives GONE.
                emptyLayout.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                break;
            case 1:
                ExpressAddrRes add = (ExpressAddrRes) obj;
                adapter.addItem(add);
                // After an add, the list has at least one row, so the empty view is always hidden
                // here.
                emptyLayout.setVisibility(View.GONE);
                break;
            case 2:
                // Types 2 and 3 find the row by the id passed in url, not by obj. Visibility is
                // checked again because deleting the last row empties the list.
                adapter.removeById(url);
                emptyLayout.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                break;
            case 3:
                adapter.setDefaultById(url);
                break;
            case 4:
                adapter.updateItem((ExpressAddrRes) obj);
                break;
        }
    }

    /**
     * Non-static inner class, so adapter callbacks can reach the activity's state through
     * handleItemAction.
     */
    class AddrItemListener implements ExpressAddrAdapter.OnAddrActionListener {

        @Override
        public void onAction(int action, int position) {
            handleItemAction(action, position);
        }
    }
}
