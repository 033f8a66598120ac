/*
 * Shows a doctor's schedule slots, flattened from the given GhHisSchemeVo groups, and forwards a
 * tapped open slot to HosRegisterDocActivity.takeNumber. Nothing is loaded from the network. The
 * list is fixed at construction and uses its own empty view instead of the loading page's empty
 * state.
 */
package mhos.ui.pager.registered;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.res.registered.GhHisSchemeVo;
import mhos.net.res.registered.WsScheme;
import mhos.ui.activity.registered.HosRegisterDocActivity;
import mhos.ui.registered.adapter.SchemeAdapter;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base2.BaseLoadingPage;

/**
 * 医生的排班列表；点击可约班次交给 HosRegisterDocActivity.takeNumber 取号
 */
public class DocSchemePage extends BaseLoadingPage implements AdapterView.OnItemClickListener {
    /**
     * Filled in group order. A group with a null schemeList is skipped, and a null input list
     * leaves this empty.
     */
    private List<WsScheme> schemes = new ArrayList<>();
    private String extraParam;
    private SchemeAdapter adapter;

    public DocSchemePage(Context context, List<GhHisSchemeVo> schemeList, String extraParam) {
        super(context, false);
        this.extraParam = extraParam;
        if (schemeList != null) {
            for (GhHisSchemeVo vo : schemeList) {
                if (vo.schemeList != null) {
                    schemes.addAll(vo.schemeList);
                }
            }
        }
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.hos_page_docs);
        ListView listView = (ListView) findViewById(R.id.lv);
        adapter = new SchemeAdapter();
        adapter.setData(schemes);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        View emptyView = findViewById(R.id.empty_tv);
        // Set once here, since schemes does not change after construction.
        emptyView.setVisibility(schemes.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WsScheme scheme = adapter.getItem(position);
        // Only schstate "0" can be booked. Any other value, including null, shows the toast and
        // nothing is sent to the activity.
        if (!"0".equals(scheme.getSchstate())) {
            ToastUtil2.showToast("该时段的号源不可预约");
            return;
        }
        ((HosRegisterDocActivity) context).takeNumber(scheme);
    }
}
