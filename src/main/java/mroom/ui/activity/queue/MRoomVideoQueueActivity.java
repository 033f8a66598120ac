/*
 * Shows the waiting list for one booking. onCreate reads the GhBespeakList passed as "bean", binds
 * the views and attaches an empty VideoQueueAdapter to the list. It then starts a QueueListTask
 * keyed by the booking's hzid. The reply comes back through handleServerMessage, which puts the
 * page into its failed or loaded state before passing the message to the base class. Tapping the
 * enter row opens MRoomWaitActivity with the same booking.
 */
package mroom.ui.activity.queue;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import modulebase.common.util.ActivityNavigator;
import modulebase.ui.base.TitleBarActivity;
import modulebase.net.manager.ApiCallback;

import mroom.R;
import mroom.net.queue.QueueListTask;
import mroom.net.res.order.GhBespeakList;
import mroom.ui.activity.order.MRoomWaitActivity;
import mroom.ui.videoqueue.VideoQueueAdapter;

/**
 * 排队列表
 */

public class MRoomVideoQueueActivity extends TitleBarActivity {


    private LinearLayout videoRunLayout;
    private TextView patNumberTv, patNameTv, patStateTv,videoMsgTv;
    private ListView queueListView;

    private QueueListTask queuePresenter;
    private VideoQueueAdapter queueAdapter;
    private GhBespeakList bespeakBean;
    private TextView queueTagTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_video_queue, true);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "候诊列表");
        // The intent must carry a GhBespeakList under "bean", because its hzid is read below
        // without a null check.
        bespeakBean= (GhBespeakList) readSerializableExtra("bean");

        findViewById(R.id.queue_tag_rl).setOnClickListener(this);
        findViewById(R.id.video_enter_ll).setOnClickListener(this);
        queueTagTv= (TextView) findViewById(R.id.queue_tag_tv);
        videoMsgTv= (TextView) findViewById(R.id.video_msg_tv);
        videoRunLayout = (LinearLayout)  findViewById(R.id.video_run_rl);
        patNumberTv = (TextView)  findViewById(R.id.pat_number_tv);
        patNameTv = (TextView)  findViewById(R.id.pat_name_tv);
        patStateTv = (TextView)  findViewById(R.id.pat_state_tv);
        queueListView = (ListView)  findViewById(R.id.lv);

        queueAdapter = new VideoQueueAdapter();
        queueListView.setAdapter(queueAdapter);


        queuePresenter=new QueueListTask(this);
        queuePresenter.setHzid(bespeakBean.hzid);
        // The first load and every later retry run the same doRequest through onLoadingRetry.
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        queuePresenter.doRequest();
    }

    @Override
    protected void onBarClick(int id) {
        if(id==R.id.queue_tag_rl)
        {

        }else if(id==R.id.video_enter_ll)
        {
            ActivityNavigator.startActivity(MRoomWaitActivity.class,bespeakBean);

        }
    }


    @Override
    public void handleServerMessage(int what, Object arg, String msg, String tag) {
        // Any result other than WHAT_SUCCEED puts the page into its failed state, and success
        // clears the loading state. In both cases super still receives the message.
        if(what!= ApiCallback.WHAT_SUCCEED)
        loadingFailed();else {
            clearLoading();
        }
super.handleServerMessage(what,arg,msg,tag);
    }
}
