/*
 * Fetches the UserDocVO records for one hospital. initRequest builds an OrganizationReq naming the
 * all-doc list service, and setHosId picks the hospital. sendRequest posts it through
 * OrganizationApi.listUserDocs and returns the body's list. Success is always reported under 3001
 * in place of the code passed in, and failures keep the default code.
 */
package lorletor.net.organization;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

import modulebase.net.res.MBaseResultObject;

import lorletor.net.req.organiztion.OrganizationReq;
import lorletor.net.res.organiztion.UserDocVO;

import retrofit2.Response;
import retrofit2.Retrofit;

public class UserDocListCall extends BaseRequest {
    private OrganizationReq request;

    public UserDocListCall(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new OrganizationReq();
        request.service = "smarthos.user.doc.all.list";
        setRequest(request);
    }

    /**
     * Call after initRequest; before that, request is null.
     */
    public void setHosId(String id) {
        request.hosId = id;
    }


    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        OrganizationApi api = retrofit.create(OrganizationApi.class);
        api.listUserDocs(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<UserDocVO>>(this, request) {

            @Override
            public int getSuccessWhat(int code) {
                return super.getSuccessWhat(3001);
            }

            @Override
            public Object parseResponse(Response<MBaseResultObject<UserDocVO>> response) {
                MBaseResultObject body = response.body();
                // The records come back in list, not obj.
                return body.list;
            }
        });
    }

}
