/*
 * Loads a user's medical records page by page. initRequest builds the RecordReq with the list
 * service, setUserId picks the user, and paging comes from BasePageRequest. sendRequest posts
 * through RecordApi.record and passes the response's list on under the default result codes.
 */
package mmine.net.illpat.record;

import com.retrofits.net.common.HttpConfig;

import mmine.net.req.record.RecordReq;
import mmine.net.res.record.RecordVoRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BasePageRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 病历列表（分页，新的在前），成功 300 给 List&lt;RecordVoRes&gt;
 */
public class RecordListPresenter extends BasePageRequest {
    private RecordReq request;

    public RecordListPresenter(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new RecordReq();
        request.service = "smarthos.user.medical.record.list";
        setRequest(request);
    }

    public void setUserId(String userId) {
        // Writes into the request made by initRequest.
        request.userId = userId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(RecordApi.class).record(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<RecordVoRes>>(this, request, tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<RecordVoRes>> response) {
                        MBaseResultObject res = response.body();
                        // Each response's page info is stored through setPage before the list is
                        // returned.
                        RecordListPresenter.this.setPage(res.page);
                        return res.list;
                    }
                });
    }
}
