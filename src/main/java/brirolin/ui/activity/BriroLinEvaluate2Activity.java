/*
 * Lets the user rate a consultation from one to five stars, pick tags, write a comment and submit.
 * onCreate reads the extras, builds the requesters and asks for the tag list, and reply 89843
 * fills the tag layout. A rating above 2 shows the tags, and a lower one shows a feedback link
 * that fetches and dials a hotline. The publish button joins the selected tag values and the
 * comment, then sends them with the request that evalType selects. Reply 8021 posts an EventBus
 * event so other screens refresh, then closes this one.
 */
package brirolin.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.retrofits.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import brirolin.R;
import brirolin.net.manager.EvaluateSubmitManager;
import brirolin.net.manager.EvaluateTagsManager;
import modulebase.net.code.CommentRequester;
import mmine.net.res.record.SysDictionary;
import brirolin.ui.adapter.EvaluateTagAdapter;
import brirolin.ui.dialog.PhoneDialog;
import brirolin.ui.utils.SpannableUtil;
import brirolin.ui.view.CountNumImportView;
import com.zhy.view.flowlayout.TagFlowLayout;

import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.event.AccountManager;
import modulebase.ui.event.PrescriptionEvent;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;

/*
 * 简介：评价
 */
public class BriroLinEvaluate2Activity extends TitleBarActivity implements RatingBar.OnRatingBarChangeListener {
    //views
    private NestedScrollView scrollView;//滑动视图
    private RatingBar ratingBar;//满意度
    /**
     * scoreText shows scoreLabel for the current rating. unfairText is the feedback link, shown
     * only for ratings of 2 or less.
     */
    private TextView scoreText, unfairText;//满意度描述
    private TagFlowLayout tagLayout;
    private CountNumImportView contentInput;//评语
    //data
    private String consultId;//咨询id
    private String docId;//医生id
    /**
     * Only "1" and "2" set evaluation data before the submit request runs. They also pick which
     * refresh event is posted after success.
     */
    private String evalType;//"1":BriroLin  "2":DrugConsult
    private String extraId;

    //adapter
    EvaluateTagAdapter adapter;

