/*
 * Adds, modifies or deletes a medical record through RecordApi.record. add, modify and delete each
 * rebuild the RecordReq with their own service, so no field from an earlier operation is sent, and
 * then fill only what that operation needs. One of them must run before sending, since initRequest
 * leaves the service unset. The response's obj is passed on, and every operation reports 700 on
 * success and 701 on failure.
 */
package mmine.net.illpat.record;

import com.retrofits.net.common.HttpConfig;

import java.util.List;

import mmine.net.req.record.RecordReq;
import mmine.net.res.record.RecordVoRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 添加、修改、删除病历，成功都是 700（添加和修改给 RecordVoRes），失败 701
 */
public class RecordRequest extends BaseRequest {
    private RecordReq request;

    public RecordRequest(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new RecordReq();
        setRequest(request);
    }

    private void reset(String service) {
        // For example, a delete after an add sends only the id, without the old content or
        // attachments.
        request = new RecordReq();
        request.service = service;
        setRequest(request);
    }

    /**
     * @param medicalTime 就诊日期（页面上显示的日期文字）
     * @param attaIds     已上传图片的附件 id
     */
    public void add(String userId, String medicalTime, String content, List<String> attaIds) {
        reset("smarthos.user.medical.record.add");
        // Only add sends userId; modify and delete name the record by id alone.
        request.userId = userId;
        request.medicalTime = medicalTime;
        request.medContent = content;
        request.attaIdList = attaIds;
    }

    public void modify(String id, String medicalTime, String content, List<String> attaIds) {
        reset("smarthos.user.medical.record.modify");
        request.id = id;
        request.medicalTime = medicalTime;
        request.medContent = content;
        request.attaIdList = attaIds;
    }

    public void delete(String id) {
        reset("smarthos.user.medical.record.delete");
        request.id = id;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(RecordApi.class).record(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<RecordVoRes>>(this, request, tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<RecordVoRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        // All three operations share 700, so the caller has to remember which one
                        // it sent.
                        return super.getSuccessWhat(700);
                    }

                    @Override
                    public int getFailureWhat(int what, String msg) {
                        return super.getFailureWhat(701, msg);
                    }
                });
    }
}
