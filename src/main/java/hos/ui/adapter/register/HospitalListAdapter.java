/*
 * Shows each hospital as a TextRowAdapter row with a title line and a sub line.
 */
package hos.ui.adapter.register;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;

import hos.R;
import mhos.net.res.register_new.RegisterHosRes;
import modulebase.ui.adapter.TextRowAdapter;

/**
 * 医院列表：名称、等级、地址；点击回调 ItemClickListener
 */
public class HospitalListAdapter extends TextRowAdapter<RegisterHosRes> {

    public HospitalListAdapter(ArrayList<RegisterHosRes> hospitals, Resources resources, Context context) {
        super(hospitals, context, R.layout.hos_item_text2, R.id.item_title_tv, R.id.item_sub_tv);
    }

    @Override
    protected String title(RegisterHosRes hos) {
        // Example: name A with level B gives "A  B"; a null level gives just "A".
        String level = hos.hosLevelName == null ? "" : "  " + hos.hosLevelName;
        return hos.hosName + level;
    }

    @Override
    protected String sub(RegisterHosRes hos) {
        // A null address shows as empty text.
        return hos.hosAddress == null ? "" : hos.hosAddress;
    }
}
