/*
 * Shows the logged-in user's pre-order cart of prescribed drugs for one hospital. Every show
 * fetches the cart and renders one checkbox per drug plus the selected total. Each tick sends a
 * select request and reloads the cart on success, so the total always comes from the server.
 * Submit needs a nonzero selected total, stamps the hospital id on the cart, opens the
 * confirm-order screen with it and passes it to popupBackListener. Any click then dismisses the
 * dialog.
 */
package drug.module.lib.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mbjpy.R;
import com.example.mbjpy.net.manager.MDrugRequest;
import com.example.mbjpy.net.req.SetPreSelectedReq;
import com.example.mbjpy.net.res.GetPreCenterRes;
import com.example.mbjpy.net.res.SetSelectRes;
import com.example.mbjpy.ui.activity.MDrugActivityConfirm;

import java.util.ArrayList;

import drug.pharmacy.app.net.manager.GetPreCenterTask;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.net.manager.UserSession;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.popup.base.ItemSelectDialog;

/**
 * 预下单购物车：列出已开方的药品，勾选要下单的（smarthos.bjpy.precart.select），
 * “去下单”带着购物车进确认订单页，并回调 onResult(1242, 0, 购物车)
 */
public class ConsultAddDialog extends ItemSelectDialog implements View.OnClickListener {
    private LinearLayout listLayout;
    private TextView totalView;
    private String hospitalId;
    /**
     * Last cart the server returned, read by onClick; null until a load succeeds.
     */
    private GetPreCenterRes.GetPreCenterObj cart;

    public ConsultAddDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.mbjpy_dialog_consult_add);
        listLayout = (LinearLayout) findView(R.id.ll_list);
        totalView = (TextView) findView(R.id.tv_total);
        findView(R.id.tv_submit).setOnClickListener(this);
        findView(R.id.tv_cancel).setOnClickListener(this);
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    @Override
    protected void onShow() {
        // Reloads on every show, so reopening the dialog reflects the server's current selection.
        loadCart();
    }

    private void loadCart() {
        UserPat pat = UserSession.getUser();
        // With no logged-in user nothing is requested, and the list keeps whatever it showed
        // before.
        if (pat == null) {
            return;
        }
        GetPreCenterTask task = new GetPreCenterTask(null);
        task.getRequest().loginUserId = pat.id;
        task.getRequest().drugHosId = hospitalId;
        task.setCallback(new MDrugRequest.Callback() {
            @Override
            public void onSuccess(Object data) {
                GetPreCenterRes res = (GetPreCenterRes) data;
                // Code 0 means success; any other code shows the server message and leaves the
                // list as it was.
                if (res.code == 0) {
                    showCart(res.obj);
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil2.showToast(msg);
            }
        });
        task.doRequest();
    }

    private void showCart(GetPreCenterRes.GetPreCenterObj obj) {
        // Stored even when null or empty, so a later submit is refused.
        cart = obj;
        listLayout.removeAllViews();
        if (obj == null || obj.list == null || obj.list.size() == 0) {
            TextView empty = new TextView(activity);
            empty.setText("暂无已开方的药品");
            listLayout.addView(empty);
            totalView.setText("");
            return;
        }
        for (final GetPreCenterRes.PreCenterObj item : obj.list) {
            CheckBox box = new CheckBox(activity);
            box.setText(item.drugsName + "  x" + item.drugsAmount + "  \uffe5" + item.drugsPrice);
            // selected arrives as a string; only "1" or "true" count as ticked.
            box.setChecked("1".equals(item.selected) || "true".equals(item.selected));
            // Attached after setChecked, so building the list sends no select requests.
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    select(item.id, isChecked);
                }
            });
            listLayout.addView(box);
        }
        // When statInfo is missing, the total is left blank.
        totalView.setText(obj.statInfo == null ? "" : "\uffe5" + obj.statInfo.selectedTotalPrice);
    }

    private void select(String id, boolean selected) {
        // An anonymous MDrugRequest supplies the select service name, and the reply is parsed as
        // SetSelectRes.
        MDrugRequest<SetPreSelectedReq> request = new MDrugRequest<SetPreSelectedReq>(null, SetSelectRes.class) {
            @Override
            protected SetPreSelectedReq createReq() {
                SetPreSelectedReq req = new SetPreSelectedReq();
                req.service = "smarthos.bjpy.precart.select";
                return req;
            }
        };
        SetPreSelectedReq req = request.getRequest();
        req.loginUserId = UserSession.getUser().id;
        // A single-id list, so each tick changes exactly one cart line.
        req.idsList = new ArrayList<>();
        req.idsList.add(id);
        req.selected = selected;
        request.setCallback(new MDrugRequest.Callback() {
            @Override
            public void onSuccess(Object data) {
                // The reload rebuilds the list and the total from the server's state after the
                // change.
                loadCart();
            }
        });
        request.doRequest();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {
            // A zero selected total, for example with nothing ticked, stops the submit and returns
            // before dismiss, so the dialog stays open.
            if (cart == null || cart.statInfo == null || cart.statInfo.selectedTotalPrice == 0) {
                ToastUtil2.showToast("请选择要下单的处方");
                return;
            }
            // Put on the cart so the confirm screen receives the hospital together with the cart.
            cart.drugHosId = hospitalId;
            ActivityNavigator.startActivity(MDrugActivityConfirm.class, cart);
            if (popupBackListener != null) {
                popupBackListener.onResult(1242, 0, cart);
            }
        }
        // Cancel and a successful submit both close the dialog here.
        dismiss();
    }
}
