/*
 * Full-screen popup that lists nursing goods in a RecyclerView and passes the tapped item on
 * through the default EventBus. Callers hand the goods to setGoods, which copies them into the
 * popup's own list. It then wires a fresh GoodsAdapter whose click callback posts the chosen entry
 * and closes the popup. A tap on the root view outside the list also closes it.
 */
package dranodor.ui.popup;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import dranodor.R;
import dranodor.net.res.consult1.GetNurseGoodsRes;
import dranodor.ui.adapter2.GoodsAdapter;
import modulebase.ui.popup.base.ItemSelectDialog;
import org.greenrobot.eventbus.EventBus;

/**
 * 选择护理商品
 */

public class NursePopup extends ItemSelectDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private RecyclerView recyclerView;
    private NurseSelectListener listener;
    private GoodsAdapter adapter;
    /**
     * Holds a copy of the last non-null list given to setGoods. The adapter and the click callback
     * both index into this list.
     */
    private List<GetNurseGoodsRes> goods = new ArrayList<>();

    public NursePopup(Activity context) {
        super(context, false);
    }

    @Override
    protected void adjustSize() {
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.popup_view_list_nurse);
        recyclerView = (RecyclerView) findView(R.id.lv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        rootView.setOnClickListener(this);
    }

    public interface NurseSelectListener {
    }

    public void setGoods(List<GetNurseGoodsRes> data) {
        // A null list is ignored, so the previous goods and adapter stay on screen.
        if (data == null)
            return;
        goods.clear();
        goods.addAll(data);
        // Each call builds a new adapter over the same goods list and replaces the old one on
        // recyclerView, which initViews must already have set up.
        adapter = new GoodsAdapter(goods, activity.getResources(), activity, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new GoodsAdapter.GoodsListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes goods, the same list given to the adapter. The chosen item is
                // passed to EventBus.getDefault().post before the popup closes.
                EventBus.getDefault().post(goods.get(position));
                dismiss();
            }
        });
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        if (listener == null) {
            return;
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    protected void release() {

    }
}
