/*
 * Fetches the pharmacy list with a plain MBaseReq and returns the response's list field; the only
 * field set here is service. There are no setters, so initRequest followed by sendRequest is the
 * whole flow. Results map to 700 on success and 701 on failure, the pair that
 * PrescriptionListRequest also uses.
 */
package mroom.net.drug;

import modulebase.net.manager.ApiCallback;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import mroom.net.res.drugs.SysHos;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 获取药房列表
 */

public class PharmacyListRequest extends modulebase.net.manager.BaseRequest {
    private MBaseReq request;

    public PharmacyListRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        // service is assigned inside the null check, so it is written once, when the request
        // object is first created. Later initRequest calls reuse that object unchanged.
        if (request == null) {
            request = new MBaseReq();
            request.service = "smarthos.system.pharmacy.list";
        }
        setRequest(request);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(DrugService.class).fetchPharmacyList(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<SysHos>>(this, request, tag) {

            @Override
            public Object parseResponse(Response<MBaseResultObject<SysHos>> response) {
                return response.body().list;
            }

            @Override
            public int getFailureWhat(int errorType, String msg) {
                return super.getFailureWhat(701, msg);
            }

            // Any what becomes 700, the same code PreDetailsRequest uses.
            @Override
            public int getSuccessWhat(int what) {
                return 700;
            }
        });
    }
}
