/*
 * Fetches the hospital list. initRequest builds a plain MBaseReq naming the hospital-list service,
 * with no other fields set. sendRequest posts it through OrganizationApi.listHospitals and returns
 * the body's list.
 */
package lorletor.net.organization;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import lorletor.net.res.organiztion.SysHosRes;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HospitalListCall extends BaseRequest {
    private MBaseReq request;

    public HospitalListCall(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        // A bare MBaseReq is enough because only the service name is sent, which is why the field
        // is typed MBaseReq rather than a subclass.
        request = new MBaseReq();
        request.service = "smarthos.system.hos.list";
        setRequest(request);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        OrganizationApi api = retrofit.create(OrganizationApi.class);
        api.listHospitals(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<SysHosRes>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<SysHosRes>> response) {
                MBaseResultObject body = response.body();
                return body.list;
            }
        });
    }

}
