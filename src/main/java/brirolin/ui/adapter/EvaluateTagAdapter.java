/*
 * Feeds a flow layout of evaluation tags: for each SysDictionary in the list given to the tag base
 * class, getView inflates one TextView from item_evaluate_tag and shows that entry's dicValue.
 */
package brirolin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

import brirolin.R;
import mmine.net.res.record.SysDictionary;

/**
 * 评价标签：每个标签显示 dicValue
 */
public class EvaluateTagAdapter extends TagAdapter<SysDictionary> {

    private final Context context;

    public EvaluateTagAdapter(List<SysDictionary> tags, Context context) {
        super(tags);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, SysDictionary tag) {
        // The cast requires the root of item_evaluate_tag to be a TextView; attachToRoot is false
        // so the view comes back unattached, with the parent used only for layout parameters.
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_evaluate_tag, parent, false);
        view.setText(tag.dicValue);
        return view;
    }
}
