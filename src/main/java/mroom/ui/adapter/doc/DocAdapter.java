/*
 * Lists doctors by name through ChooseTextAdapter. It differs from DepartmentAdapter only in the
 * row text and in passing -1 instead of 0.
 */
package mroom.ui.adapter.doc;

import android.content.Context;
import android.content.res.Resources;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mroom.net.res.drug_person.GetDocListRes;

/**
 * 医生列表：点击回调 onItemSelect（不高亮）
 */
public class DocAdapter extends ChooseTextAdapter<GetDocListRes.DocObj> {

    public DocAdapter(ArrayList<GetDocListRes.DocObj> items, Resources resources, Context context, RecyclerView recyclerView) {
        super(items, resources, context, recyclerView, -1);
    }

    @Override
    protected String text(GetDocListRes.DocObj item) {
        // The row text is the doctor's docname as it stands, with no null check here.
        return item.docname;
    }
}
