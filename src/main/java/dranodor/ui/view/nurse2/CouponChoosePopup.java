/*
 * A dialog that lists coupons in a RecyclerView through CouponAdapter and reports the chosen
 * position to the registered listener. initViews sets the layout and finds the list, so setCoupons
 * and updateCoupon rely on it having run first. setCoupons fills the coupons list the adapter is
 * built on, and updateCoupon marks one coupon as selected in that adapter. The confirm button
 * sends the adapter's selected position with request code 1241 and then closes the dialog.
 */
package dranodor.ui.view.nurse2;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.ui.popup.base.ItemSelectDialog;
import dranodor.R;
import dranodor.net.res.nurse2.GetRequirementCouponListRes;
import dranodor.ui.adapter3.CouponAdapter;
import dranodor.ui.event.CouponSelectEvent;

public class CouponChoosePopup extends ItemSelectDialog implements View.OnClickListener {

    private RecyclerView recyclerView;

    private CouponAdapter adapter;

    private String title = "";

    private Activity activity;

    /**
     * Backing list handed to the adapter once; it is refilled in place, so the adapter keeps
     * reading the same list.
     */
    ArrayList<GetRequirementCouponListRes.CouponListObj> coupons = new ArrayList<>();

    public CouponChoosePopup(Activity context) {
        super(context);
        activity = context;
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.popup_choose_coupon);

        findView(R.id.iv_cancel).setOnClickListener(this);
        findView(R.id.tv_confirm).setOnClickListener(this);
        recyclerView = (RecyclerView) findView(R.id.rc_data);
    }


    public void setCoupons(ArrayList<GetRequirementCouponListRes.CouponListObj> list)
    {
        // A null or empty list keeps the previous coupons, so passing an empty list cannot clear
        // the popup.
        if (list!=null&&list.size()>0) {
            coupons.clear();
            coupons.addAll(list);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is created on the first call only; later calls just notify it, since it
        // already holds the coupons list.
        if (adapter==null) {
            adapter = new CouponAdapter(coupons, activity.getResources(), activity);
            recyclerView.setAdapter(adapter);
        }else
        adapter.notifyDataSetChanged();
    }

    public void updateCoupon(GetRequirementCouponListRes.CouponListObj couponListObj1)
    {
        // Before the first setCoupons there is no adapter, so the selection is dropped.
        if (adapter!=null&&couponListObj1!=null){
            adapter.setSelectedCoupon(couponListObj1);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.iv_cancel) {
            dismiss();
        }else if (id == R.id.tv_confirm) {
            CouponSelectEvent couponSelectEvent = new CouponSelectEvent();
            // The position is sent both as the string code and as the int select field; e.g.
            // position 2 gives code "2" and select 2.
            int select = adapter.getSelectedPosition();
            couponSelectEvent.setCode(select+"");
            couponSelectEvent.select = select;
            popupBackListener.onResult(1241, 0, couponSelectEvent);
            dismiss();
        }
    }
}
