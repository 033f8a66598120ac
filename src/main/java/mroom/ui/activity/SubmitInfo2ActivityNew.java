/*
 * Collects the details for a repeat visit: a disease description, a drug need, record or
 * prescription photos and, for some patients, an insurance card photo. onCreate reads the patient
 * bean and the extras arg0 to arg9, builds the views and photo helpers, then hands the photo grid
 * to the base class. The isSingleUpload flag separates the card photo, which is uploaded here
 * through MedicalFileUpload, from grid photos, which go through the base class. On next, the
 * inputs are checked and packed into RegisterConfirmParams for ChooseDepartDocActivity.
 */
package mroom.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.activity.BaseSubmitActivity;
import modulebase.util.image.ImageLoader;

import app.R;
import mroom.ui.patient.RegisterConfirmParams;
import modulebase.net.upload.MedicalFileUpload;
import modulebase.ui.popup.option.PhotoOptionDialog;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.utils.preview.ImagePreviewLauncher;

/**
 * 复诊提交资料
 */
public class SubmitInfo2ActivityNew extends BaseSubmitActivity {


    /**
     * Read from the bean extra in onCreate; initViews calls getOptionKh on it, so it must be set
     * before initViews runs.
     */
    private IllPatRes patient;
    /**
     * Values of the arg0 to arg9 extras, copied into RegisterConfirmParams on submit.
     */
    private String fieldArg0;
    private String fieldArg1;
    private String fieldArg2;
    private String fieldArg3;
    private String fieldArg4;
    private String fieldArg5;
    private String fieldArg6;
    private String fieldArg7;
    private String fieldArg8;
    private String fieldArg9;

    private EditText diseaseInput;
    private EditText drugInput;
    private EditText hospitalInput;

    private RecyclerView prescriptionList;
    private ArrayList<Object> picsInfo = new ArrayList<>();

    //上传医保卡照片
    private ImageView yibaoImage;
    private View insuranceLayout;
    private ImagePreviewLauncher cameraHelper;
    private MedicalFileUpload fileUploader;
    private PhotoOptionDialog photoPicker;
    /**
     * Set only in onUploadSuccess, and required on next whenever the card row is shown.
     */
    private String insuranceImageUrl;