    //bizs
    private EvaluateSubmitManager submitPresenter;//评价提交
    private EvaluateTagsManager queryPresenter;//评价标签查询
    private CommentRequester feedbackPresenter;
private  PhoneDialog phoneDialog;
    /**
     * Empty until reply 6200 stores the fetched number. onBarClick fetches only while it is empty.
     */
    private String hotline = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brirolin_evaluate2);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "评价");
        // Extras are positional: arg0 consult id, arg1 evaluation type, arg2 consult type, arg3
        // doctor id.
        consultId = readStringExtra("arg0");
        evalType = readStringExtra("arg1");
        docId = readStringExtra("arg3");
        extraId = readStringExtra("arg2");
        // Views must exist before the tag reply can be bound to tagLayout, so this runs before
        // loadData.
        initViews();
        submitPresenter = new EvaluateSubmitManager(this);
        feedbackPresenter = new CommentRequester(this);
        loadData();
    }

    private void initViews() {
        scrollView = (NestedScrollView) findViewById(R.id.content_view);
        ratingBar = (RatingBar) findViewById(R.id.access_rb);
        scoreText = (TextView) findViewById(R.id.access_tv);
        unfairText = (TextView) findViewById(R.id.unfair_tv);
        tagLayout = (TagFlowLayout) findViewById(R.id.tgl_access_item);
        contentInput = (CountNumImportView) findViewById(R.id.access_content_ed);

        unfairText.setOnClickListener(this);
        // Colours the range from index 16 to 20, in the second line of the text, so that part
        // reads as the tappable contact link.
        SpannableUtil.setColorSpan("遇到什么问题？请向我们反馈\n点击联系客服", "#2AB6B3", 16, 20, unfairText);
        ratingBar.setOnRatingBarChangeListener(this);
        // Matches the 200-character check in onRightClick.
        contentInput.setNumLimit(200);
        contentInput.setHintText("您可以填写具体评价（选填）");
        contentInput.setTextStyle(16.0F, 0xff333333);
        contentInput.setCountTxt(16);
    }


    /**
     * The publish label shows only while rating > 0. A rating of 0 also falls into the "2 or less"
     * branch. Clearing the tags there stops hidden selections from being sent. For example, 2.0
     * shows "不太满意" and the feedback link, with the tags cleared.
     */
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (rating > 0) {
            setBarTextOnly(2, "发布");
        } else {
            setBarTextOnly(2, "");
        }
        contentInput.setVisibility(View.VISIBLE);
        scoreText.setVisibility(View.VISIBLE);
        scoreText.setText(scoreLabel(rating));
        if (rating <= 2) {
            unfairText.setVisibility(View.VISIBLE);
            tagLayout.setVisibility(View.GONE);
            tagLayout.clearSelected();
        } else {//大于2分
            unfairText.setVisibility(View.GONE);
            tagLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The float is cut to an int, so 3.5 gives case 3, "一般". Values outside 0 to 5 match no case
     * and give "".
     */
    public String scoreLabel(float rating) {
        String oldstatus = "";
        switch ((int) rating) {
            case 0:
                oldstatus = "";
                break;
            case 1:
                oldstatus = "不满意";
                break;
            case 2:
                oldstatus = "不太满意";
                break;
            case 3:
                oldstatus = "一般";
                break;
            case 4:
                oldstatus = "比较满意";
                break;
            case 5:
                oldstatus = "满意";
                break;
        }
        return oldstatus;
    }

    @Override
    protected void onRightClick() {//发布
        // The length check comes first, then the score check. An empty comment is allowed.
        String content = contentInput.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            if (content.length() > 200) {
                ToastUtil2.showToast("评论不能超过200字");
                return;
            }
        }
        String allStr = "";
        StringBuilder stringBuilder = new StringBuilder("");
        // Half stars are cut off. 0 means no rating was chosen, and the method stops before any
        // request.
        int score = (int) ratingBar.getRating();//评分
        if (score == 0) {
            ToastUtil2.showToast("请评分");
            return;
        }
        // Copies the selected positions into a list, whose order follows the selected set's
        // iteration. Each position indexes the adapter's tag list.
        List<Integer> listDict = new ArrayList<>(tagLayout.getSelectedList());//选定标签
        if (listDict.size() > 0) {
            for (int i = 0; i < listDict.size(); i++) {
                int pos = listDict.get(i);
                stringBuilder.append(adapter.getItem(pos).dicValue);
                if (i < listDict.size() - 1) //不是最后一个
                    stringBuilder.append(",");
            }
            allStr = stringBuilder.toString();
            // Tags at positions 0 and 2, with values A and C, plus the comment "good" give
            // "A,C,good". Without a comment this gives "A,C", and without tags only the comment is
            // sent.
            allStr += TextUtils.isEmpty(content) ? content : ("," + content);//附上评语
        }else {
            allStr = content;
        }
        if ("1".equals(evalType)) {
            submitPresenter.setConsultEvaluate(docId, consultId, score, allStr);
        }
        if ("2".equals(evalType)) {
            submitPresenter.setPreEvaluate(consultId, score, allStr);
        }
        submitPresenter.doRequest();
        // Closed in handleServerMessage when any reply arrives.
        showLoadingDialog();
    }

    //load data
    private void loadData() {
        if (queryPresenter == null) {
            queryPresenter = new EvaluateTagsManager(this);
        }
        queryPresenter.setTagQuery();
        queryPresenter.doRequest();
    }

    //build tags
    private void setupTags(List<SysDictionary> tips) {
        // Every tag may be selected at once.
        tagLayout.setMaxSelectCount(tips.size());
        LogUtil.log("taggg", JsonUtil.toJson(tips));
        adapter = new EvaluateTagAdapter(tips, this);
        tagLayout.setAdapter(adapter);
    }
    /**
     * The dialog is created once and shows the last fetched hotline each time.
     */
    public void showPhoneDialog(){
        if (phoneDialog == null) {
            phoneDialog = new PhoneDialog(this);
        }
        phoneDialog.setPhone(hotline);
        phoneDialog.show();
    }
    /**
     * 89843 gives the tag list, 8021 means the submit succeeded, 6200 gives the hotline and 97247
     * means loading failed. Type 1 posts an AccountManager event (type 6, consultId) to the named
     * consult pages. Type 2 posts a PrescriptionEvent (type 1) to DrugPreDetailsActivity. Both
     * then close this screen.
     */
    @Override
    public void handleServerMessage(int what, Object data, String hintMsg, String
            tag) {
        switch (what) {
            case 89843:
                List<SysDictionary> tips = (List<SysDictionary>) data;
                setupTags(tips);
                clearLoading();
                break;
            case 8021:
                if("1".equals(evalType)){
                    AccountManager event = new AccountManager();
                    event.type = 6;
                    event.arg = consultId;
                    event.setClsName("MDocQueryConsultMePager","BriroLinDetailsActivity");
                    EventBus.getDefault().post(event);
                }
                if("2".equals(evalType)){
                    PrescriptionEvent prescriptionEvent = new PrescriptionEvent();
                    prescriptionEvent.type = 1;
                    prescriptionEvent.arg = consultId;
                    prescriptionEvent.setClsName(new String[]{"DrugPreDetailsActivity"});
                    EventBus.getDefault().post(prescriptionEvent);
                }
                finish();
                break;
            case 6200:
                hotline = (String) data;
                showPhoneDialog();
                break;
            case 97247:
                loadingFailed();
                break;
        }
        // Runs for every reply code, unlisted ones included, so the loading dialog from
        // onRightClick also closes on failures.
        dismissLoadingDialog();
        super.handleServerMessage(what, data, hintMsg, tag);
    }

    @Override
    protected void onBarClick(int id) {
        // Fetches the hotline only while nothing is cached. An empty reply leaves the cache
        // empty, so the next tap fetches again.
        if (id == R.id.unfair_tv) {//用户体验反馈
            if (TextUtils.isEmpty(hotline)) {
                feedbackPresenter.setHotlineKey();
                feedbackPresenter.doRequest();
            } else {
                showPhoneDialog();
            }
        }
    }
}
