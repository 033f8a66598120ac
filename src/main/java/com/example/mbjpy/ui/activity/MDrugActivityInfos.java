/*
 * Collects consultation details for a single drug and submits them. It reads a DrugsObj from the
 * "bean" extra, fills in the product views, seeds the disease tag list and summarizes the chosen
 * health answers. EventBus delivers an updated DrugsObj and the chosen patient on the main thread;
 * the activity registers in onCreate and unregisters in onDestroy. Submitting checks login,
 * patient and at least one disease, then builds a SaveInfosReq from drugsObj and the screen state.
 * On success it opens MDrugActivityConsult with the returned id.
 */
package com.example.mbjpy.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mbjpy.R;
import com.example.mbjpy.net.manager.SaveInfosRequester;
import com.example.mbjpy.net.req.SaveInfosReq;
import com.example.mbjpy.net.res.GetDrugsRes.DrugsObj;
import com.example.mbjpy.net.res.GetDrugsRes.DrugsQsObj;
import com.example.mbjpy.net.res.GetDrugsRes.HealthInfoObj;
import com.example.mbjpy.net.res.GetTipsRes;
import com.example.mbjpy.ui.adapter.DiseaseAdapter;
import com.example.mbjpy.ui.dialog.DiseaseDialog;
import com.example.mbjpy.ui.view.FlowLayoutManager;
import com.google.gson.Gson;

import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import lib.utils.common.CommonUtil;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.BasePhotoActivity;
import modulebase.ui.event.BJPYPatEvent;
import modulebase.util.image.ImageLoader;

import modulebase.ui.dialog.BaseDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.library.baseui.util.text.ColorTextUtils;
import modulebase.common.util.KeyboardUtil;
import modulebase.net.manager.UserSession;

public class MDrugActivityInfos extends BasePhotoActivity {
    private RecyclerView picRecycler, diseaseRecycler;
    private TextView nameText, unitText, moneyText, healthText, personText;
    private EditText countEdit;
    private ImageView imageView, deleteButton, addButton;
    private DrugsObj drugsObj;
    private DiseaseAdapter diseaseAdapter;

    /**
     * Disease names the user has ticked. The adapter is handed this same list after every change,
     * and submission sends it as diagnosedDisease.
     */
    public ArrayList<String> selectedDiseases = new ArrayList<>();
    /**
     * Adapter data list. Once seeded, its last element is an empty-string placeholder that the
     * click handler and onResult treat as the "add disease" tile rather than a real disease.
     */
    public ArrayList<String> diseaseList = new ArrayList<>();

