/*
 * Declares the Retrofit calls for consult work. Every method posts to the same relative path "./"
 * with caller-given headers, so the body's service field alone picks the server action. The
 * managers that use it read obj for details, send, operate and evaluate results, and list for
 * replies and tags.
 */
package brirolin.net.manager;

import java.util.List;
import java.util.Map;

import brirolin.net.req.ConsultDetailsReq;
import brirolin.net.req.ConsultOperationReq;
import brirolin.net.req.ConsultReplyListReq;
import brirolin.net.req.ConsultSendReq;
import brirolin.net.req.EvaluateReq;
import dranodor.net.res.consult1.ConsultInfoDTO;
import dranodor.net.res.consult1.ConsultMessage;
import dranodor.net.res.consult1.ConsultReplyRes;
import mmine.net.res.record.SysDictionary;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 咨询详情、消息、操作和评价；都发到 "./"，由 service 区分
 */
public interface ConsultApi {

    @POST("./")
    Call<MBaseResultObject<ConsultInfoDTO>> consultDetails(@HeaderMap Map<String, String> headers, @Body ConsultDetailsReq body);

    @POST("./")
    Call<MBaseResultObject<ConsultReplyRes>> consultReplies(@HeaderMap Map<String, String> headers, @Body ConsultReplyListReq body);

    @POST("./")
    Call<MBaseResultObject<ConsultMessage>> sendMessage(@HeaderMap Map<String, String> headers, @Body ConsultSendReq body);

    @POST("./")
    Call<MBaseResultObject<Object>> operate(@HeaderMap Map<String, String> headers, @Body ConsultOperationReq body);

    /**
     * The body is a plain MBaseReq, so its service must be set by the caller, as
     * EvaluateTagsManager.setTagQuery does.
     */
    @POST("./")
    Call<MBaseResultObject<SysDictionary>> evaluateTags(@HeaderMap Map<String, String> headers, @Body MBaseReq body);

    @POST("./")
    Call<MBaseResultObject<Object>> evaluate(@HeaderMap Map<String, String> headers, @Body EvaluateReq body);
}
