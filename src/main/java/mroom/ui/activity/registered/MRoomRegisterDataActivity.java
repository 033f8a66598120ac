/*
 * Collects supplementary medical data for a registration: a free-text description, four history
 * texts and up to nine photo attachments. The history rows open MRoomHistoryActivity with a type
 * number, and the edited text returns through the TextMessageEvent handler onBack. Photo choices
 * from the base class's picker are merged with the adapter's current attachments by URL. New
 * photos are uploaded, and the list is redrawn with a trailing empty slot while it has fewer than
 * nine entries. Submitting sends everything with the attachment ids through RegistrationDataTask,
 * and the reply is broadcast as a RegistrationEvent to MRoomOrderDetailActivity. Saved data either
 * arrives as "bean" or is loaded through RegisterDataTask.
 */
package mroom.ui.activity.registered;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import modulebase.ui.view.images.ImageItem;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.upload.MedicalFileUpload;
import modulebase.ui.activity.PhotoOptionActivity;
import modulebase.ui.view.edit.MaxEditextLayout;
import modulebase.net.manager.ApiCallback;

import mroom.R;
import mroom.net.registered.RegistrationDataTask;
import mroom.net.res.registered.RegistrationDataRes;
import mroom.net.manager.data.RegisterDataTask;
import mroom.ui.booking.AttachmentAdapter;
import mroom.ui.activity.MRoomHomeActivity;
import mroom.ui.activity.order.MRoomOrderActivity;
import mroom.ui.activity.order.MRoomOrderDetailActivity;
import mroom.ui.event.RegistrationEvent;
import mroom.ui.event.TextMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 资料补充
 */

public class MRoomRegisterDataActivity extends PhotoOptionActivity {
    private TextView illTv, pastTv, familyTv, allergicTv;
    private MaxEditextLayout diseaseDescLayout;
    private AttachmentAdapter photoAdapter;
    /**
     * Loads saved data. It is created only in the fetch branch of onCreate, and onLoadingRetry
     * uses it.
     */
    private RegisterDataTask dataPresenter;
    /**
     * Sends the submission. fillForm switches it to its modify service when the record has a
     * non-empty id.
     */
    private RegistrationDataTask attachPresenter;

