/*
 * Shows a read-only list of questionnaire questions passed in under the "bean" extra, using
 * PneumoniaAdapter with editing turned off.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.net.res.PneumoniaRes;
import modulebase.ui.base.TitleBarActivity;

import dranodor.R;
import dranodor.ui.adapter2.PneumoniaAdapter;

public class DiseaseQuestionShowActivity extends TitleBarActivity {

    private RecyclerView questionRecyclerView;

    private PneumoniaAdapter questionAdapter;

    /**
     * Handed to the adapter before it is filled, so adding the extra's questions and notifying the
     * adapter updates the screen without creating a new adapter.
     */
    ArrayList<PneumoniaRes.PneumoniaQuestion> questionList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_question_show);
        setBarTextOnly(1, "肺炎问卷调查");
        showBackIcon();
        applyDarkStyle();
        ArrayList<PneumoniaRes.PneumoniaQuestion> detail = (ArrayList<PneumoniaRes.PneumoniaQuestion>) getIntent().getSerializableExtra("bean");
        questionRecyclerView = (RecyclerView) findViewById(R.id.rc_data);
        questionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        questionAdapter = new PneumoniaAdapter(questionList, getResources(), this);
        questionAdapter.setReadOnly(true);
        questionRecyclerView.setAdapter(questionAdapter);

        // A missing or empty extra leaves the list, and so the screen, empty.
        if (detail != null && detail.size() > 0) {
            questionList.addAll(detail);
            questionAdapter.notifyDataSetChanged();
        }
    }
}
