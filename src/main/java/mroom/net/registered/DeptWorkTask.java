/*
 * Fetches one department's scheduling data. setHosDept fills the DeptWorkReq created in
 * initRequest, and sendRequest posts it through RegisteredApi.fetchDeptWorks.
 */
package mroom.net.registered;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

import modulebase.net.res.MBaseResultObject;

import mhos.net.req.registered.DeptWorkReq;
import mhos.net.res.registered.YyghYyysVo;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * describe 获取科室排班情况
 */

public class DeptWorkTask extends BaseRequest{

    private DeptWorkReq deptWorkReq;

    public DeptWorkTask(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        deptWorkReq=new DeptWorkReq();
        setRequest(deptWorkReq);
    }

    /**
     * Needs initRequest to have run first, since it writes straight into deptWorkReq; both ids are
     * overwritten on every call.
     */
    public void setHosDept(String hosId, String deptId) {
        deptWorkReq.hosId=hosId;
        deptWorkReq.deptId=deptId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        RegisteredApi service = retrofit.create(RegisteredApi.class);
        Call<MBaseResultObject<YyghYyysVo>> call = service.fetchDeptWorks(getHeaders(),deptWorkReq);
        // No tag is passed to this callback, unlike QueueListTask and NumberTask.
        call.enqueue(new ApiCallback<MBaseResultObject<YyghYyysVo>>(this,deptWorkReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<YyghYyysVo>> response) {
                // Returns the single obj of the response, not its list, even though DeptDocTask
                // reads list from the same MBaseResultObject<YyghYyysVo> type.
                return response.body().obj;
            }
        });
    }
}
