/*
 * Shows one feedback item that arrives as a serialized AdviceDetails extra. It fills in the
 * content, the creation time with its category text, a replied or pending label, and the list of
 * answers.
 */
package dranodor.ui.activity.advice;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.baseui.util.date.DateUtil;
import modulebase.ui.base.TitleBarActivity;

import dranodor.R;
import dranodor.net.res.advice.AdviceListRes;
import dranodor.ui.doctor.advice.AdviceAnswerAdapter;

public class AdviceDetailsActivity extends TitleBarActivity {

    private AdviceListRes.AdviceDetails advice;
    private TextView timeView, typeView, contentView;
    private RecyclerView answerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice_details);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "反馈详情");

        advice = (AdviceListRes.AdviceDetails) getIntent().getSerializableExtra("bean");
        timeView = findViewById(R.id.tv_time);
        typeView = findViewById(R.id.tv_type);
        contentView = findViewById(R.id.tv_content);
        answerList = findViewById(R.id.rc_answer);

        // Vertical scrolling is turned off for the answer list's layout manager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        answerList.setLayoutManager(layoutManager);
        // If the extra is missing, no adapter is set and the views keep what the layout gives
        // them.
        if (advice != null) {
            AdviceAnswerAdapter adapter = new AdviceAnswerAdapter(advice.sysAdviceAnswerVoList, getResources(), this);
            answerList.setAdapter(adapter);
            contentView.setText(advice.content);
            // Formatted time, four spaces, then the category text, for example a formatted date
            // followed by the dictValue.
            timeView.setText(DateUtil.formatTime(advice.createTime) + "    " + advice.dictValue);

            // Only status "1" shows as replied. Any other value, null included, shows as pending,
            // since TextUtils.equals tolerates null.
            if (TextUtils.equals("1", advice.status)) {
                typeView.setText("已回复");
            } else {
                typeView.setText("待回复");
            }
        }
    }
}
