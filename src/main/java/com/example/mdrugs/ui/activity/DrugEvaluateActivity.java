/*
 * Collects one evaluation per drug in an order and submits them together. onCreate turns each drug
 * in every order group of the "bean" extra into a DrugsEvaluation with five stars, and the adapter
 * displays these rows. When a row's image type changes, its position is stored in mChoosedPosition
 * and initImageLayout is called with that row's layout, so later upload and photo callbacks write
 * images into that row. The right title-bar action copies each row's image URLs into its enclosure
 * list, then adds the user id and order number to the request. A success code posts a
 * CartChangedEvent and closes the screen.
 */
package com.example.mdrugs.ui.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.req.DrugSaveEvaluateReq;
import com.example.mdrugs.net.request.DrugSaveEvaluateApi;
import com.example.mdrugs.net.res.DrugAddToCenterRes;
import com.example.mdrugs.net.res.DrugDetailsRes;
import com.example.mdrugs.net.res.DrugSubmitOrderRes;
import com.example.mdrugs.ui.adapter.DrugEvaluateAdapter;
import com.example.mdrugs.ui.event.CartChangedEvent;
import com.example.mdrugs.ui.view.DrugImagesLayout;

import java.util.ArrayList;
import java.util.List;

import modulebase.common.util.ToastUtil2;
import modulebase.net.upload.MedicalFileUpload;
import modulebase.ui.view.images.ImageItem;
import modulebase.net.manager.UserSession;

import org.greenrobot.eventbus.EventBus;

public class DrugEvaluateActivity extends DrugImagesActivity {

    private RecyclerView recyclerView;
    private DrugEvaluateAdapter adapter;
    /**
     * One entry per drug across all order groups, in order; adapter positions and mChoosedPosition
     * both index into it.
     */
    private ArrayList<DrugSaveEvaluateReq.DrugsEvaluation> evaluations = new ArrayList<>();
    //数据，选择的那个item,
    private int mChoosedPosition = -1;

