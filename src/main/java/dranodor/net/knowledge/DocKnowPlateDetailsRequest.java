/*
 * Pages through knowledge articles for either a doctor or a module, using the Retrofit instance
 * supplied by BasePageRequest. Which service is called depends on the setter used last. setDocId
 * selects the doctor's article page; setModuleId selects the module page, or the recommended page
 * when the id is empty. parseResponse passes the server's page object to setPage, then returns the
 * list for ApiCallback to deliver.
 */
package dranodor.net.knowledge;

import android.text.TextUtils;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BasePageRequest;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.knowledge.DocKnowPlteDetailsReq;
import dranodor.net.res.know.DocKnowRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @desc 知乎档案列表详情
 */

public class DocKnowPlateDetailsRequest extends BasePageRequest {

    private DocKnowPlteDetailsReq request;

    public DocKnowPlateDetailsRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {

        request = new DocKnowPlteDetailsReq();
        setRequest(request);
    }

    /**
     * setDocId and setModuleId both overwrite service, so the later call wins. A docId or moduleId
     * set earlier stays in the body.
     */
    public void setDocId(String docId) {
        request.service = "smarthos.sns.knowledge.page";
        request.docId = docId;
    }

    public void setModuleId(String moduleId) {
        // TextUtils.isEmpty treats null and "" alike. For example, setModuleId("") picks the
        // recommend service and still sends moduleId as "".
        if(TextUtils.isEmpty(moduleId))request.service = "smarthos.sns.knowledge.recommend.page";
        else request.service = "smarthos.sns.knowledge.moduleknowledge.page";
        request.moduleId = moduleId;
    }

    @Override
    protected void sendRequest(final Retrofit retrofit, final String key) {

        retrofit.create(KnowledgeApi.class)
                .getKnowPlateDetails(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<DocKnowRes>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<DocKnowRes>> response) {
                        MBaseResultObject res = response.body();
                        // Page data is stored on this request before the list is returned, so the
                        // next page request can build on it.
                        DocKnowPlateDetailsRequest.this.setPage(res.page);
                        return res.list;
                    }

                });
    }
}
