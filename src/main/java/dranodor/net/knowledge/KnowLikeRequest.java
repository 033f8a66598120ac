/*
 * Records a like or a read for a knowledge article through one shared, lazily created instance.
 * Both actions reuse the same KnowledgeMarkReq, switching its service name and which id field is
 * filled, then send with a key of the form "id-1" or "id-2". On success, the callback splits that
 * key and posts a ListUpdateEvent on the default EventBus so the listed screens can update that
 * article. It then returns the incoming code unchanged.
 */
package dranodor.net.knowledge;

import com.retrofits.net.common.HttpConfig;

import org.greenrobot.eventbus.EventBus;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BasePageRequest;
import modulebase.net.res.MBaseResult;

import dranodor.net.req.knowledge.KnowledgeMarkReq;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.activity.know.MDocKnowDetailActivity;
import dranodor.ui.activity.know.MDocKnowSearchActivity;
import dranodor.ui.activity.know.MDocKnowsActivity;
import dranodor.ui.event.ListUpdateEvent;
import dranodor.ui.voice.ArticleListPage;
import dranodor.ui.home.HomeFragment;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @desc 点赞 数量+1
 */

public class KnowLikeRequest extends BasePageRequest {

    /**
     * Holds the shared instance returned by getInstance; it is not reset once created.
     */
    private static KnowLikeRequest instance;

    private KnowledgeMarkReq request;

    public KnowLikeRequest(HttpConfig config) {
        super(config);
    }

    /**
     * The first call creates the instance with a null HttpConfig; every later call returns that
     * same object.
     */
    public static KnowLikeRequest getInstance(){
        if (instance==null)
            instance=new KnowLikeRequest(null);
        return instance;
    }

    @Override
    protected void initRequest() {

        // One body serves both like and read calls, so each action must clear the other action's
        // id field.
        request = new KnowledgeMarkReq();
        setRequest(request);
    }

    public void likeKnowledge(String id){
        request.service = "smarthos.sns.knowledge.likes";
        request.knowledgeId=id;
        // Clears any id left over from markRead on the shared body, so the like call carries only
        // knowledgeId.
        request.id=null;
        // The key has the form "id-1". getSuccessWhat splits it to choose which update event to
        // post.
        doRequest(id + "-1");
    }

    public void markRead(String id){
        request.service = "smarthos.sns.knowledge.readnum";
        request.id=id;
        // Likewise drops a knowledgeId left over from a like, so only id is sent.
        request.knowledgeId=null;
        // Suffix 2 marks a read. For example, markRead("42") sends key "42-2", which posts an
        // event with type 1.
        doRequest(id + "-2");
    }

    @Override
    protected void sendRequest(final Retrofit retrofit, final String key) {

        retrofit.create(KnowledgeApi.class)
                .markKnowledge(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResult>(this, request,key) {
                    @Override
                    public Object parseResponse(Response<MBaseResult> response) {
                        return response.body();
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        // 请求标识为 "id-类型"：1 点赞，2 阅读
                        String[] keys= key.split("-");

                        // For example, key "42-1" splits into ["42","1"] and posts type 0 for id
                        // 42. If the id itself contains a dash, keys[1] comes from inside the id,
                        // and neither branch may match.
                        if ("1".equals(keys[1])){
                            postUpdateEvent(keys[0],0,0,0);
                        }

                        if ("2".equals(keys[1])){
                            postUpdateEvent(keys[0],1,0,0);
                        }

                        // Returns the incoming code unchanged, unlike the list and search
                        // requests, which force 3 and 4.
                        return what;
                    }

                });
    }

    /**
     * Builds and posts the update event. Callers here always pass 0 for flag and count, so only id
     * and type carry information.
     */
    private void postUpdateEvent(String id,int type,int flag,int count){
        ListUpdateEvent event = new ListUpdateEvent();
        event.type=type;
        event.likes=flag;
        event.readNum=count;
        event.id=id;
        // Tags the event with six screen classes via setClsName.
        event.setClsName(HomeFragment.class, ArticleListPage.class, MDocKnowSearchActivity.class, MDocKnowDetailActivity.class, MDocCardActivity.class,MDocKnowsActivity.class);
        EventBus.getDefault().post(event);
    }
}
