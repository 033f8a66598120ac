/*
 * Submits the patient's ID card number to complete the profile and returns the updated user
 * record. initRequest creates or reuses the body, setPatIdcard fills it, and sendRequest posts it
 * through AccountApi.editIdCard.
 */
package maccount.net.account;

import java.util.Map;

import maccount.net.req.account.MAccountPatEditIdCardReq;
import maccount.net.res.user.UserPatDTO;

import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.ApiCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

//完善身份证
public class EditIdCardRequest extends BaseRequest{

    /**
     * Created once in initRequest and kept, so an ID card set earlier is sent again on a retry.
     */
    private MAccountPatEditIdCardReq request;

    public EditIdCardRequest(HttpConfig config) {
        super(config);
    }
    @Override
    protected void initRequest() {
        if(request==null)  request = new MAccountPatEditIdCardReq();
        setRequest(request);
    }

    /**
     * Call only after initRequest, because the request body is created there.
     */
    public void setPatIdcard(String patIdcard) {
        request.patIdcard=patIdcard;
    }

    @Override
    protected void sendRequest(Retrofit retrofit,String tag) {
        AccountApi accountApi = retrofit.create(AccountApi.class);
        Map<String, String> map = getHeaders();
        Call<MBaseResultObject<UserPatDTO>> call = accountApi.editIdCard(map, request);
        call.enqueue(new ApiCallback<MBaseResultObject<UserPatDTO>>(this,call,request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<UserPatDTO>> response) {
                // Hands the UserPatDTO payload to the base callback; success and failure codes are
                // left to ApiCallback's defaults.
                return response.body().obj;
            }
        });
    }
}
