/*
 * Prepares a multipart upload of one consultation image for AttachmentUploadService. initRequest
 * creates the UploadingBeanReq, useConsultImage sets its module and file type, and setFile
 * supplies the file. sendRequest then turns each request field into a text part and signs the spid
 * with a fresh random value. It builds the call with an ApiCallback that yields the reply's obj
 * and reports fixed result codes.
 */
package modulebase.net.upload;

import android.text.TextUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import modulebase.common.utils.AppInfo;
import modulebase.common.utils.SignUtils;
import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.ApiCallback;
import modulebase.net.req.loading.UploadingBeanReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.loading.AttaRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import com.retrofits.net.common.HttpConfig;

public class ConsultFileUpload extends BaseRequest {

    private UploadingBeanReq uploadRequest;
    /**
     * Must be set through setFile before sendRequest, which reads the file's name and path.
     */
    private File file;

    public ConsultFileUpload(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        uploadRequest = new UploadingBeanReq();
        setRequest(uploadRequest);
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void useConsultImage() {
        uploadRequest.module = "CONSULT_INFO";
        uploadRequest.fileType = "IMAGE";
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        String name = file.getName();
        // Image uploads need a .png or .jpg suffix. "photo" becomes "photo.png", while "scan.jpeg"
        // becomes "scan.jpeg.png" because the check is an exact, case-sensitive suffix match.
        if ("IMAGE".equals(uploadRequest.fileType)) {
            if (!name.endsWith(".png") && !name.endsWith(".jpg")) {
                name += ".png";
            }
        }
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", name, RequestBody.create(MediaType.parse("multipart/form-data"), file));

        // A new random value is generated for each send, and it is also part of the signed string
        // below.
        uploadRequest.random = getRandom();
        String version = AppInfo.getInstance().getVersionName();
        baseReq.setVersion(version);
        RequestBody service = RequestBody.create(null, uploadRequest.service);
        RequestBody ver = RequestBody.create(null, uploadRequest.version);
        RequestBody module = RequestBody.create(null, uploadRequest.module);
        RequestBody fileType = RequestBody.create(null, uploadRequest.fileType);
        RequestBody fileName = RequestBody.create(null, name);
        RequestBody spid = RequestBody.create(null, uploadRequest.spid);
        RequestBody oper = RequestBody.create(null, uploadRequest.oper);
        RequestBody channel = RequestBody.create(null, uploadRequest.channel);
        RequestBody random = RequestBody.create(null, uploadRequest.random);
        RequestBody source = RequestBody.create(null, uploadRequest.source);

        AttachmentUploadService api = retrofit.create(AttachmentUploadService.class);

        // The same signature goes in both the sign header and the sign form part.
        String localSign2 = SignUtils.sign(SignUtils.sign("YOUR_SIGN_KEY")+uploadRequest.spid+uploadRequest.random);
        Map<String, String> mapHeader = new HashMap();
        mapHeader.put("sign",localSign2);
        RequestBody sign = RequestBody.create(null, localSign2);

        Call<MBaseResultObject<AttaRes>> call = api.uploadFile(mapHeader, service, ver, module, fileType, fileName, spid, oper, channel, random, sign, source, part);
        ApiCallback<MBaseResultObject<AttaRes>> callback = new ApiCallback<MBaseResultObject<AttaRes>>(this, call) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<AttaRes>> response) {
                return response.body().obj;
            }

            // Ignores the incoming code and reports 900 on success; failures likewise always
            // report 901.
            @Override
            public int getSuccessWhat(int code) {
                return super.getSuccessWhat(900);
            }

            @Override
            public int getFailureWhat(int code, String msg) {
                return super.getFailureWhat(901, msg);
            }
        };

        String path = file.getAbsolutePath();
        // An empty or null tag falls back to the file's absolute path, so a file at /a/b.png is
        // tagged "/a/b.png".
        callback.setTag(TextUtils.isEmpty(tag) ? path : tag);
        callback.setFilePath(path);
    }
}
