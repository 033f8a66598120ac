/*
 * Loading page that lists the WsScheme items passed to its constructor. initContent builds a
 * SchemeAdapter over that list. A tap hands the tapped scheme to the hosting
 * MRoomRegisterDocActivity through selectScheme.
 */
package mroom.ui.scheme;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import mroom.R;
import mhos.net.res.registered.WsScheme;
import mroom.ui.activity.registered.MRoomRegisterDocActivity;
import mroom.ui.booking.SchemeAdapter;
import modulebase.ui.base2.BaseLoadingPage;

/**
 *
 * @类名 SchemeListView
 * @描述 方案
 */
public class SchemeListView extends BaseLoadingPage implements AdapterView.OnItemClickListener{

    private List<WsScheme> schemes;
    public SchemeListView(Context context, List<WsScheme> schemes) {
        super(context);
        // Kept until initContent hands it to the adapter.
        this.schemes = schemes;
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.mbase_view_list);
        ListView recyclerView = (ListView) findViewById(R.id.lv);
        SchemeAdapter adapter = new SchemeAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setItems(schemes);
        recyclerView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The following cast requires the page's context to be a MRoomRegisterDocActivity; any
        // other context throws ClassCastException.
        WsScheme scheme = (WsScheme) parent.getItemAtPosition(position);
        ((MRoomRegisterDocActivity)context).selectScheme(scheme);
    }
}
