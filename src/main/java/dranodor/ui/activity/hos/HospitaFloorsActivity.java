/*
 * Shows a hospital's rooms grouped by floor in a RecyclerView with sticky floor headers. The
 * HospitalFloors request is keyed by the building id read from arg0. buildFloorItems flattens its
 * list reply into header rows, each followed by that floor's rooms. The adapter's tag callback
 * drives both the sticky header drawing and the view's tag listener.
 */
package dranodor.ui.activity.hos;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.list.library.adapter.TreeRecyclerAdapter;
import com.list.library.decoration.StickyHeaderDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import modulebase.ui.base.TitleBarActivity;
import com.list.library.view.tag.TagRecyclerView;

import dranodor.R;
import dranodor.net.hospital.HospitalFloors;
import dranodor.net.res.hos.HospitalFloorRes;
import dranodor.ui.adapter.HospitalFloorAdapter;
import dranodor.ui.bean.ExtraInfoBean;

public class HospitaFloorsActivity extends TitleBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.mdoc_activity_hos_floor, true);
        initTitleBar();
        showBackIcon();

        recyclerView = (TagRecyclerView) findViewById(R.id.lv);
        recyclerView.setBackgroundColor(0XFFF5F5F5);

        setBarTextOnly(1, "楼层导航");

        adapter = new HospitalFloorAdapter(recyclerView);
        // A single callback instance serves both the sticky decoration and the tag listener, so
        // both follow the same grouping.
        TreeRecyclerAdapter.TagCallback tagCallback = adapter.newTagHolder();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new StickyHeaderDecoration(this, tagCallback));
        recyclerView.setOnRecyclerTagListener(tagCallback);
        recyclerView.setAdapter(adapter);

        this.presenter = new HospitalFloors(this);
        presenter.setBuildingId(readStringExtra("arg0"));
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        presenter.doRequest();
    }


    //################################################################
    ArrayList<ExtraInfoBean> items = new ArrayList();

    private TagRecyclerView recyclerView;
    private HospitalFloorAdapter adapter;
    private HospitalFloors presenter;


    @Override
    public void handleServerMessage(int what, Object data, String message, String tag) {
        if (what == 1) {
            List<HospitalFloorRes> list = (List) data;
            buildFloorItems(list);
            hideLoading();
        } else if (what == 2) {
            clearLoading();
        }
        super.handleServerMessage(what, data, message, tag);
    }

    /**
     * A null or empty list returns without touching the adapter, so the adapter keeps whatever it
     * showed before.
     */
    private void buildFloorItems(List<HospitalFloorRes> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        // Floors keep the order of their first appearance. map gathers each floor's rooms, and
        // each room records its index in the input list as position.
        HashMap<String, ArrayList> map = new HashMap();
        // 记录楼层名称
        ArrayList floor = new ArrayList();

        //建立楼层组
        int index2 = -1;
        for (int i = 0; i < list.size(); i++) {
            HospitalFloorRes res = list.get(i);
            String name = res.floor;
            if (!floor.contains(name)) {
                index2++;
                floor.add(name);
            }

            ArrayList<ExtraInfoBean> temp = map.get(name);
            if (temp == null) {
                temp = new ArrayList();
                map.put(name, temp);
            }
            ExtraInfoBean info = new ExtraInfoBean();
            info.extraText = res.roomName;
            info.groupIndex = index2;
            info.position = i;
            info.groupName = name;
            temp.add(info);
        }

        //楼层内按顺序分组
        for (int i = 0; i < floor.size(); i++) {
            String name = (String) floor.get(i);
            ArrayList temp = map.get(name);
            ExtraInfoBean info = new ExtraInfoBean();
            info.groupIndex = i;
            info.header = true;
            info.groupName = name;
            info.expanded = true;
            info.children = temp;
            items.add(info);
            items.addAll(temp);
        }
        adapter.setItems(items);
    }


}
