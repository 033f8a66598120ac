/*
 * Shows a list of dictionary entries, each with its dicValue text and a checked or unchecked icon,
 * and keeps a map from entry id to dicValue for the chosen ones. The base adapter asks
 * createItemViewHolder and bindItemViewHolder for rows, and these forward to the typed holder
 * methods. A tap reaches onItemClick, which flips the entry through toggleSelection and redraws
 * the list. Taps update the map and each entry's isSelect flag together, and getSelectedNames
 * joins the map's values into one string.
 */
package mmine.ui.dictionary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.BaseRecyclerAdapter;
import com.list.library.adapter.ListRecyclerAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mmine.R;
import mmine.net.res.record.SysDictionary;

public class DictionaryAdapter extends ListRecyclerAdapter<SysDictionary, BaseRecyclerAdapter.BaseViewHolder> implements BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Keyed by entry id, so an entry is recorded at most once however often it is bound or tapped.
     */
    private Map<String,String> selectedNames = new HashMap<>();
    private Context context;
    public DictionaryAdapter(Context context){
        this.context = context;
        // The adapter is its own click listener, so row taps arrive at onItemClick.
        setOnItemClickListener(this);
    }

    protected DictionaryViewHolder createDictionaryHolder(ViewGroup parent, int viewType) {
        return new DictionaryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mmine_dictionary_list, parent, false));
    }

    /**
     * Sets the icon on every bind, since a recycled holder still shows the state of the last entry
     * it displayed.
     */
    protected void bindItem(DictionaryViewHolder holder, int position) {
        SysDictionary item = items.get(position);
        holder.nameView.setText(item.dicValue);
        if (item.isSelect) {
            holder.checkIconView.setImageResource(R.mipmap.dictionary_select_true);
            // Items that arrive already selected are recorded here when bound, or in getSelectedNames.
            if(!selectedNames.containsKey(item.id)){
                selectedNames.put(item.id,item.dicValue);
            }
        } else {
            holder.checkIconView.setImageResource(R.mipmap.dictionary_select_false);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        SysDictionary item = items.get(position);
        toggleSelection(item);
    }


    /**
     * 获取选中的名字
     */
    public String getSelectedNames() {
        // Before joining, adds entries flagged isSelect that were never bound, so they count even
        // if they were never scrolled into view.
        if (items != null) {
            for (SysDictionary item : items) {
                if (item.isSelect && !selectedNames.containsKey(item.id)) {
                    selectedNames.put(item.id, item.dicValue);
                }
            }
        }
        StringBuilder names = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = selectedNames.entrySet().iterator();
        // Each value gets a trailing dash, so entries A and B give "A-B-" or "B-A-", because order
        // follows the HashMap and not the list; with nothing selected the result is an empty
        // string.
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            names.append(entry.getValue()+"-");
        }
        return names.toString();
    }


    /**
     * 切换选中状态
     */
    private void toggleSelection(SysDictionary item) {
        // Presence in the map, not the isSelect flag, decides which way the toggle goes.
        if(!selectedNames.containsKey(item.id)){
            selectedNames.put(item.id,item.dicValue);
            item.isSelect = true;
        }else {
            selectedNames.remove(item.id);//移除
            item.isSelect = false;
        }
        notifyDataSetChanged();
    }

    class DictionaryViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        private ImageView checkIconView;
        private TextView nameView;


        public DictionaryViewHolder(View convertView) {
            super(convertView);
            checkIconView = (ImageView) convertView.findViewById(R.id.dictionart_select_iv);
            nameView = (TextView) convertView.findViewById(R.id.dictionart_name_tv);
        }
    }


    @Override
    protected BaseRecyclerAdapter.BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createDictionaryHolder(parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        // The cast holds because every holder comes from createDictionaryHolder.
        bindItem((DictionaryViewHolder) holder, position);
    }
}