    private RegistrationDataRes registrationData;
    private String fromType;//1为跳过
    /**
     * Registration flow id from "arg0", sent with every submission.
     */
    private String flowId;
    /**
     * Replaced on each submit by the adapter's attachment ids.
     */
    private ArrayList<String >imagePaths=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_register_data,true);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1,"补充资料");
        diseaseDescLayout = (MaxEditextLayout) findViewById(R.id.max_et);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv);
        photoAdapter = new AttachmentAdapter(this, recyclerView, 1, getPhotoOption());
        photoAdapter.setItemClickEnabled(true);
        // Attachments are shown as a horizontal, fixed-size strip.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(photoAdapter);

        bindHistoryViews();

        findViewById(R.id.data_submit_tv).setOnClickListener(this);
        diseaseDescLayout.setTextPadding(8, 8);
        diseaseDescLayout.setMaxLength(200);
        diseaseDescLayout.setHintText("请详细描述患者的主要症状、持续时间、已经确诊的疾病和接诊医生的意见。");
        attachPresenter=new RegistrationDataTask(this);
        flowId=readStringExtra("arg0");
        fromType=readStringExtra("arg1");
        if("1".equals(fromType))
            setBarTextOnly(2,"跳过");

        String patId=readStringExtra("arg2");
        registrationData=(RegistrationDataRes)readSerializableExtra("bean");
        // fillForm runs before the ownership check, so a passed-in record is shown whichever
        // branch follows.
        fillForm();
        // Saved data is fetched only when the logged-in user's id card equals the "arg2" patient
        // id and the passed record has no id. In every other case the page just leaves its loading
        // state with whatever fillForm displayed.
        if(app.getUserPat().getPatIdcard().equals(patId))
        {

            if(registrationData!=null&&!TextUtils.isEmpty(registrationData.id))
            {
                clearLoading();
            }else {
                dataPresenter=new RegisterDataTask(this);
                onLoadingRetry();
            }
        }else {
            clearLoading();
        }

        // Registered last in onCreate and unregistered in onDestroy, so onBack only receives
        // events while this screen exists.
        EventBus.getDefault().register(this);
    }



    @Override
    protected void onLoadingRetry() {
        // Depends on dataPresenter, which is set only in the fetch branch of onCreate.
        dataPresenter.doRequest();
    }

    @Override
    protected void onRightClick() {
        // Clears the stack above MRoomHomeActivity and closes this screen without submitting
        // anything.
        ActivityNavigator.startActivityClearTop(MRoomHomeActivity.class);
        finish();
    }

    private void fillForm() {
        if(registrationData==null)
            return;
        // A record with a saved id turns the submission into an update. The 702 handler blanks the
        // id, so data loaded from there keeps the default service.
        if(!TextUtils.isEmpty(registrationData.id))
        attachPresenter.useModifyService();
        diseaseDescLayout.setText(registrationData.diseaseDescription);
        illTv.setText(registrationData.presentingComplaint);
        pastTv.setText(registrationData.pastHistory);
        familyTv.setText(registrationData.familyHistory);
        allergicTv.setText(registrationData.allergyHistory);

        // When attaList exists, the empty slot is added to that same list. For example, 3 saved
        // photos give 4 items with the last one blank, and 9 photos give 9 items with no blank.
        List<AttaRes> photoList = registrationData.attaList;
        if (photoList == null) {
            photoList = new ArrayList<>();
        }
        if (photoList.size() < 9) {
            photoList.add(new AttaRes());
        }

        photoAdapter.setItems(photoList);
    }

    private void bindHistoryViews() {
        findViewById(R.id.history_ill_ll).setOnClickListener(this);
        illTv = (TextView) findViewById(R.id.history_ill_tv);
        findViewById(R.id.history_past_ll).setOnClickListener(this);
        pastTv = (TextView) findViewById(R.id.history_past_tv);
        findViewById(R.id.history_family_ll).setOnClickListener(this);
        familyTv = (TextView) findViewById(R.id.history_family_tv);

        findViewById(R.id.history_allergic_ll).setOnClickListener(this);
        allergicTv = (TextView) findViewById(R.id.history_allergic_tv);
    }

    // photo-----------------------

    @Override
    protected void onPhotosPicked(List<ImageItem> picItems, int type) {
        switch (type) {
            case 1:
                // Only the first picked image is used. The last adapter entry, which is the
                // trailing empty slot, is dropped and the new local photo is appended, and
                // refreshAttachments restores a slot: [A, B, slot] becomes [A, B, new, slot]. The
                // photo is then uploaded with no deletions.
                ImageItem item = picItems.get(0);
                List<AttaRes> attachList = photoAdapter.getAttachments();
                attachList.remove(attachList.size() - 1);

                AttaRes attach = new AttaRes();
                attach.localUrl = item.path;
                attachList.add(attach);
                refreshAttachments(attachList, picItems, new ArrayList<String>());
                break;

            case 3:
                // Keeps the current attachments whose URL matches a picked path, in pick order.
                // Nothing is uploaded, and delIds are passed on as deletions.
                List<AttaRes> filterAttachments = new ArrayList<>();
                HashMap<String, Integer> selectItemSet = new HashMap<>();
                List<AttaRes> currentAttachments = photoAdapter.getAttachments();
                List<String> delIds = new ArrayList<>();

                for (int i = 0; i < currentAttachments.size(); i++) {
                    AttaRes attachment = currentAttachments.get(i);
                    String webUrl = attachment.getUrl();
                    selectItemSet.put(webUrl, i);
                    // delIds collects the getUrl() of every entry whose id is empty.
                    if (TextUtils.isEmpty(attachment.id)) {
                        delIds.add(webUrl);
                    }
                }

                for (int i = 0; i < picItems.size(); i++) {
                    Integer position = selectItemSet.get(picItems.get(i).path);
                    if (position != null) {
                        AttaRes attachment = currentAttachments.get(position);
                        filterAttachments.add(attachment);
                    }
                }
                refreshAttachments(filterAttachments, new ArrayList<ImageItem>(), delIds);
                break;

            default:
                super.onPhotosPicked(picItems, type);
                break;
        }
    }

    @Override
    protected void onPhotosSelected(List<ImageItem> newItems) {
        List<ImageItem> waitItems = new ArrayList<>();
        List<String> delIds = new ArrayList<>();
        // Attachments are matched to images by comparing getUrl() with ImageItem.path, and the
        // index map gives the existing entry for each path.
        List<AttaRes> currentAttachments = photoAdapter.getAttachments();
        List<AttaRes> filterAttachments = new ArrayList<>();

        //找出要删除的文件id
        HashMap<String, Integer> selectItemSet = new HashMap<>();
        for (int i = 0; i < currentAttachments.size(); i++) {
            AttaRes attachment = currentAttachments.get(i);
            String webUrl = attachment.getUrl();
            selectItemSet.put(webUrl, i);
            if (TextUtils.isEmpty(attachment.id)) {
                delIds.add(webUrl);
            }
        }

        //始终以newItems为准
        for (int i = 0; i < newItems.size(); i++) {
            ImageItem item = newItems.get(i);
            String url = newItems.get(i).path;
            Integer position = selectItemSet.get(url);

            // Example, leaving the empty slot aside: the current entries are A (url a, with id)
            // and B (url b, no id), and newItems are b then c. b maps to B and B is kept; c is
            // new, so it is queued for upload and shown as a local entry. The result is [B, c]
            // with uploads [c] and delIds [b]. A is dropped because it does not appear in
            // newItems.
            if (position == null) {
                //是待传的文件
                waitItems.add(item);
                delIds.remove(url);//防止将待传的文件的id误删了

                AttaRes attachment = new AttaRes();
                attachment.localUrl = url;
                filterAttachments.add(attachment);
            } else {
                //是已传的文件
                AttaRes attachment = currentAttachments.get(position);
                filterAttachments.add(attachment);
            }
        }

        refreshAttachments(filterAttachments, waitItems, delIds);

    }

    /**
     * 删除，添加附件后，刷新列表，调用接口并传入待传入的文件
     */
    private void refreshAttachments(List<AttaRes> newAttachments, List<ImageItem> uploadItems, List<String> deleteIds) {
        // Every photo change ends here. The list is padded with one empty slot while it has fewer
        // than nine entries and redrawn, and then the new images and deletions are handed to the
        // base class's uploadPhotos.
        if (newAttachments.size() < 9) {
            newAttachments.add(new AttaRes());
        }
        photoAdapter.setItems(newAttachments);
        uploadPhotos(uploadItems, deleteIds);
    }

    @Override
    protected void setUploadStatus(int status, String msg) {
        // Upload progress and each finished upload go to the adapter, which holds the attachment
        // list. onUploadReady sets the upload service to medical images.
        photoAdapter.updateUploadState(status, msg);
    }

    @Override
    protected void onPhotoUploaded(AttaRes attach, String msg) {
        photoAdapter.updateAttachment(attach, msg);
    }

    @Override
    protected void onUploadReady(MedicalFileUpload uploadService) {
        uploadService.useMedicalImage();
    }

    @Override
    public void onAlbumChosen() {
        // The picker opens with the same 9-photo limit and nothing chosen; onPhotosPicked adds the
        // picked photo to the list.
        getPhotoOption().selectImages(9, null);
    }

    @Override
    public void onCameraChosen() {
        getPhotoOption().takePhoto(1, null);
    }

    @Override
    public void onBarClick(int id) {
        if (id==R.id.data_submit_tv) {
            String desc = diseaseDescLayout.getText();
            // getIds supplies the attachment ids that are sent with the form.
            imagePaths=photoAdapter.getIds();

            String ill = illTv.getText().toString();
            String past = pastTv.getText().toString();
            String family = familyTv.getText().toString();
            String allergic = allergicTv.getText().toString();
            // Submission is refused only when the description, all four history texts and the id
            // list are all empty. Any one of them is enough to send.
            if (TextUtils.isEmpty(desc) && TextUtils.isEmpty(ill)
                    && TextUtils.isEmpty(past)
                    && TextUtils.isEmpty(family)
                    && TextUtils.isEmpty(allergic)&&imagePaths.size()==0
                    ) {
                ToastUtil2.showToast("请填写资料");
                return;
            }
            attachPresenter.setSupplementData(flowId,desc,ill,past,family,allergic,imagePaths);
            showLoadingDialog();
            attachPresenter.doRequest();
        }else if(id==R.id.history_ill_ll){
            // The type string "0" to "3" becomes MRoomHistoryActivity's historyType and comes back
            // as the event type in onBack.
            ActivityNavigator.startActivity(MRoomHistoryActivity.class,new String[]{"0"});

        }else if(id==R.id.history_past_ll){
            ActivityNavigator.startActivity(MRoomHistoryActivity.class,new String[]{"1"});

        }else if(id==R.id.history_family_ll){
            ActivityNavigator.startActivity(MRoomHistoryActivity.class,new String[]{"2"});
        }else if(id==R.id.history_allergic_ll){
            ActivityNavigator.startActivity(MRoomHistoryActivity.class,new String[]{"3"});
        }
    }

    @Override
    public void onBackPressed() {
        // In the skip flow, back opens the order list with the stack above it cleared and argument
        // "1", instead of returning to the previous screen.
        if("1".equals(fromType))
        {
            ActivityNavigator.startActivityClearTop(MRoomOrderActivity.class,"1");
            finish();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void handleServerMessage(int what, Object arg, String msg, String tag) {
        // The loading dialog is closed for every result. super always receives the message, with
        // msg replaced when fromType is "2".
        dismissLoadingDialog();
        switch (what) {
            case ApiCallback.WHAT_SUCCEED:
                //成功跳转页面
                RegistrationDataRes res = (RegistrationDataRes) arg;
                // Only attachments with a server id go back with the result, which drops the empty
                // slot and any photo not yet uploaded.
                List<AttaRes> backList = new ArrayList<>();
                List<AttaRes> attachList = photoAdapter.getAttachments();
                for (int i = 0; i < attachList.size(); i++) {
                    AttaRes attachRes = attachList.get(i);
                    if (!TextUtils.isEmpty(attachRes.id)) {
                        backList.add(attachRes);
                    }
                }
                res.attaList = backList;

                RegistrationEvent event = new RegistrationEvent();
                event.cls = MRoomOrderDetailActivity.class;
                // The event targets MRoomOrderDetailActivity with position 1 and carries the
                // returned record.
                event.position = 1;
                event.registrationData=res;
                EventBus.getDefault().post(event);
                // With fromType "2" the screen goes back, and the base class gets the completion
                // text as msg. Otherwise the success screen opens over this one.
                if("2".equals(fromType)){
                    onBackPressed();
                    msg="提交完成";
                }else {
                    ActivityNavigator.startActivity(MRoomRegisterDataSucceedActivity.class);

                }
                break;
            case 702:
                // For 702, arg is cast to RegistrationDataRes. A null arg becomes an empty record
                // before the form is filled.
                registrationData=(RegistrationDataRes) arg;
                if(registrationData==null)
                    registrationData=new RegistrationDataRes();
                registrationData.id="";
                fillForm();

                clearLoading();
                break;
            case 703:
                // 703 puts the page into its failed state.
                loadingFailed();
                break;

        }
        super.handleServerMessage(what, arg, msg, tag);
    }

    //----------------通信

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(TextMessageEvent event)
    {
        // Events aimed at another class are ignored. Type numbers 0 to 3 match the rows opened in
        // onBarClick, and any other type changes nothing.
        if(!event.isTarget(getClass().getName()))
            return;
        switch (event.type)
        {
            case 0:
                illTv.setText(event.content);
                break;
            case 1:
                pastTv.setText(event.content);
                break;
            case 2:
                familyTv.setText(event.content);
                break;
            case 3:
                allergicTv.setText(event.content);
                break;

        }
    }

    @Override
    protected void onDestroy() {

        // Unregistering before super pairs with the register call at the end of onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
