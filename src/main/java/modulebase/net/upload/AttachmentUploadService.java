/*
 * Retrofit contract for a multipart file upload to the base URL itself. Each metadata field is
 * sent as its own named text part, and the file is sent as a final part.
 */
package modulebase.net.upload;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.loading.AttaRes;

import retrofit2.Call;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 上传文件。
 */
public interface AttachmentUploadService {

    @Multipart
    @POST("./")
    Call<MBaseResultObject<AttaRes>> uploadFile(@HeaderMap Map<String,String> mapHeader,
                                                @Part("service") RequestBody service,
                                                @Part("version") RequestBody version,
                                                @Part("module") RequestBody module,
                                                @Part("fileType") RequestBody fileType,
                                                @Part("fileName") RequestBody fileName,
                                                @Part("spid") RequestBody spid,
                                                @Part("oper") RequestBody oper,
                                                @Part("channel") RequestBody channel,
                                                @Part("random") RequestBody random,
                                                @Part("sign") RequestBody sign,
                                                @Part("source") RequestBody source,
                                                @Part MultipartBody.Part file);
}
