/*
 * Shows plain strings, one per row, as the options of sort and filter pop-ups. A recycled row view
 * is reused, and only its text is reset.
 */
package dranodor.ui.adapter.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;

import dranodor.R;

/**
 * 文字列表（排序、筛选弹窗的选项）
 */
public class TextListAdapter extends BaseListAdapter<String> {

    @Override
    protected View buildView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_list, parent, false);
        }
        ((TextView) view.findViewById(R.id.item_text_tv)).setText(items.get(position));
        return view;
    }
}
