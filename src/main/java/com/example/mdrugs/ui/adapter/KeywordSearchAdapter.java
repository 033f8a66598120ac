/*
 * Shows keyword search hits. Each row has a drug name and its manufacturers as tags in a
 * TagFlowLayout. Each bind creates a new TagAdapter over that row's manufacturer list. Name taps
 * report the row position, and tag taps report both the row position and the chosen manufacturer
 * string to KeywordClickListener.
 */
package com.example.mdrugs.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.res.DrugKeySearchListRes;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

public class KeywordSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list.
     */
    private ArrayList<DrugKeySearchListRes.KeyWordDetails> keywords = new ArrayList<>();
    private KeywordClickListener listener;
    private int lastSelected = 0;
    private Context context;

    Resources resources;

    public KeywordSearchAdapter(ArrayList<DrugKeySearchListRes.KeyWordDetails> keywords, Resources resources, Context context) {
        this.keywords=keywords;
        this.context=context;
        this.resources = resources;
    }

    @Override
    public int getItemViewType(int position) {
        return 0x6f;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0x6f) {
            holder = new KeywordViewHolder(View.inflate(context,
                    R.layout.item_drug_search_keyword, null));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof KeywordViewHolder) {
            DrugKeySearchListRes.KeyWordDetails details = keywords.get(position);
            String name = details.getDrugName();
            ((KeywordViewHolder) holder).drugNameView.setText(name);

            // The cast throws ClassCastException if getManufacturerList returns a List that is not
            // an ArrayList. The same list backs both the tags and the click lookup below.
            final ArrayList<String> manufacturers= (ArrayList<String>) details.getManufacturerList();

            TagAdapter<String> factoryAdapter = new TagAdapter<String>(manufacturers) {
                @Override
                public View getView(FlowLayout parent, int position, String name) {
                    View view = View.inflate(context, R.layout.item_search_factory, null);
                    TextView tvTag = view.findViewById(R.id.tv_tag);
                    tvTag.setText(name);
                    // The TextView is taken out of its inflated parent before it is returned,
                    // because a view that still has a parent cannot be added to another ViewGroup.
                    ViewGroup viewGroup = (ViewGroup) tvTag.getParent();
                    if (viewGroup!=null){
                        viewGroup.removeAllViews();
                    }
                    return tvTag;
                }
            };
            ((KeywordViewHolder) holder).manufacturerLayout.setAdapter(factoryAdapter);

            ((KeywordViewHolder) holder).drugNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onKeywordClick(position);
                }
            });
            ((KeywordViewHolder) holder).manufacturerLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int index, FlowLayout parent) {
                    // index counts tags in the order of manufacturers, so manufacturers.get(index)
                    // is the tapped tag's text. For example, index 1 gives the second
                    // manufacturer.
                    if (listener != null)
                        listener.onManufacturerClick(position, manufacturers.get(index));
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return keywords.size();
    }

    public void setOnKeywordClickListener(KeywordClickListener listener) {
        this.listener = listener;
    }

    public interface KeywordClickListener {
        void onKeywordClick(int position);

        void onManufacturerClick(int position, String name);

    }

    /**
     * Caches the row's drug name view and its manufacturer tag layout from
     * item_drug_search_keyword.
     */
    public static class KeywordViewHolder extends RecyclerView.ViewHolder {

        private TextView drugNameView;
        private TagFlowLayout manufacturerLayout;

        public KeywordViewHolder(View itemView) {
            super(itemView);
            drugNameView=itemView.findViewById(R.id.tv_name);
            manufacturerLayout=itemView.findViewById(R.id.flow_layout);
        }
    }
}
