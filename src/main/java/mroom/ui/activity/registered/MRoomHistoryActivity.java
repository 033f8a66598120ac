/*
 * Edits one medical-history text for the supplementary data screen. The type arrives as "arg0" and
 * the current text as "arg1". showHistoryType picks the title and prompt for types 0 to 3 and
 * pre-fills the editor. Saving posts a TextMessageEvent aimed at MRoomRegisterDataActivity that
 * carries the type and the edited text, then closes the screen, so the value reaches the caller
 * through EventBus.
 */
package mroom.ui.activity.registered;

import android.os.Bundle;
import android.widget.TextView;

import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.view.edit.MaxEditextLayout;

import com.library.baseui.util.number.NumberUtil;

import mroom.R;
import mroom.ui.event.TextMessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑病历病史
 */

public class MRoomHistoryActivity extends TitleBarActivity {


    TextView typeNameTv;
    MaxEditextLayout contentLayout;
    int historyType;
    String historyContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mroom_activity_history);
        applyDarkStyle();
        showBackIcon();
        historyType = NumberUtil.parseInt(readStringExtra("arg0"));
        historyContent = readStringExtra("arg1");
        setBarTextOnly(2, "保存");
        typeNameTv = (TextView) findViewById(R.id.type_name_tv);
        contentLayout = (MaxEditextLayout)findViewById(R.id.max_editext_layout);
        // Input is capped at 200 characters, which matches the limit stated in the hint text.
        contentLayout.setMaxLength(200);
        contentLayout.setHintText("请输入病历详情（200字内）");
        showHistoryType();
    }

    @Override
    protected void onRightClick() {
        // MRoomRegisterDataActivity's onBack drops events whose target is not itself and writes
        // content into the row that has the same type number.
        TextMessageEvent messageEvent=new TextMessageEvent();
        messageEvent.cls=MRoomRegisterDataActivity.class;
        messageEvent.type=historyType;
        messageEvent.content=contentLayout.getText();
        EventBus.getDefault().post(messageEvent);
        finish();
    }

    private void showHistoryType() {
        // A type outside 0..3 matches no case and leaves the title, prompt and editor unset.
        // Saving still posts that type.
        switch (historyType) {
            case 0:
                setBarTextOnly(1,"所患疾病");
                typeNameTv.setText("请输入所患疾病");
                contentLayout.setText(historyContent);
                break;
            case 1:
                setBarTextOnly(1,"既往史");
                typeNameTv.setText("请输入既往史");
                contentLayout.setText(historyContent);
                break;
            case 2:
                setBarTextOnly(1,"家族史");
                typeNameTv.setText("请输入家族史");
                contentLayout.setText(historyContent);
                break;
            case 3:
                setBarTextOnly(1,"过敏史");
                typeNameTv.setText("请输入过敏史");
                contentLayout.setText(historyContent);
                break;

        }

    }
}