    /**
     * Stays null until a BJPYPatEvent arrives, and submission is refused while it is null.
     */
    public IllPatRes illPat = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_drug_infos);
        applyDarkStyle();
        showBackIcon();
        initPhotoSelect();
        initViews();
        drugsObj = (DrugsObj) readSerializableExtra("bean");
        setBarTextOnly(1, "填写问诊信息");
        if (drugsObj != null) {
            //商品信息赋值
            ImageLoader.loadImage(this, drugsObj.iconUrl, R.drawable.default_image, imageView);
            nameText.setText(drugsObj.name + "");
            unitText.setText(drugsObj.unitName);
            moneyText.setText(ColorTextUtils.formatPrice(drugsObj.sellPrice) + "");
            ArrayList<String> diagnosedDiseaseList = drugsObj.diagnosedDiseaseList;
            if (diagnosedDiseaseList != null) {
                diseaseList.clear();
                diseaseList.addAll(diagnosedDiseaseList);

                // The trailing empty entry is the add tile. For example, diagnosed ["A"] becomes
                // ["A", ""], so position 1 opens the dialog.
                diseaseList.add("");
                diseaseAdapter.notifyDataSetChanged();
            }
            // Besides filling healthText, this stores the "无" question names on drugsObj for the
            // request.
            showHealthInfo(drugsObj);
        }
        // Registered only after the views are filled, so an event handler always finds its
        // widgets.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(DrugsObj obj) {
        if (obj != null) {
            showHealthInfo(obj);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BJPYPatEvent event) {
        if (event != null) {
            // A later event replaces any earlier patient choice.
            illPat = event.illPatRes;
            personText.setText(illPat.commpatName + "");
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Object obj) {
        // With request code 1241 the result object is cast to String and treated as a new disease
        // name.
        if (requestCode == 1241) {
            String diseaseName = (String) obj;
            // The placeholder is removed, the name appended, then the placeholder re-added so it
            // stays last. For example, ["A", ""] plus "B" gives ["A", "B", ""], and "B" starts out
            // selected.
            diseaseList.remove(diseaseList.size() - 1);
            diseaseList.add(diseaseName);

            diseaseList.add("");
            selectedDiseases.add(diseaseName);
            diseaseAdapter.setSelectedItems(selectedDiseases);
        }
        // The base class still receives every result, including 1241.
        super.onResult(requestCode, resultCode, obj);
    }

    /**
     * Walks every question and each of its options. Each selected option becomes optionName
     * followed by the question name, comma-joined. For example, "X" chosen under Q1 and "无" under
     * Q2 gives "XQ1,无Q2" and drugQsIds ["Q2"].
     */
    private void showHealthInfo(DrugsObj obj) {
        ArrayList<DrugsQsObj> healthInfoList = obj.healthInfoList;
        ArrayList<String> drugQsIds = new ArrayList<>();

        String text = "";
        for (int i = 0; i < healthInfoList.size(); i++) {
            DrugsQsObj qsObj = healthInfoList.get(i);
            ArrayList<HealthInfoObj> itemList = qsObj.itemList;
            for (int j = 0; j < itemList.size(); j++) {
                HealthInfoObj option = itemList.get(j);
                if (option.selectFlag) {
                    // An empty text means nothing has been appended yet, so no leading comma is
                    // added.
                    if (TextUtils.isEmpty(text)) {
                        text = option.optionName + qsObj.name;
                    } else {
                        text += "," + option.optionName + qsObj.name;
                    }
                    if (option.optionName.equals("无")) {
                        drugQsIds.add(qsObj.name);
                    }
                }
            }
        }
        // Overwrites the selection on the activity's drugsObj. This list is what submission sends
        // as healthInfo.
        drugsObj.healthInfoListSelect = drugQsIds;
        healthText.setText(text);
    }

    private void initViews() {
        nameText = (TextView) findViewById(R.id.tv_name);
        imageView = (ImageView) findViewById(R.id.iv_image);
        deleteButton = (ImageView) findViewById(R.id.iv_delete);
        addButton = (ImageView) findViewById(R.id.iv_add);
        // The activity is the listener, and these clicks are handled by id in onBarClick.
        addButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        unitText = (TextView) findViewById(R.id.tv_unit);
        moneyText = (TextView) findViewById(R.id.tv_money);
        countEdit = (EditText) findViewById(R.id.et_count);

        findViewById(R.id.rl_person).setOnClickListener(this);
        findViewById(R.id.rl_health).setOnClickListener(this);
        // tv_clear acts as the submit action; its branch in onBarClick sends the request.
        findViewById(R.id.tv_clear).setOnClickListener(this);
        healthText = (TextView) findViewById(R.id.tv_health);
        personText = (TextView) findViewById(R.id.tv_person);

        diseaseRecycler = (RecyclerView) findViewById(R.id.rc_disease);
        diseaseRecycler.setLayoutManager(new FlowLayoutManager());
        diseaseAdapter = new DiseaseAdapter(diseaseList, getResources(), this);
        diseaseRecycler.setAdapter(diseaseAdapter);
        // The adapter holds references to diseaseList and selectedDiseases, so the lists are
        // mutated in place and then setSelectedItems is called again.
        diseaseAdapter.setSelectedItems(selectedDiseases);
        diseaseAdapter.setOnItemClickListener(new DiseaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The last position is always the placeholder tile, which opens DiseaseDialog with
                // this activity as its listener; the result comes back through onResult.
                if (position == diseaseList.size() - 1) {
                    //选择
                    BaseDialog dialog = new DiseaseDialog(MDrugActivityInfos.this);
                    dialog.setListener(MDrugActivityInfos.this);
                    dialog.setGravity(Gravity.BOTTOM);
                } else {
                    //加入去除
                    String name = diseaseList.get(position);
                    // Toggles the tapped disease. remove(Object) drops the first equal entry.
                    if (selectedDiseases.contains(name)) {
                        selectedDiseases.remove(name);
                    } else {
                        selectedDiseases.add(name);
                    }
                    diseaseAdapter.setSelectedItems(selectedDiseases);
                }
            }
        });

        picRecycler = (RecyclerView) findViewById(R.id.rc_pic);
        setPhotoRecyclerView(picRecycler);
        initPhotoAdapter();
    }

    @Override
    protected void onBarClick(int id) {
        // The keyboard is hidden before any branch, so the typed count is committed before it is
        // read.
        KeyboardUtil.hideSoftInput(this, countEdit);
        if (id == R.id.tv_clear) {
            UserPat userPat = UserSession.getUser();
            if (userPat == null) {
                ToastUtil2.showToast("请重新登录");
                return;
            }
            // The quantity is sent as typed after trimming and may be empty.
            String countNum = countEdit.getText().toString().trim();
            SaveInfosRequester requester = new SaveInfosRequester(this);
            SaveInfosReq req = requester.getRequest();
            req.drugsId = drugsObj.drugsId;
            req.answerList = drugsObj.answerList;
            req.drugsAmount = countNum;
            req.loginUserId = userPat.id;
            req.prescriptionImages = getPhotoUrls();

            // Checks run in the order login, patient, diseases. An early return leaves the built
            // requester unsent.
            if (illPat != null) {
                req.userCommonPatId = illPat.id;
            } else {
                ToastUtil2.showToast("请选择就诊人");
                return;
            }
            req.healthInfo = drugsObj.healthInfoListSelect;
            if (selectedDiseases.size() == 0) {
                ToastUtil2.showToast("请选择确诊疾病");
                return;
            }
            req.diagnosedDisease = selectedDiseases;
            req.drugHosId = drugsObj.drugHosId;

            requester.setCallback(new SaveInfosRequester.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    dismissLoadingDialog();
                    GetTipsRes res = (GetTipsRes) obj;
                    // Code 0 is success, and res.obj is the record id passed to the consult screen
                    // along with drugHosId.
                    if (res.code == 0) {
                        String id = res.obj;
                        ActivityNavigator.startActivity(MDrugActivityConsult.class, (id + ""), drugsObj.drugHosId);
                    } else {
                        ToastUtil2.showToast(res.msg);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(msg);
                }
            });
            // The loading dialog is shown after the request starts, and both callbacks dismiss it.
            requester.doRequest();
            showLoadingDialog();
        } else if (id == R.id.rl_person) {
            // The patient picker is resolved by name through UserSession. The log line only dumps
            // the current health question list as JSON.
            ActivityNavigator.startActivity(UserSession.getActivityClass("ChoosePatRecordActivity"), "111");

            LogUtil.log("mbea " + new Gson().toJson(drugsObj.healthInfoList));
        } else if (id == R.id.rl_health) {
            // Hands the current drugsObj, with its health questions, to the health info screen.
            ActivityNavigator.startActivity(MDrugActivityHealthInfo.class, drugsObj);
        } else if (id == R.id.iv_add) {
            String countNum = countEdit.getText().toString().trim();
            // An empty field counts as 0, so tapping add on an empty field gives 1.
            int count = 0;
            if (!TextUtils.isEmpty(countNum)) {
                count = Integer.parseInt(countNum);
            }

            count++;
            countEdit.setText("" + count);
        } else if (id == R.id.iv_delete) {
            String countNum = countEdit.getText().toString().trim();
            int count = 0;
            if (!TextUtils.isEmpty(countNum)) {
                count = Integer.parseInt(countNum);
            }
            // The quantity never drops below 1. At 1 or empty a toast is shown and the text is
            // unchanged, while 5 becomes 4.
            if (count < 2) {
                ToastUtil2.showToast("已到最小值");
                return;
            }
            count--;
            countEdit.setText("" + count);
        } else {
            // Any other id goes to the base activity's handling.
            super.onBarClick(id);
        }
    }

}
