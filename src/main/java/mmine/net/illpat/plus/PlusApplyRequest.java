/*
 * Sends a plus application. initRequest creates the PlusReq with the apply service, setImages and
 * setApplyParams fill it, and sendRequest posts it through PlusApi. The response's obj is passed
 * on as the result, reported under 900 on success and 901 on failure instead of the default codes.
 */
package mmine.net.illpat.plus;

import com.retrofits.net.common.HttpConfig;

import java.util.ArrayList;
import java.util.List;

import mmine.net.req.plus.PlusReq;
import mmine.net.res.plus.DocPlusRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.ui.view.images.ImageItem;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 申请加号，成功 900 给新建的 DocPlusRes，失败 901
 */
public class PlusApplyRequest extends BaseRequest {
    private PlusReq request;

    public PlusApplyRequest(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new PlusReq();
        request.service = "smarthos.plus.pat.apply";
        setRequest(request);
    }

    /**
     * 已上传图片的附件 id
     */
    public void setImages(List<ImageItem> images) {
        List<String> ids = new ArrayList<>();
        // A null list sends an empty id list rather than null.
        if (images != null) {
            for (ImageItem image : images) {
                // Only each image's id is sent, so the images must already carry the id of their
                // upload.
                ids.add(image.id);
            }
        }
        request.attaIdList = ids;
    }

    public void setApplyParams(String docId, String userId, String patId, String description) {
        request.docId = docId;
        request.userId = userId;
        // The patient id is sent as commpatId.
        request.commpatId = patId;
        request.description = description;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(PlusApi.class).plus(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<DocPlusRes>>(this, request, tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<DocPlusRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        // The code passed in is ignored, so callers tell this result apart by 900.
                        return super.getSuccessWhat(900);
                    }

                    @Override
                    public int getFailureWhat(int what, String msg) {
                        return super.getFailureWhat(901, msg);
                    }
                });
    }
}
