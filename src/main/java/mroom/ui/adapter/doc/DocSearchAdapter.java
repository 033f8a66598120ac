/*
 * Builds rows for doctor search results. It reuses the row view it is given when there is one,
 * then fills a name-and-title line and a department line from each YyghYyysVo.
 */
package mroom.ui.adapter.doc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;

import mhos.net.res.registered.YyghYyysVo;
import mroom.R;

/**
 * 医生搜索结果：姓名、职称，科室
 */
public class DocSearchAdapter extends BaseListAdapter<YyghYyysVo> {

    @Override
    protected View buildView(int i, View view, ViewGroup viewGroup) {
        // Inflates only when no recycled view is offered; on reuse the same view's texts are
        // overwritten.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mroom_item_doc_search, null);
        }
        // The title is added after two spaces only when yszc is not null. For example, ysxm "A"
        // with yszc null shows just "A".
        YyghYyysVo vo = items.get(i);
        ((TextView) view.findViewById(R.id.doc_name_tv)).setText(vo.ysxm + (vo.yszc == null ? "" : "  " + vo.yszc));
        ((TextView) view.findViewById(R.id.doc_dept_tv)).setText(vo.ksmc);
        return view;
    }
}
