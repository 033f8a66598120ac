/*
 * Retrofit interface for the health record calls. Each method posts its body with the given
 * headers to the base URL, and the body's service field selects the operation. history uses
 * HistoryReq; record and dictionary share RecordReq but parse different result types.
 */
package mmine.net.illpat.record;

import java.util.Map;

import mmine.net.req.record.HistoryReq;
import mmine.net.req.record.RecordReq;
import mmine.net.res.record.RecordHistoryRes;
import mmine.net.res.record.RecordVoRes;
import mmine.net.res.record.SysDictionary;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 健康档案
 */
public interface RecordApi {
    @POST("./")
    Call<MBaseResultObject<RecordHistoryRes>> history(@HeaderMap Map<String, String> map, @Body HistoryReq req);

    @POST("./")
    Call<MBaseResultObject<RecordVoRes>> record(@HeaderMap Map<String, String> map, @Body RecordReq req);

    @POST("./")
    Call<MBaseResultObject<SysDictionary>> dictionary(@HeaderMap Map<String, String> map, @Body RecordReq req);
}
