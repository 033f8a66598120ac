/*
 * Lets the user rate each dish of one sub-order with a score, text and uploaded photos, then
 * submits all ratings in one request. onCreate reads the sub-order from the "bean" extra and shows
 * its detail items through FoodJudgeAdapter. Tapping an item's image area records its index and
 * hands that item's image layout to the base class. The upload and refresh callbacks then write
 * images back into that item. Submitting builds the request from the list, and on success posts
 * RefreshFoodListJudgeEvent and closes the screen.
 */
package com.lorleren.mfood.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorleren.mfood.net.req.FoodAddJudgeReq;
import com.lorleren.mfood.net.res.FoodCartCheckRes;
import com.lorleren.mfood.net.res.FoodCartCountRes;
import com.lorleren.mfood.net.res.FoodTypeRes;
import com.lorleren.mfood.ui.event.RefreshFoodListJudgeEvent;
import modulebase.ui.view.images.ImagesLayout;

import modulebase.ui.activity.ImagesLayoutActivity;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import food.module.app.R;
import food.app.base.net.manager.FoodAddJudgePresenter;
import food.app.base.ui.adapter.judge.FoodJudgeAdapter;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.pat.UserPat;
import modulebase.ui.view.images.ImageItem;

import org.greenrobot.eventbus.EventBus;

public class FoodJudgeActivity extends ImagesLayoutActivity {
    private View tvSubmit;
    private RecyclerView recyclerView;
    /**
     * Sub-order taken from the intent. Its ids go into the request, and its detail list seeds
     * foodTypeList.
     */
    private FoodCartCheckRes.OrderSubObj orderSubObj;
    // Index of the item whose images are being edited
    private int choosedPosition = -1;
    /**
     * Items given to the adapter and read at submit. The image callbacks edit entries here and
     * then notify the adapter.
     */
    ArrayList<FoodTypeRes.FoodTypeDe> foodTypeList = new ArrayList<>();
    private FoodJudgeAdapter adapter;

    @Override
    public void refreshImageList() {
        List<ImageItem> uploadFiles = new ArrayList<>(imagesLayout.getImagePaths());
        FoodTypeRes.FoodTypeDe typeDe = foodTypeList.get(choosedPosition);
        typeDe.pathList = uploadFiles;
        foodTypeList.set(choosedPosition, typeDe);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onBarClick(int id) {
        if (id == R.id.tv_submit) {
            FoodAddJudgePresenter presenter = new FoodAddJudgePresenter(this);
            FoodAddJudgeReq req = presenter.getRequest();
            ArrayList<FoodAddJudgeReq.FoodAddJudge> judges = new ArrayList<>();
            // Builds one judge per list entry, in list order, whether or not the user filled that
            // entry in.
            for (int i = 0; i < foodTypeList.size(); i++) {
                FoodTypeRes.FoodTypeDe typeDe = foodTypeList.get(i);
                FoodAddJudgeReq.FoodAddJudge judge = new FoodAddJudgeReq.FoodAddJudge();
                judge.busMenuId = typeDe.busMenuId;
                judge.menuWeekId = typeDe.weekMenuId;
                judge.content = typeDe.content;
                // An empty score leaves the judge's score at its default. A non-empty one must be
                // an integer string, since parseInt throws otherwise.
                if (!TextUtils.isEmpty(typeDe.score)) {
                    judge.score = Integer.parseInt(typeDe.score);
                }
                List<ImageItem> pathList = typeDe.pathList;
                if (null != pathList && pathList.size() > 0) {
                    // Joins the image urls with commas: urls a, b and c give imgPaths "a,b,c". An
                    // item with no images keeps imgPaths unset.
                    for (int j = 0; j < pathList.size(); j++) {
                        if (TextUtils.isEmpty(judge.imgPaths)) {
                            judge.imgPaths = pathList.get(j).url;
                        } else {
                            judge.imgPaths += ("," + pathList.get(j).url);
                        }
                    }
                }
                judges.add(judge);
            }
            UserPat pat = app.getUserPat();
            // Without a logged-in user nothing is sent and no loading dialog appears; a toast asks
            // the user to log in again.
            if (pat == null) {
                ToastUtil2.showToast("请重新登录");
                return;
            }
            req.loginUserId = pat.id;
            req.menuCommentVOList = judges;
            req.orderId = orderSubObj.orderId;
            req.orderNo = orderSubObj.orderNo;
            req.subOrderId = orderSubObj.id;

            LogUtil.log("req " + new Gson().toJson(req));
            presenter.setCallback(new FoodAddJudgePresenter.FoodAddJudgeCallback() {
                @Override
                public void onSuccess(Object obj) {
                    dismissLoadingDialog();
                    FoodCartCountRes res = (FoodCartCountRes) obj;
                    // A response code of 0 means success. Any other code shows the server's
                    // message and leaves the screen open.
                    if (res.code == 0) {
                        ToastUtil2.showToast("评价完成");
                        EventBus.getDefault().post(new RefreshFoodListJudgeEvent());
                        finish();
                    } else {
                        ToastUtil2.showToast(res.msg);
                    }
                }

                @Override
                public void onFailure(String err) {
                    ToastUtil2.showToast(err);
                    dismissLoadingDialog();
                }
            });
            // The loading dialog is shown after the request is started, and both callbacks dismiss
            // it.
            presenter.doRequest();
            showLoadingDialog();
        } else
            super.onBarClick(id);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_judge);
        initTitleBar();
        showBackIcon();
        setBarTextOnly(1, "评价");
        tvSubmit = findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);

        recyclerView = findViewById(R.id.rc_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // When the extra is missing, nothing below runs: the adapter stays null and the list
        // empty.
        orderSubObj = (FoodCartCheckRes.OrderSubObj) getIntent().getSerializableExtra("bean");
        if (orderSubObj != null) {
            if (orderSubObj.orderDetailList != null)
                foodTypeList.addAll(orderSubObj.orderDetailList);
            adapter = new FoodJudgeAdapter(foodTypeList, getResources(), this);
            recyclerView.setAdapter(adapter);
            adapter.setOnJudgeImageClickListener(new FoodJudgeAdapter.OnJudgeImageClickListener() {
                @Override
                public void onImageClick(int position, int type, ImagesLayout layout) {
                    // The position is stored because the upload callbacks find the item only through
                    // this index.
                    choosedPosition = position;
                    setImagesLayout(false, layout);
                }
            });
        }
    }

    @Override
    public void onImageUploaded(String filePath, String urlId, String url) {
        LogUtil.log("mChoosedPosition ", "" + choosedPosition);
        LogUtil.log("urlId ", "" + urlId);
        LogUtil.log("url ", "" + url);
        LogUtil.log("path ", "" + filePath);
        // Requires choosedPosition to point at a list entry, set by an earlier image click. The
        // new image is appended to that item's list, which is created on the first upload.
        FoodTypeRes.FoodTypeDe typeDe = foodTypeList.get(choosedPosition);
        List<ImageItem> pathList = typeDe.pathList;
        if (pathList == null) pathList = new ArrayList<>();
        ImageItem uploadFile = new ImageItem();
        // The stored image keeps the local file path alongside the uploaded id and url, but only
        // the url is sent at submit.
        uploadFile.setImage(urlId, url);
        uploadFile.path = filePath;
        pathList.add(uploadFile);
        typeDe.pathList = pathList;
        foodTypeList.set(choosedPosition, typeDe);
        adapter.notifyDataSetChanged();
    }
}
