/*
 * Builds and sends a paged query for the full consultation list. initRequest creates the
 * ConsultAllListReq that every setter then edits in place. setStdDeptId, setIllnessName and
 * setSort call refresh() right after their change, while setDocId and setInProgressStatus only
 * change the request. sendRequest posts the request through ConsultApi.fetchAllList, stores the
 * response's page with setPage, and returns the list, passing 3450 or 3451 to the base callback.
 */
package dranodor.net.consult;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.consult.ConsultAllListReq;
import dranodor.net.res.consult1.ConsultInfoDTO;

import com.retrofits.net.common.HttpConfig;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BasePageRequest;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ConsultAllListTask extends BasePageRequest {

    /**
     * Only initRequest assigns this field, so each setter needs initRequest to have run first or
     * it dereferences null.
     */
    private ConsultAllListReq request;

    public ConsultAllListTask(HttpConfig config) {
        super(config);
    }

    /**
     * 初始化请求
     */
    @Override
    protected void initRequest() {
        request = new ConsultAllListReq();
        setRequest(request);
    }

    /**
     * Replaces any earlier status list with a new one holding the two codes 4 and 6; no refresh
     * follows.
     */
    public void setInProgressStatus() {
        List<String> list = new ArrayList<>();
        list.add("4");
        list.add("6");
        request.statusList = list;
    }

    public void setDocId(String docId) {
        // Only this setter writes the service name, so until setDocId is called the request
        // carries whatever service ConsultAllListReq starts with.
        request.service = "smarthos.consult.all.list.page";
        request.docId = docId;
    }

    public void setStdDeptId(String stdDeptId) {
        request.stdDeptId = stdDeptId;
        refresh();
    }

    public void setIllnessName(String illnessName) {
        // illnessName must not be null, because equals is called on it; the label 全部疾病 clears the
        // filter to null instead of being sent as a name.
        if (illnessName.equals("全部疾病")) {
            request.illnessName = null;
        } else {
            request.illnessName = illnessName;
        }
        refresh();
    }

    public void setSort(int index) {
        //排序：READ_COUNT(浏览量)，PRAISE_COUNT(点赞量)，DESC(降序)
        switch (index) {
            case 0:
                request.sort = null;
                break;
            case 1:
                request.sort = "PRAISE_COUNT.DESC";
                break;
            case 2:
                request.sort = "READ_COUNT.DESC";
                break;
        }
        refresh();
    }
    /**
     * 请求网络接口
     */
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(ConsultApi.class).fetchAllList(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<ConsultInfoDTO>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ConsultInfoDTO>> response) {
                MBaseResultObject<ConsultInfoDTO> obj = response.body();
                // The page data is stored before the list is returned, so the paging state matches
                // the rows handed back.
                List<ConsultInfoDTO> list = obj.list;
                ConsultAllListTask.this.setPage(obj.page);
                return list;
            }

            @Override
            public int getSuccessWhat(int what) {
                return super.getSuccessWhat(3450);
            }

            @Override
            public int getFailureWhat(int what, String message) {
                return super.getFailureWhat(3451, message);
            }
        });
    }
}
