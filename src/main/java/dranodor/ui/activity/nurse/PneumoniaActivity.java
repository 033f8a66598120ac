/*
 * Runs a questionnaire. The questions come from the serializable "bean" extra, or are fetched from
 * the server when that extra is missing or empty. The server can also replace the bar title. The
 * adapter reports each answer by question index, and the answer is stored on that question in the
 * shared list. On submit, every question of type "radio" must have an answer. The whole list is
 * then posted on the EventBus and the screen closes.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.common.util.ToastUtil2;
import modulebase.net.res.PneumoniaRes;
import modulebase.ui.base.TitleBarActivity;

import dranodor.R;
import dranodor.net.nurse.PneumoniaListRequest;
import dranodor.ui.adapter2.PneumoniaAdapter;

import org.greenrobot.eventbus.EventBus;

//肺炎问卷调查
public class PneumoniaActivity extends TitleBarActivity {
    private RecyclerView questionList;
    /**
     * The adapter and the answer listener share this list, so answers are written straight into
     * the questions shown on screen.
     */
    ArrayList<PneumoniaRes.PneumoniaQuestion> questions = new ArrayList<>();
    private PneumoniaAdapter questionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pneumonia);
        setBarTextOnly(1, "肺炎问卷调查");
        setBarTextOnly(2, "提交");
        showBackIcon();
        applyDarkStyle();
        // The cast is unchecked, and the result is null when no "bean" extra was passed.
        ArrayList<PneumoniaRes.PneumoniaQuestion> list = (ArrayList<PneumoniaRes.PneumoniaQuestion>) getIntent().getSerializableExtra("bean");
        questionList = (RecyclerView) findViewById(R.id.rc_data);
        questionList.setLayoutManager(new LinearLayoutManager(this));
        questionAdapter = new PneumoniaAdapter(questions, getResources(), this);
        questionList.setAdapter(questionAdapter);
        // The listener is set before any questions are present, and it only works on indices that
        // the adapter reports.
        questionAdapter.setListener(new PneumoniaAdapter.OnAnswerChangedListener() {
            @Override
            public void onAnswerChanged(int index, int select, String answer) {
                // index points into questions; select is not used here.
                PneumoniaRes.PneumoniaQuestion question = questions.get(index);
                question.setAnswer(answer);
                questions.set(index, question);
                questionAdapter.notifyDataSetChanged();
            }
        });
        // A non-empty list passed in is used as it is, and no network request is made.
        if (list != null && list.size() > 0) {
            questions.addAll(list);
            questionAdapter.notifyDataSetChanged();
        } else {
            loadQuestions();
        }
    }

    private void loadQuestions() {
        PneumoniaListRequest api = new PneumoniaListRequest(this);
        api.getRequest().setLoginUserId(app.getUserPat().id);
        api.setListener(new PneumoniaListRequest.PneumoniaListListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoadingDialog();
                PneumoniaRes res = (PneumoniaRes) object;
                if (res.getCode() == 0) {
                    PneumoniaRes.PneumoniaObj obj = res.getObj();
                    String title = obj.getTitle();
                    // The server title replaces "肺炎问卷调查" only when it is not empty.
                    if (!TextUtils.isEmpty(title)) {
                        setBarTextOnly(1, title);
                    }
                    ArrayList<PneumoniaRes.PneumoniaQuestion> list = obj.getQuestions();
                    if (list != null) {
                        questions.addAll(list);
                        questionAdapter.notifyDataSetChanged();
                    }

                } else {
                    ToastUtil2.showToast(res.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(msg);
            }
        });
        api.doRequest();
        showLoadingDialog();
    }


    @Override
    protected void onRightClick() {
        // Only questions of type "radio" must be answered, and other types may stay blank. An
        // empty list skips the check and is posted as it is.
        if (questions.size() > 0) {
            Log.e("mal ", questions.toString());
            for (int i = 0; i < questions.size(); i++) {
                PneumoniaRes.PneumoniaQuestion question = questions.get(i);
                if (TextUtils.equals("radio", question.getAnswerType()) && TextUtils.isEmpty(question.getAnswer())) {
                    ToastUtil2.showToast("请答完问卷");
                    return;
                }
            }
        }
        // The ArrayList itself is the event, so subscribers receive it by its ArrayList type, with
        // the answers filled in.
        EventBus.getDefault().post(questions);
        finish();
    }
}
