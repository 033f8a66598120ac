package dranodor.ui.activity.helper;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.adapter.ItemPagerAdapter;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.base2.BaseLoadingPage;

import dranodor.R;
import dranodor.net.helper.ConsultPatIndexTask;
import dranodor.net.nurse.PatMessageListRequest;
import dranodor.net.req.nurse.PatMessageReq;
import dranodor.net.res.helper.HelperRes;
import dranodor.net.res.nurse.PatMessageRes;
import dranodor.ui.event.BackEvent;
import dranodor.ui.nurse.message.NurseMessageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import modulebase.net.manager.ApiCallback;

/**
 * Message centre screen with a summary row that opens the helper chat and three tabs (all, read,
 * unread) paging one shared message list.
 */
public class MDocMsgBoxActivity extends TitleBarActivity {

    private ConsultPatIndexTask presenter;

    private TextView msgTimeTv;
    private TextView msgContentTv;
    private TextView msgCountTv;
    private TextView countTv;

    private View allView;
    private View readView;
    private View unreadView;
    private RelativeLayout allLayout;
    private RelativeLayout readLayout;
    private RelativeLayout unreadLayout;

    private ViewPagerNotSlide pager;
    private ItemPagerAdapter pagerAdapter;
    private ArrayList<BaseLoadingPage> pages;
    private NurseMessageView allFragment;
    private NurseMessageView readFragment;
    private NurseMessageView unreadFragment;

    private TextView allTv;
    private TextView readTv;
    private TextView unreadTv;

    private PatMessageListRequest messagePresenter;

