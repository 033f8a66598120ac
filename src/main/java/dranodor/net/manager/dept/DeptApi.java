/*
 * Fetches the hot department list through DeptService.getHotDepts, using a request whose only
 * field set here is the service name. It extends the paged base class, but the callback returns
 * only the list part of the body and never calls setPage. Nothing needs to be set between
 * initRequest and sending.
 */
package dranodor.net.manager.dept;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BasePageRequest;
import modulebase.net.res.MBaseResultObject;

import mhos.net.res.registered.DeptRes;

import dranodor.net.req.department.DeptListReq;
import dranodor.net.req.department.IllnessName;
import dranodor.net.res.department.HotStdDept;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 热门科室。结果 57844（列表），失败 57845
 */
public class DeptApi extends BasePageRequest {

    /**
     * Created by initRequest; no setter writes into it here.
     */
    private DeptListReq req;

    public DeptApi(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        req = new DeptListReq();
        req.service = "smarthos.dept.hot.list";
        setRequest(req);
    }
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(DeptService.class).getHotDepts(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<HotStdDept>>(this, req, tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<HotStdDept>> response) {
                        // Only the list is returned; the paging block in the body is not passed to
                        // setPage.
                        return response.body().list;
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        // Fixed codes, ignoring the incoming what.
                        return 57844;
                    }

                    @Override
                    public int getFailureWhat(int what, String msg) {
                        return 57845;
                    }
                });
    }
}