    /**
     * Read from the "bean" extra; its order groups fill the rows and its order number is sent on
     * submit.
     */
    private DrugSubmitOrderRes.DrugSubmitOrderDetails orderDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_evaluate);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "评价");
        setBarTextOnly(2, "提交");

        orderDetails = (DrugSubmitOrderRes.DrugSubmitOrderDetails) getIntent().getSerializableExtra("bean");

        recyclerView = (RecyclerView) findViewById(R.id.rc_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Without the extra the list stays empty and no rows are shown.
        if (orderDetails != null) {
            ArrayList<DrugAddToCenterRes.AddToCenter.ShoppingCartInfos> orderGroup = orderDetails.getOrderGroup();
            for (DrugAddToCenterRes.AddToCenter.ShoppingCartInfos shoppingCartInfos : orderGroup) {
                ArrayList<DrugAddToCenterRes.AddToCenter.ShoppingCartInfos.DrugsInfo> drugsInfo = shoppingCartInfos.getDrugsInfo();
                for (int i = 0; i < drugsInfo.size(); i++) {
                    DrugAddToCenterRes.AddToCenter.ShoppingCartInfos.DrugsInfo addToCenter = drugsInfo.get(i);
                    DrugSaveEvaluateReq.DrugsEvaluation evaluation = new DrugSaveEvaluateReq.DrugsEvaluation();
                    evaluation.setIconUrl(addToCenter.getDrug().getIconUrl());
                    evaluation.setTitle(addToCenter.getDrug().getTitle());
                    evaluation.setMedicinalId(addToCenter.getDrug().getId());
                    // Each drug starts rated five stars until the user changes it.
                    evaluation.setStar(5);
                    evaluations.add(evaluation);
                }
            }
        }
        adapter = new DrugEvaluateAdapter(evaluations,getResources(), this);
        adapter.setOnImageTypeListener(new DrugEvaluateAdapter.OnImageTypeListener() {
            @Override
            public void onImageTypeChanged(int position, int type, DrugImagesLayout imagesLayout) {
                // Remembers which row asked for images, because the upload and photo callbacks
                // below write into evaluations at this index.
                mChoosedPosition = position;
                initImageLayout(false, imagesLayout);
            }
        });
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void onUploadStarted(MedicalFileUpload uploader) {
        uploader.useConsultImageAlt();
    }

    @Override
    public void onUploadSuccess(String path, String id, String url) {
        Log.e("mChoosedPosition ",mChoosedPosition+"");
        Log.e("urlId ",id+"");
        Log.e("url ",url+"");
        Log.e("path ",path+"");

        // Precondition: a row must have reported an image-type change first, since
        // mChoosedPosition starts at -1.
        DrugSaveEvaluateReq.DrugsEvaluation drugsEvaluation = evaluations.get(mChoosedPosition);
        List<ImageItem> imagePaths = drugsEvaluation.getImagePaths();
        // A row with no images gets a new list, and each successful upload adds one ImageItem
        // holding the server id, url and local path.
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }
        ImageItem imageItem = new ImageItem();
        imageItem.setImage(id, url);
        imageItem.path = path;
        imagePaths.add(imageItem);

        drugsEvaluation.setImagePaths(imagePaths);

        evaluations.set(mChoosedPosition,drugsEvaluation);
        // Redraws the whole list so the row shows its new image.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPhotoTypeChosen() {
        // The list from imagesLayout replaces the row's images outright, unlike the upload path,
        // which appends one item.
        List<ImageItem> imagePaths = imagesLayout.getImagePaths();
        DrugSaveEvaluateReq.DrugsEvaluation drugsEvaluation = evaluations.get(mChoosedPosition);
        drugsEvaluation.setImagePaths(imagePaths);
        evaluations.set(mChoosedPosition,drugsEvaluation);
        adapter.notifyDataSetChanged();
    }

    DrugSaveEvaluateApi api;

    @Override
    protected void onRightClick() {
        if (api == null) api = new DrugSaveEvaluateApi(this);
        DrugSaveEvaluateReq req = api.getRequest();
        if (evaluations.size() > 0) {
            for (int i = 0; i < evaluations.size(); i++) {
                DrugSaveEvaluateReq.DrugsEvaluation drugsEvaluation = evaluations.get(i);
                List<ImageItem> imagePaths = drugsEvaluation.getImagePaths();

                // Enclosures are rebuilt from the row's images on each submit. Each image adds one
                // string, so two images add two entries.
                ArrayList<String> enclosures = drugsEvaluation.getEnclosureList();
                if (enclosures == null) {
                    enclosures = new ArrayList<>();
                }
                // Clearing first keeps a second submit tap from listing earlier URLs twice.
                enclosures.clear();

                if (imagePaths == null) {
                    imagePaths = new ArrayList<>();
                }

                for (int j = 0; j < imagePaths.size(); j++) {
                    // Only each image's url is sent; its id and local path stay behind.
                    enclosures.add(imagePaths.get(j).url);
                }
                drugsEvaluation.setEnclosureList(enclosures);

                evaluations.set(i, drugsEvaluation);
            }

        }

        // The same evaluations list, with stars, drug ids and enclosures, goes into the request.
        req.setDrugsEvaluationList(evaluations);
        req.setLoginUserId(UserSession.getUser().id);
        req.setOrderNumber(orderDetails.getOrderNumber());

        Log.e("req ", req.toString());

        api.setListener(new DrugSaveEvaluateApi.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                dismissLoadingDialog();
                DrugDetailsRes o = (DrugDetailsRes) result;
                // Code 0 shows a toast, posts CartChangedEvent on the default EventBus and closes
                // the screen. Any other code only shows the message and keeps the screen open so
                // the user can submit again.
                if (o.getCode() == 0) {
                    ToastUtil2.showToast("评价提交成功");
                    EventBus.getDefault().post(new CartChangedEvent());
                    finish();
                } else {
                    ToastUtil2.showToast(o.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        showLoadingDialog();
        api.doRequest();
    }

}