    /**
     * Tab filter sent with each request: "0" all, "1" read, "2" unread. onCreate opens the unread
     * tab, so it is "2" before any response arrives.
     */
    private String msgType = "";
    private int pageNum = 1;
    public boolean isLastPage = false;
    /**
     * One list shared by all three tabs. Page 1 clears it and later pages append, so each tab
     * switch resets pageNum to 1 before loading.
     */
    private ArrayList<PatMessageRes.PatMessageDetails> messages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.mdoc_activity_msg_box,true);
        showBackIcon();
        applyDarkStyle();
        setBarTextOnly(1,"消息中心");

        findViewById(R.id.msg_rl).setOnClickListener(this);
        //消息内容
        msgTimeTv = (TextView)findViewById(R.id.msg_time_tv);
        msgContentTv = (TextView)findViewById(R.id.msg_content_tv);
        msgCountTv = (TextView)findViewById(R.id.msg_count_tv);
        msgTimeTv.setVisibility(View.GONE);

        allTv = (TextView) findViewById(R.id.tv_all);
        readTv = (TextView) findViewById(R.id.tv_read);
        unreadTv = (TextView) findViewById(R.id.tv_unread);
        countTv = (TextView) findViewById(R.id.mdoc_home_coun_tv);
        allLayout = (RelativeLayout) findViewById(R.id.rl_all);
        readLayout = (RelativeLayout) findViewById(R.id.rl_read);
        unreadLayout = (RelativeLayout) findViewById(R.id.rl_unread);
        allView = findViewById(R.id.view_all);
        readView = findViewById(R.id.view_read);
        unreadView = findViewById(R.id.view_unread);

        //底部内容
        pager = (ViewPagerNotSlide)findViewById(R.id.vp);
        pagerAdapter=new ItemPagerAdapter(initFragments());
        pager.setAdapter(pagerAdapter);
        allLayout.setOnClickListener(this);
        readLayout.setOnClickListener(this);
        unreadLayout.setOnClickListener(this);

        presenter = new ConsultPatIndexTask(this);
        onLoadingRetry();
        showUnread();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onLoadingRetry() {
        presenter.doRequest();
    }

    /**
     * Set only when the chat is opened, so returning from it refreshes the summary row once. The
     * first onResume after onCreate does nothing because the flag starts false.
     */
    private boolean needRefresh;

    @Override
    protected void onResume() {
        super.onResume();
        if(!needRefresh)
            return;
        needRefresh = false;
        onLoadingRetry();
    }


    @Override
    protected void onBarClick(int id) {
        if(id== R.id.msg_rl){
            needRefresh=true;
            ActivityNavigator.startActivity(MDocMsgChatActivity.class);
        }else if(id==R.id.rl_all){//全部
            showAll();
        }else if(id==R.id.rl_read){//已读
            showRead();
        }else if(id==R.id.rl_unread){//未读
            showUnread();
        }
    }

    @Override
    public void handleServerMessage(int action, Object value, String msg, String tag) {
        // Only action 300 is treated as a HelperRes summary. Every other action just clears
        // loading before the base class handles it.
        if(ApiCallback.WHAT_SUCCEED!=action)
            clearLoading();
        else{
            HelperRes res = (HelperRes)value;

            int num = res.noReadNum;
            msgCountTv.setText(String.valueOf(num));
            msgCountTv.setVisibility(num==0?View.GONE:View.VISIBLE);
            showLastMessage(res);
            hideLoading();

        }
        super.handleServerMessage(action, value, msg, tag);
    }

    private void showLastMessage(HelperRes res) {
        String lastMsg = res.lastMessage;
        String lastMsgType = res.lastMessageType;
        // Switching on a null String throws NullPointerException, so a missing type becomes "" and
        // falls through to the text case.
        if(lastMsgType == null)
            lastMsgType = "";

        switch (lastMsgType){
            case "PIC":
                lastMsg = "[图片]";
                break;
            case "AUDIO":
                lastMsg = "[语音]";
                break;
        }

        // An empty last message leaves whatever text the view already shows.
        if(!TextUtils.isEmpty(lastMsg)){
            msgContentTv.setText(lastMsg);
        }
    }
    private void showAll(){
        msgType = "0";
        isLastPage = false;
        pageNum = 1;
        pager.setCurrentItem(0);
        allView.setVisibility(View.VISIBLE);
        readView.setVisibility(View.INVISIBLE);
        unreadView.setVisibility(View.INVISIBLE);
        allTv.setTextColor(Color.parseColor("#2894EE"));
        readTv.setTextColor(Color.parseColor("#333333"));
        unreadTv.setTextColor(Color.parseColor("#333333"));
        loadMessages();
    }

    private void showRead(){
        msgType = "1";
        isLastPage = false;
        pageNum = 1;
        pager.setCurrentItem(1);
        allView.setVisibility(View.INVISIBLE);
        readView.setVisibility(View.VISIBLE);
        unreadView.setVisibility(View.INVISIBLE);
        allTv.setTextColor(Color.parseColor("#333333"));
        readTv.setTextColor(Color.parseColor("#2894EE"));
        unreadTv.setTextColor(Color.parseColor("#333333"));
        loadMessages();
    }

    private void showUnread(){
        msgType = "2";
        isLastPage = false;
        pageNum = 1;
        pager.setCurrentItem(2);
        allView.setVisibility(View.INVISIBLE);
        readView.setVisibility(View.INVISIBLE);
        unreadView.setVisibility(View.VISIBLE);
        allTv.setTextColor(Color.parseColor("#333333"));
        readTv.setTextColor(Color.parseColor("#333333"));
        unreadTv.setTextColor(Color.parseColor("#2894EE"));
        loadMessages();
    }

    /**
     * Advances to the next page. Because pageNum is no longer 1, the response appends to the list
     * instead of replacing it.
     */
    public void loadNextPage() {
        pageNum++;
        loadMessages();
    }

    /**
     * msgType and pageNum are read again when the response arrives, so the result is routed to
     * whichever tab is selected at that moment. The listener is replaced on every call.
     */
    public void loadMessages(){
        if(messagePresenter == null)
            messagePresenter = new PatMessageListRequest(this);
        PatMessageReq request = messagePresenter.getRequest();
        UserPat userPat = app.getUserPat();
        // Without a logged-in user, no request is sent and the tabs keep their current content.
        if(userPat == null )
            return;
        request.setLoginUserId(userPat.id);
        // Sent as text, e.g. pageNum 2 becomes "2".
        request.setPageNum(pageNum+"");
        request.setUserType("PAT");
        request.setMsgType(msgType);
        Log.e("req ",request.toString());
        messagePresenter.setListener(new PatMessageListRequest.PatMessageListListener() {
            @Override
            public void onSuccess(Object result) {
                PatMessageRes message = (PatMessageRes) result;
                if(message.getCode() == 0){
                    isLastPage = message.getObj().isLastPage();
                    ArrayList<PatMessageRes.PatMessageDetails> details = message.getObj().getDatas();
                    // A null page leaves the list unchanged, but the tab is still refreshed with
                    // the current list and isLastPage.
                    if(details != null){
                        if(pageNum == 1 )
                            messages.clear();
                        messages.addAll(details);
                    }
                    if(TextUtils.equals("0",msgType)){
                        allFragment.setDetails(messages,isLastPage);
                    }else if(TextUtils.equals("1",msgType)){
                        readFragment.setDetails(messages,isLastPage);
                    }else if(TextUtils.equals("2",msgType)){
                        unreadFragment.setDetails(messages,isLastPage);
                        // Counts the unread items loaded so far, not a server total. Two loaded
                        // pages of 10 show "20".
                        if(messages.size() > 0){
                            countTv.setVisibility(View.VISIBLE);
                            countTv.setText(messages.size()+"");
                        }else {
                            countTv.setVisibility(View.GONE);
                        }
                    }
                }else {
                    ToastUtil2.showToast(message.getMsg());
                }

            }

            @Override
            public void onError(String error) {
                ToastUtil2.showToast(error);
            }
        });
        messagePresenter.doRequest();
    }

    /**
     * The order here must match the pager indices 0, 1 and 2 used by showAll, showRead and
     * showUnread.
     */
    private ArrayList<BaseLoadingPage> initFragments(){
        pages = new ArrayList<>();
        allFragment = new NurseMessageView(this);
        allFragment.setActivity(this);
        pages.add(allFragment);
        readFragment = new NurseMessageView(this);
        readFragment.setActivity(this);
        pages.add(readFragment);
        unreadFragment = new NurseMessageView(this);
        unreadFragment.setActivity(this);
        pages.add(unreadFragment);
        return  pages;
    }

    /**
     * Reloads page 1 of the current tab. msgType is kept and isLastPage is left as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BackEvent event){
        pageNum = 1;
        loadMessages();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
