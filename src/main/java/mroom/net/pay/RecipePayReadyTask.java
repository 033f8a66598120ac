/*
 * Requests pre-order data for a prescription payment. initRequest always creates a new
 * RecipePayReadyReq, so values set before a second call are lost. The two setters fill that
 * object, and sendRequest posts it through RecipePayApi.postRecipePayReady. The RecipePayReadyRes
 * held in the reply's obj becomes the result.
 */
package mroom.net.pay;

import modulebase.net.res.MBaseResultObject;

import mroom.net.req.pay.RecipePayReadyReq;
import mroom.net.res.pay.RecipePayReadyRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

public class RecipePayReadyTask extends BaseRequest {

    private RecipePayReadyReq req;

    public RecipePayReadyTask(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        req = new RecipePayReadyReq();
        setRequest(req);
    }

    public void setIdentificationNumbers(String identificationnumbers) {
        // orgid is fixed to "01001" only in this setter, so a request sent without
        // setIdentificationNumbers carries no orgid from this class.
        req.orgid = "01001";
        req.identificationnumbers = identificationnumbers;
    }

    /**
     * @param name 患者姓名
     * @param patid 患者id
     * @param patvisitid 就诊id
     * @param patientidentitycardnumber 患者身份证号
     * */
    public void setPatientInfo(String name,
                               String patid,
                               String patvisitid,
                               String patientcode,
                               String patientidentitycardnumber) {
        // All five values are copied as given, null included, with no checks. patientcode has no
        // javadoc entry but is stored like the others.
        req.name = name;
        req.patid = patid;
        req.patvisitid = patvisitid;
        req.patientcode = patientcode;
        req.patientidentitycardnumber = patientidentitycardnumber;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        RecipePayApi api =retrofit.create(RecipePayApi.class);
        api.postRecipePayReady(getHeaders(),req).enqueue(new ApiCallback<MBaseResultObject<RecipePayReadyRes>>(this,req,tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<RecipePayReadyRes>> response) {
                // The obj field of the wrapped reply, a RecipePayReadyRes, is handed on as the
                // parsed result.
                return response.body().obj;
            }

            // The incoming what is dropped. 23 goes to onRequestFailed and 24 to onServiceFailed, so
            // the two failure paths stay distinct.
            @Override
            public int getSuccessWhat(int what) {
                /**
                 * 参数有错误
                 * */
                return super.getSuccessWhat(23);
            }

            // The caller's what is dropped and 24 is passed to super, together with the unchanged
            // serviceMessage.
            @Override
            public int getFailureWhat(int what, String serviceMessage) {
                /**
                 * 参数有错误
                 * */
                return super.getFailureWhat(24, serviceMessage);
            }
        });
    }
}
