package dranodor.net.helper;

import java.util.Map;

import modulebase.net.req.MBasePageReq;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.helper.HelperChatReplyReq;
import dranodor.net.res.consult1.ConsultMessage;
import dranodor.net.res.helper.HelperChatsRes;
import dranodor.net.res.helper.HelperRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Declares the helper-side calls, each a POST of a request object to the base URL itself with
 * caller-supplied headers. fetchConsultPatList returns its response type unwrapped; the other two
 * replies come inside MBaseResultObject.
 */
public interface HelperService {

    /**
     * 医助找医生界面--进入
     */
    @POST("./")
    Call<MBaseResultObject<HelperRes>> fetchHelper(@HeaderMap Map<String, String> head, @Body MBaseReq req);

    /**
     * 医助会话病人列表
     */
    @POST("./")
    Call<HelperChatsRes> fetchConsultPatList(@HeaderMap Map<String, String> head, @Body MBasePageReq req);

    /**
     * 病人会话--回复
     */
    @POST("./")
    Call<MBaseResultObject<ConsultMessage>> postChatReply(@HeaderMap Map<String, String> head, @Body HelperChatReplyReq req);
}
