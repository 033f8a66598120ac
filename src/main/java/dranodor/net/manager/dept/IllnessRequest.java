/*
 * Fetches illness names, optionally for one department, through DeptService.getIllness.
 * initRequest creates the request and setDeptId writes the department into it. The callback
 * returns the list part of the body without calling setPage, even though the class extends the
 * paged base.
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
 * 疾病名称。结果 1300（列表），失败 1301
 */
public class IllnessRequest extends BasePageRequest {

    /**
     * Created by initRequest; the department id stays in it for later sends until it is set again.
     */
    private DeptListReq req;

    public IllnessRequest(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        req = new DeptListReq();
        req.service = "smarthos.illness.list";
        setRequest(req);
    }

    /**
     * 按科室查疾病
     */
    public void setDeptId(String deptId) {
        // The id goes into the request's stdDeptId field, and initRequest must have run first.
        req.stdDeptId = deptId;
    }
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(DeptService.class).getIllness(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<IllnessName>>(this, req, tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<IllnessName>> response) {
                        // Only the list is returned.
                        return response.body().list;
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        // Fixed codes that ignore the incoming what; DeptLoader returns the same
                        // pair.
                        return 1300;
                    }

                    @Override
                    public int getFailureWhat(int what, String msg) {
                        return 1301;
                    }
                });
    }
}
