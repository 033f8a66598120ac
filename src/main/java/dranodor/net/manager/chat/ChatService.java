/*
 * Retrofit calls for follow-up chat that both post a FollowMessageReq with per-call headers.
 * messages returns a ChatRes, while send returns only the base result.
 */
package dranodor.net.manager.chat;

import java.util.Map;

import modulebase.net.res.MBaseResult;

import dranodor.net.req.chat.FollowMessageReq;
import dranodor.net.res.chat.ChatRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 随访聊天，都发到基地址，由 service 区分
 */
public interface ChatService {

    @POST("./")
    Call<ChatRes> messages(@HeaderMap Map<String, String> map, @Body FollowMessageReq req);

    @POST("./")
    Call<MBaseResult> send(@HeaderMap Map<String, String> map, @Body FollowMessageReq req);
}
