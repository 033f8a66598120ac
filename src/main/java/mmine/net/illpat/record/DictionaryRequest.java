/*
 * Fetches the FAMILY_DISEASE dictionary entries. initRequest sets both the service and the
 * dictionary type, and sendRequest posts the RecordReq through RecordApi.dictionary. The
 * response's list is passed on, reported under 90001 on success and 90002 on failure instead of
 * the default codes.
 */
package mmine.net.illpat.record;

import com.retrofits.net.common.HttpConfig;

import mmine.net.req.record.RecordReq;
import mmine.net.res.record.SysDictionary;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 家族病史可选的疾病（字典），成功 90001 给 List&lt;SysDictionary&gt;，失败 90002
 */
public class DictionaryRequest extends BaseRequest {
    private RecordReq request;

    public DictionaryRequest(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new RecordReq();
        request.service = "smarthos.system.dictionary.list";
        // No setter changes the type, so this request only ever loads this one dictionary.
        request.dicType = "FAMILY_DISEASE";
        setRequest(request);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(RecordApi.class).dictionary(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<SysDictionary>>(this, request, tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<SysDictionary>> response) {
                        // The entries arrive in list rather than obj.
                        return response.body().list;
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        // The code passed in is ignored.
                        return super.getSuccessWhat(90001);
                    }

                    @Override
                    public int getFailureWhat(int what, String msg) {
                        return super.getFailureWhat(90002, msg);
                    }
                });
    }
}
