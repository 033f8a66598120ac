/*
 * Fetches the consultation list from the my-list page service for a chosen tab. selectTab maps
 * tabs 0 to 3 onto four show methods. Each of these resets statusList, consultTypeList and
 * isChoice together and sets the same service name, so no filter from an earlier tab survives.
 * sendRequest posts through fetchMyList and returns only the list, passing 4536 or 4537 to the
 * base callback.
 */
package dranodor.net.consult;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.consult.GetConsultListReq;
import dranodor.net.res.consult1.ConsultInfoDTO;

import com.retrofits.net.common.HttpConfig;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BasePageRequest;

import retrofit2.Response;
import retrofit2.Retrofit;

public class MyConsultListTask extends BasePageRequest {

    private GetConsultListReq request;

    public MyConsultListTask(HttpConfig config) {
        super(config);
    }

    /**
     * 初始化请求
     */
    @Override
    protected void initRequest() {
        // Reuses an existing request, so tab filters already set stay in place if initRequest runs
        // again.
        if (request == null) {
            request = new GetConsultListReq();
        }
        setRequest(request);
    }

    public void selectTab(int tab) {
        // Values outside 0 to 3 change nothing, and nothing here starts a request or calls
        // refresh.
        switch (tab) {
            case 0:
                showAll();
                break;
            case 1:
                showStatus0();
                break;
            case 2:
                showStatus3();
                break;
            case 3:
                showStatus4();
                break;
        }
    }
    public void showAll(){
        request.statusList = null;
        request.consultTypeList = null;
        request.isChoice = null;
        request.service = "smarthos.consult.my.list.page";
    }

    /**
     * Each status list holds one code: tab 1 sends [0], tab 2 sends [3], tab 3 sends [4], and tab
     * 0 sends none.
     */
    public void showStatus0(){
        List<String> status0 = new ArrayList<>();
        status0.add("0");

        request.statusList = status0;
        request.consultTypeList = null;
        request.isChoice = null;
        request.service = "smarthos.consult.my.list.page";
    }

    public void showStatus3(){
        List<String> status3 = new ArrayList<>();
        status3.add("3");

        request.statusList = status3;
        request.consultTypeList = null;
        request.isChoice = null;
        request.service = "smarthos.consult.my.list.page";
    }

    public void showStatus4(){
        List<String> status4 = new ArrayList<>();
        status4.add("4");

        request.statusList = status4;
        request.consultTypeList = null;
        request.isChoice = null;
        request.service = "smarthos.consult.my.list.page";
    }
    /**
     * 请求网络接口
     */
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(ConsultApi.class).fetchMyList(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<ConsultInfoDTO>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ConsultInfoDTO>> response) {
                // Unlike ConsultAllListTask, this stores no page information from the body.
                return response.body().list;
            }

            @Override
            public int getSuccessWhat(int what) {
                return super.getSuccessWhat(4536);
            }

            @Override
            public int getFailureWhat(int what, String message) {
                return super.getFailureWhat(4537, message);
            }
        });
    }
}
