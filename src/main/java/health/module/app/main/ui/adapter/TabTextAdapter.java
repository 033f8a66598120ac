/*
 * Generic single-column list of text rows: onBindViewHolder lets the subclass fill the tv_name
 * view of item_health_tab, then wires a tap on that view to onItemClick with the bound position.
 */
package health.module.app.main.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.mhealthcare.R;

import java.util.ArrayList;

/**
 * 设备类型一行一个名字（item_health_tab）：bind 填名字，点一行交给 onItemClick
 */
public abstract class TabTextAdapter<T> extends RecyclerView.Adapter<TabTextAdapter.Holder> {
    /**
     * Protected and held by reference, so subclasses read size and items directly and see the
     * owner's changes after a notify.
     */
    protected final ArrayList<T> list;
    protected final Resources res;
    private final Context context;

    protected TabTextAdapter(ArrayList<T> list, Resources res, Context context) {
        this.list = list;
        this.res = res;
        this.context = context;
    }

    protected abstract void bind(TextView nameText, T data, int position);

    protected abstract void onItemClick(int position);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_health_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        bind(holder.nameText, list.get(position), position);
        // The tap is attached to the text view rather than itemView and uses the position captured
        // at this bind.
        holder.nameText.setOnClickListener(v -> onItemClick(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView nameText;

        Holder(View v) {
            super(v);
            nameText = v.findViewById(R.id.tv_name);
        }
    }
}
