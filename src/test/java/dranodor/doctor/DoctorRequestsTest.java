package dranodor.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.retrofits.net.common.HttpConfig;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

import dranodor.net.consult.ConsultIssueTask;
import dranodor.net.consult.MyConsultListTask;
import dranodor.net.home.DocSearchTask;
import dranodor.net.manager.follow.FollowDocsRequest;
import dranodor.net.manager.follow.FollowPresenter;
import dranodor.net.req.consult.ConsultIssueReq;
import dranodor.net.res.consult1.ConsultInfoDTO;
import dranodor.net.res.consult1.DeptsConsultRes;
import modulebase.net.manager.ApiUrls;
import modulebase.net.res.doc.DocRes;
import testsupport.BackendTest;

/**
 * 找医生、关注医生、发起图文咨询与我的咨询（DOC-5、7、9、13），经 app 自己的请求类发到后台替身。
 */
public class DoctorRequestsTest extends BackendTest {

    /** 记下最后一个结果 */
    static class Result implements HttpConfig {
        int what = -1;
        Object data;
        String msg;

        @Override
        public void onServerEvent(int what, Object data, String msg, String tag) {
            this.what = what;
            this.data = data;
            this.msg = msg;
        }

        @Override
        public void onProgress(int what, String url, String path, long total, long current) {
        }
    }

    @Before
    public void login() {
        JsonObject user = server.store().userByMobile("13800000000");
        ApiUrls.setToken(server.store().login(user));
    }

    private Result send(Runnable request, Result result) {
        result.what = -1;
        request.run();
        waitFor(() -> result.what != -1);
        return result;
    }

    // DOC-7 / DOC-5: 按关键字、咨询方式和评分排序找医生
    @Test
    public void searchFiltersByKeywordTypeAndOrder() {
        Result r = new Result();
        DocSearchTask task = new DocSearchTask(r);
        send(() -> { task.setKeyWord("心内科"); task.refresh(); }, r);
        assertEquals(54647, r.what);
        List<DocRes> docs = (List<DocRes>) r.data;
        assertEquals(2, docs.size());

        send(() -> task.setConsultType(2), r);
        docs = (List<DocRes>) r.data;
        assertEquals(1, docs.size());
        assertEquals("王明", docs.get(0).docName);
    }

    // DOC-9 / DOC-3: 关注后出现在我的医生里，取消后消失；结果 800 带回关注后的状态
    @Test
    public void followThenUnfollowChangesMyDoctors() {
        Result r = new Result();
        FollowPresenter follow = new FollowPresenter(r);
        follow.setFollowData("d2");
        send(follow::doRequest, r);
        assertEquals(800, r.what);

        FollowDocsRequest list = new FollowDocsRequest(r);
        send(list::doRequest, r);
        List<DocRes> docs = (List<DocRes>) r.data;
        assertEquals(1, docs.size());
        assertEquals("d2", docs.get(0).id);

        follow.setUnfollowData("d2");
        send(follow::doRequest, r);
        send(list::doRequest, r);
        assertTrue(((List<?>) r.data).isEmpty());
    }

    // DOC-13 / DOC-5: 免费的一对一图文咨询直接进“我的咨询”的待处理；空内容被拒
    @Test
    public void issuedConsultShowsInMyConsults() {
        Result r = new Result();
        ConsultIssueTask issue = new ConsultIssueTask(r);
        ConsultIssueReq req = new ConsultIssueReq();
        req.docId = "d3";
        req.consultContent = "头痛三天";
        req.consulterName = "张三";
        issue.submitOneToOnePicIssue(req);
        send(issue::doRequest, r);
        assertEquals(126, r.what);
        DeptsConsultRes res = (DeptsConsultRes) r.data;
        assertEquals(Integer.valueOf(0), res.consultInfo.payFee);

        MyConsultListTask mine = new MyConsultListTask(r);
        mine.selectTab(1);
        send(mine::doRequest, r);
        List<ConsultInfoDTO> list = (List<ConsultInfoDTO>) r.data;
        assertEquals(1, list.size());
        assertEquals("头痛三天", list.get(0).consultInfo.consultContent);

        ConsultIssueReq empty = new ConsultIssueReq();
        empty.docId = "d3";
        issue.submitOneToOnePicIssue(empty);
        send(issue::doRequest, r);
        assertEquals(125, r.what);
        assertNull(r.data);
    }
}