    private void initViews() {
        yibaoImage = findViewById(R.id.iv_yibao222);
        insuranceLayout = findViewById(R.id.rl_yibao);
        yibaoImage.setOnClickListener(this);

        diseaseInput = findViewById(R.id.et_disease);
        drugInput = findViewById(R.id.et_drug);
        hospitalInput = findViewById(R.id.et_hos);

        prescriptionList = findViewById(R.id.rc_pre);
        findViewById(R.id.tv_next).setOnClickListener(this);

        // An option code starting with 1 or 0 shows the card row, and the same test on next makes
        // the card photo mandatory, so the two checks must change together; for example 1xx shows
        // and requires it, while 2xx does neither.
        String optionKh = patient.getOptionKh();
        if (optionKh.startsWith("1") || optionKh.startsWith("0")) {
            yibaoImage.setVisibility(View.VISIBLE);
            insuranceLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onPhotoAdd() {
        // Grid additions clear the flag first, so a photo picked for the grid is not treated as
        // the card photo in onPhotoFile.
        isSingleUpload = false;
        super.onPhotoAdd();
    }

    @Override
    protected void onUploadReady(MedicalFileUpload uploadStep) {
        // Each grid upload step is switched to medical image mode before it runs.
        uploadStep.useMedicalImage();
    }


    @Override
    protected void onBarClick(int id) {
        if (id == R.id.iv_yibao222) {
            // Ignores a click that comes before onCreate has built the helpers; cameraHelper and
            // photoPicker are created together.
            if (cameraHelper == null) return;
            // The flag is set before the picker opens, so the photo it returns goes to the card
            // upload.
            isSingleUpload = true;
            photoPicker.showLocation(80);
        } else if (id == R.id.tv_next) {
            String disease = diseaseInput.getText().toString().trim();
            String drug = drugInput.getText().toString().trim();
            String hos = hospitalInput.getText().toString().trim();

            if (TextUtils.isEmpty(disease)) {
                ToastUtil2.showToast("请填写疾病描述");
                return;
            }
            if (TextUtils.isEmpty(drug)) {
                ToastUtil2.showToast("请填写购药需求");
                return;
            }



            String optionKh = patient.getOptionKh();
            if (optionKh.startsWith("1") || optionKh.startsWith("0")) {
                if (TextUtils.isEmpty(insuranceImageUrl)) {
                    ToastUtil2.showToast("请上传医保卡照片");
                    return;
                }
            }

            // The base class supplies the ids of grid photos already uploaded; if there are none,
            // the form is not submitted.
            ArrayList<String> strings = getUploadIds();
            if (strings.size() == 0) {
                ToastUtil2.showToast("请上传病历/处方照片");
                return;
            }
            // Ids are joined with commas, so a, b, c becomes a,b,c; an empty id met while the
            // result is still empty is replaced by the next id.
            String fileIds = "";
            for (int i = 0; i < strings.size(); i++) {
                String string = strings.get(i);
                if (TextUtils.isEmpty(fileIds)) {
                    fileIds = string;
                } else {
                    fileIds += "," + string;
                }
            }

            // Only arg0 to arg5 are mapped; the disease text goes to medicalName, the drug text to
            // medicalId, the card URL to medicalRemark and the joined ids to medicalType.
            RegisterConfirmParams req = new RegisterConfirmParams();
            req.patientType = fieldArg2;
            req.drugPersonId = fieldArg3;
            req.personTypeValue = fieldArg1;
            req.inHosValue = fieldArg0;
            req.medicalName = disease;
            req.medicalId = drug;
            req.medicalRemark = insuranceImageUrl;
            req.medicalType = fileIds;
            req.illPat = patient;
            req.visitRecord = fieldArg4;
            req.bookType = fieldArg5;

            // The next screen receives everything as one RegisterConfirmParams bean.
            ActivityNavigator.startActivity(ChooseDepartDocActivity.class, req);
        } else {
            super.onBarClick(id);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_info_new);
        patient = (IllPatRes) readSerializableExtra("bean");
        fieldArg0 = readStringExtra("arg0");
        fieldArg1 = readStringExtra("arg1");
        fieldArg2 = readStringExtra("arg2");
        fieldArg3 = readStringExtra("arg3");
        fieldArg4 = readStringExtra("arg4");
        fieldArg5 = readStringExtra("arg5");
        fieldArg6 = readStringExtra("arg6");
        fieldArg7 = readStringExtra("arg7");
        fieldArg8 = readStringExtra("arg8");
        fieldArg9 = readStringExtra("arg9");

        initTitleBar();
        showBackIcon();
        setBarTextOnly(2, "");
        setBarTextOnly(1, "复诊提交资料");

        initViews();


        cameraHelper = new ImagePreviewLauncher(this);
        photoPicker = new PhotoOptionDialog(this);
        photoPicker.setOnPopupBackListener(this);
        photoPicker.setPopupTitle("上传照片");

        // Photo setup runs after initViews, because the grid view it uses is looked up there.
        initPhotoData();
        setPhotoRecyclerView(prescriptionList);
        initPhotoUpload();
    }


    @Override
    public void onResult(int picType, int position, Object obj) {
        // Row 0 takes a photo and row 1 picks one; row 2 clears the flag, so a later file is not
        // treated as the card photo.
        if (position == 0) {
            takePhoto();
        } else if (position == 1) {
            choosePhoto();
        } else if (position == 2) {
            isSingleUpload = false;
        }
    }

    @Override
    protected void onPhotoFile(File file) {
        String json = new Gson().toJson(file);
        LogUtil.log("File " + json);
        // 只上传医保卡照片
        if (file != null && file.exists() && isSingleUpload) {
            isSingleUpload = false;
            if (fileUploader == null) fileUploader = new MedicalFileUpload(this);
            showLoadingDialog();
            fileUploader.setFile(file);
            fileUploader.useMedicalImage();
            fileUploader.doRequest();
        }
    }

    @Override
    protected void onUploadSuccess(AttaRes res) {
        isSingleUpload = false;
        // The returned URL becomes the card photo and is shown in the card view with the launcher
        // icon as placeholder; the base class then receives the result as well.
        insuranceImageUrl = res.attaFileUrl;
        Log.e("res ", insuranceImageUrl);
        ImageLoader.loadImage(this, insuranceImageUrl, R.mipmap.ic_launcher, yibaoImage);
        super.onUploadSuccess(res);

    }
}
