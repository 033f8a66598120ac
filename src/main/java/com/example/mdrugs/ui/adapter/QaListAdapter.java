/*
 * Binds question-and-answer entries to simple rows, showing the question, the answer and the
 * answer time for each entry in the list passed in. There is only one row type, and no click
 * handling.
 */
package com.example.mdrugs.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.res.DrugDetailsRes;

import java.util.ArrayList;

public class QaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this with the caller's list reference, which getItemCount and
     * binding both read directly.
     */
    private ArrayList<DrugDetailsRes.DetailsRes.QaDetails.QaDetailsList> qaList = new ArrayList();
    private int position = 0;
    private Context context;
    Resources resources;

    public QaListAdapter(ArrayList<DrugDetailsRes.DetailsRes.QaDetails.QaDetailsList> qaList, Resources resources,Context context) {
        this.qaList = qaList;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one view type, which onCreateViewHolder matches to build a QaViewHolder.
        return 111;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            return new QaViewHolder(View.inflate(context, R.layout.item_drug_qa, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        if (h instanceof QaViewHolder) {
            // The position comes straight from RecyclerView and is within 0 to size−1 of qaList.
            DrugDetailsRes.DetailsRes.QaDetails.QaDetailsList qaDetailsList = qaList.get(position);
            ((QaViewHolder) h).questionText.setText(qaDetailsList.getQuestion());
            ((QaViewHolder) h).answerText.setText(qaDetailsList.getAnswer());
            ((QaViewHolder) h).dateText.setText(qaDetailsList.getAnswerTime());
        }
    }

    @Override
    public int getItemCount() {
        return qaList.size();
    }

    public static class QaViewHolder extends RecyclerView.ViewHolder {

        private TextView questionText;
        private TextView answerText;
        private TextView dateText;

        public QaViewHolder(View view) {
            super(view);
            questionText = view.findViewById(R.id.tv_question);
            answerText = view.findViewById(R.id.tv_answer);
            dateText = view.findViewById(R.id.tv_date);
        }
    }
}
