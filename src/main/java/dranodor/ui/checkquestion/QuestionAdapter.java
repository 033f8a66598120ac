/*
 * Shows a member questionnaire as one row per module. Each row holds a nested RecyclerView that
 * lists the module's questions through CheckQuestionAdapter. The nested lists refuse vertical
 * scrolling, so only the outer list scrolls and each inner list shows all of its questions in
 * place. The caller must keep the modules list non-null, because getItemCount reads its size
 * directly.
 */
package dranodor.ui.checkquestion;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import modulebase.net.res.check.CheckVipQuestionRes;

/**
 * 会员问卷：一个模块一行，行内用 CheckQuestionAdapter 列出该模块的题目
 */
public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.ModuleHolder> {
    private ArrayList<CheckVipQuestionRes.CheckQuestionListObj1> modules;
    private Resources resources;
    private Activity activity;

    public QuestionAdapter(ArrayList<CheckVipQuestionRes.CheckQuestionListObj1> modules, Resources resources, Activity activity) {
        this.modules = modules;
        this.resources = resources;
        this.activity = activity;
    }

    @Override
    public ModuleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ModuleHolder(LayoutInflater.from(activity).inflate(R.layout.item_vip_module, parent, false));
    }

    @Override
    public void onBindViewHolder(ModuleHolder holder, int position) {
        ArrayList<CheckVipQuestionRes.CheckQuestionListObj2> questions = modules.get(position).healthQuestionVosList;
        // A module with no question list gets an empty one, so the inner adapter always receives a
        // list.
        if (questions == null) {
            questions = new ArrayList<>();
        }
        // A new layout manager and a new inner adapter are created on every bind, so a recycled
        // row never keeps another module's questions.
        holder.questionList.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        //答案直接写回题目对象，保存时逐模块收集
        holder.questionList.setAdapter(new CheckQuestionAdapter(questions, resources, activity));
    }

    @Override
    public int getItemCount() {
        return modules.size();
    }

    static class ModuleHolder extends RecyclerView.ViewHolder {
        final RecyclerView questionList;

        ModuleHolder(View itemView) {
            super(itemView);
            questionList = (RecyclerView) itemView.findViewById(R.id.rc_questions);
        }
    }
}
