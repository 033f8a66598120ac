/*
 * Loads one page of consultation patients through HelperService.fetchConsultPatList, using a paged
 * request built with a fixed service name. Each response updates the task's page state, sets the
 * tag, and returns the list, reported under codes 20 and 21.
 */
package dranodor.net.helper;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BasePageRequest;
import modulebase.net.req.MBasePageReq;

import dranodor.net.res.helper.HelperChatsRes;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ConsultPatListTask extends BasePageRequest {
    public ConsultPatListTask(HttpConfig config) {
        super(config);
    }

    private MBasePageReq request;

    @Override
    protected void initRequest() {
        request = new MBasePageReq();
        request.service = "smarthos.consult.coustomer.pat.list";//医助会话病人列表
        setRequest(request);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(HelperService.class)
                .fetchConsultPatList(getHeaders(), request)
                .enqueue(new ApiCallback<HelperChatsRes>(this, request) {
                    @Override
                    public Object parseResponse(Response<HelperChatsRes> response) {
                        HelperChatsRes res = response.body();
                        // Page info is stored on the task; the consult id (obj) goes back as the
                        // result's tag, which the chat screens read as the session id.
                        ConsultPatListTask.this.setPage(res.page);
                        setTag(res.obj);
                        return res.list;
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        // Whatever what arrives, the base method gets 20 on success and 21 with
                        // the error on failure.
                        return super.getSuccessWhat(20);
                    }

                    @Override
                    public int getFailureWhat(int what, String error) {
                        return super.getFailureWhat(21, error);
                    }
                });
    }
}
