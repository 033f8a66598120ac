package hosapp.ui.adapter.gs;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;

import mhos.R;
import mhos.net.res.gs.GetGSHosRes;
import modulebase.ui.adapter.TextRowAdapter;

/**
 * 工伤挂号的医院＋科室格子；点击回调 OnItemClickListener
 */
public class HosAdapter extends TextRowAdapter<GetGSHosRes.GetGSHosObjDe> {

    public HosAdapter(ArrayList<GetGSHosRes.GetGSHosObjDe> list, Resources resources, Context context) {
        super(list, context, R.layout.hos_item_text2, R.id.item_title_tv, R.id.item_sub_tv);
    }

    @Override
    protected String title(GetGSHosRes.GetGSHosObjDe item) {
        return item.deptName;
    }

    @Override
    protected String sub(GetGSHosRes.GetGSHosObjDe item) {
        return item.hosName;
    }

    public interface OnItemClickListener extends ItemClickListener {
    }
}
