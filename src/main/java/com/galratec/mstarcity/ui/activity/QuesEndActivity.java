/*
 * Shows the result of a finished question round from a serialized FinalEntity passed as the "bean"
 * extra, and lets the user leave or play again. onCreate fills the score views, reveals a tips
 * block when the star count is "0", then posts an EndQuesEvent on the default EventBus whether or
 * not the entity was present. The "arg0" extra is kept only to relaunch QuestionActivity with the
 * same argument.
 */
package com.galratec.mstarcity.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galratec.mstarcity.net.res.StartQuesRes;
import com.galratec.mstarcity.ui.event.EndQuesEvent;

import com.galratec.mstarcity.R;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;

import org.greenrobot.eventbus.EventBus;

public class QuesEndActivity extends TitleBarActivity {
    @BindView(R.id.tv_correct_num)
    TextView tvCorrectNum;
    @BindView(R.id.tv_correct_percent)
    TextView tvCorrectPercent;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_wrong_num)
    TextView tvWrongNum;
    @BindView(R.id.tv_star)
    TextView tvStar;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_again)
    TextView tvAgain;
    @BindView(R.id.ll_tips)
    LinearLayout llTips;

    private StartQuesRes.FinalEntity finalEntity;
    private String questionArg;
    @BindView(R.id.tv_tips)
    TextView tvTips;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ques_end);
        initTitleBar();

        initTitleBar();
        setBarTextOnly(1, "");
        // Binding must follow setContentView, because the lookups run against the inflated layout;
        // before it every view field is null.
        ButterKnife.bind(this);

        // With no "bean" extra the cast of null succeeds, the block below is skipped and the views
        // keep their layout defaults.
        finalEntity = (StartQuesRes.FinalEntity) getIntent().getSerializableExtra("bean");
        questionArg = readStringExtra("arg0");

        if (finalEntity != null) {
            tvCorrectNum.setText(finalEntity.correctNum + "");
            tvCorrectPercent.setText("正确率：" + finalEntity.correctRatio);
            tvTime.setText("用时：" + finalEntity.duration);
            tvWrongNum.setText("错题数：" + finalEntity.erroeNum);
            tvStar.setText("积星：" + finalEntity.starNum);

            // TextUtils.equals compares the strings exactly, so only the text "0" shows the tips;
            // a value of "0.0" or null leaves them hidden.
            if (TextUtils.equals("0", finalEntity.starNum)) {
                llTips.setVisibility(View.VISIBLE);
            }
            // The message is set even when the tips block stays hidden; concatenation turns a null
            // message into the text "null".
            tvTips.setText(finalEntity.message + "");
        }

        // Posted on every creation, including when the result entity is missing.
        EventBus.getDefault().post(new EndQuesEvent());
    }


    @OnClick({R.id.tv_back, R.id.tv_again})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.tv_again) {
            // Concatenation makes a missing "arg0" into the text "null"; finishing afterwards
            // means the new round does not return to this result screen.
            ActivityNavigator.startActivity(QuestionActivity.class, questionArg + "");
            finish();
        }
    }
}
