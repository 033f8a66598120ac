/*
 * Loads a page of photos for the docId set on the body, sixty at a time, and reports the list
 * through ApiCallback.
 */
package dranodor.net.photo;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BasePageRequest;

import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.photo.MDocPhotoReq;
import dranodor.net.res.photos.MDocPhotosRes;

import retrofit2.Response;
import retrofit2.Retrofit;

public class PhotosRequest extends BasePageRequest {
    private MDocPhotoReq request;
    public PhotosRequest(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request=new MDocPhotoReq();
        // The page size is sent as the string "60".
        request.setLimit("60");
        setRequest(request);
    }

    public void setDocId(String docId){
        request.docId=docId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
      retrofit.create(PhotosApi.class)
              .getPhotos(getHeaders(),request)
              .enqueue(new ApiCallback<MBaseResultObject<MDocPhotosRes>>(this,request) {
                  @Override
                  public Object parseResponse(Response<MBaseResultObject<MDocPhotosRes>> response) {
                    MBaseResultObject object=response.body();
                    // Stores the server's paging info on the base class first, so the page state
                    // is current before the list is returned to ApiCallback.
                    setPage(object.page);
                    // Only list is passed on, not the whole wrapper.
                    return object.list;
                  }

              });
    }
}
