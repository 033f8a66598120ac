/*
 * Uploads one attachment, under a chosen module and file type, as a multipart request through
 * AttachmentUploadService, and can cancel or query uploads by tag. A use* method sets the module
 * and type on the UploadingBeanReq created by initRequest, and setFile supplies the file.
 * sendRequest turns the request into text parts, signs the spid with a fresh random value, and
 * builds the call with an ApiCallback that reports fixed result codes. cancelUploads and
 * isUploading both look up running uploads by tag through TaskManager's futures.
 */
package modulebase.net.upload;

import android.text.TextUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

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
import com.retrofits.net.common.task.TaskManager;

/**
 * 附件上传，按模块和文件类型设置请求。
 */
public class MedicalFileUpload extends BaseRequest {

    private UploadingBeanReq uploadRequest;
    private File file;

    /**
     * Cancels each tagged task that has a future, interrupting it if it is running. A null or
     * empty list, or a tag with no future, is skipped.
     */
    public void cancelUploads(List<String> tags) {
        if (tags != null && tags.size() != 0) {
            for (int i = 0; i < tags.size(); i++) {
                String tag = tags.get(i);
                Future future = TaskManager.getInstance().getFuture(tag);
                if (future != null) {
                    future.cancel(true);
                }
            }
        }
    }

    /**
     * True only for a non-empty tag whose future exists and has not finished. A cancelled future
     * counts as done, so it returns false.
     */
    public boolean isUploading(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        Future future = TaskManager.getInstance().getFuture(tag);
        return future != null && !future.isDone();
    }

    public MedicalFileUpload(HttpConfig config) {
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

    public void usePatImage() {
        uploadRequest.module = "PAT";
        uploadRequest.fileType = "IMAGE";
    }

    public void useAppointmentImage() {
        uploadRequest.module = "APPOINTMENT";
        uploadRequest.fileType = "IMAGE";
    }

    public void useMedicalImage() {
        uploadRequest.module = "MEDICAL";
        uploadRequest.fileType = "IMAGE";
    }

    public void useConsultImage() {
        uploadRequest.module = "CONSULT_INFO";
        uploadRequest.fileType = "IMAGE";
    }

    public void useConsultAudio() {
        uploadRequest.module = "CONSULT_INFO";
        uploadRequest.fileType = "AUDIO";
    }

    /**
     * Sets the same module and type as useConsultImage.
     */
    public void useConsultImageAlt() {// 第二种咨询图片
        uploadRequest.module = "CONSULT_INFO";
        uploadRequest.fileType = "IMAGE";
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // For images, "photo" becomes "photo.png" but "scan.jpeg" becomes "scan.jpeg.png". Audio
        // file names are left unchanged.
        String name = file.getName();
        if ("IMAGE".equals(uploadRequest.fileType)) {
            if (!name.endsWith(".png") && !name.endsWith(".jpg")) {
                name += ".png";
            }
        }
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", name, RequestBody.create(MediaType.parse("multipart/form-data"), file));

        // Refreshed on every send; it is part of the signed string below.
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

        // Signs the concatenation of an inner sign result, the spid and the random value. The
        // result goes in both the sign header and the sign part.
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

            // Reports 800 on success and 801 on failure regardless of the server's code, which
            // keeps them distinct from ConsultFileUpload's 900 and 901.
            @Override
            public int getSuccessWhat(int code) {
                return super.getSuccessWhat(800);
            }

            @Override
            public int getFailureWhat(int code, String msg) {
                return super.getFailureWhat(801, msg);
            }
        };

        String path = file.getAbsolutePath();
        // With an empty or null tag, the file's absolute path becomes the tag.
        callback.setTag(TextUtils.isEmpty(tag) ? path : tag);
        callback.setFilePath(path);
    }
}
