/*
 * Fetches the details of one hospital. initRequest builds an OrganizationReq with the
 * hospital-info service name, and setHosId fills in the hospital id. sendRequest posts it through
 * OrganizationApi.getHospitalInfo and returns the body's obj. Success is always reported with the
 * code 3002 whatever code comes in, while failures keep the default handling.
 */
package lorletor.net.organization;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

import modulebase.net.res.MBaseResultObject;

import lorletor.net.req.organiztion.OrganizationReq;
import lorletor.net.res.organiztion.SysHosRes;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HospitalInfoCall extends BaseRequest {
    private OrganizationReq request;

    public HospitalInfoCall(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new OrganizationReq();
        request.service = "smarthos.system.hos.info";
        setRequest(request);
    }

    /**
     * Requires initRequest to have created the request first.
     */
    public void setHosId(String id){
        request.hosId = id;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        OrganizationApi api = retrofit.create(OrganizationApi.class);
        api.getHospitalInfo(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<SysHosRes>>(this, request) {
            @Override
            public int getSuccessWhat(int code) {
                return super.getSuccessWhat(3002);
            }

            @Override
            public Object parseResponse(Response<MBaseResultObject<SysHosRes>> response) {
                MBaseResultObject body = response.body();
                // The single hospital record is taken from obj.
                return body.obj;
            }
        });
    }
}
