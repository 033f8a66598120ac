/*
 * Fetches one page of information items for a module. initRequest creates and registers the body
 * once, setModuleId picks the module, and sendRequest posts it through getInformationList. The
 * parsed response updates the paging state inherited from BasePageRequest before the item list
 * goes to the callback.
 */
package information.net.api;

import com.retrofits.net.common.HttpConfig;

import information.net.req.InformationReq;
import information.net.res.InformationIntroRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BasePageRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

public class InformationListRequest extends BasePageRequest {

    InformationReq listReq;

    public InformationListRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        if(listReq==null){
            listReq=new InformationReq();
        }
        setRequest(listReq);
    }

    public void setModuleId(String moduleId){
        listReq.moduleId=moduleId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(InformationService.class).getInformationList(getHeaders(),listReq)
                .enqueue(new ApiCallback<MBaseResultObject<InformationIntroRes>>(this,listReq) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<InformationIntroRes>> response) {
                        MBaseResultObject listRes = response.body();
                        // Records the server's page info on this request before the list is handed
                        // on, so the paging state matches the data just received.
                        InformationListRequest.this.setPage(listRes.page);
                        return listRes.list;
                    }
                });
    }
}
