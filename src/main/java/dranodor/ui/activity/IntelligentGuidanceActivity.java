/*
 * Runs a chat-style symptom guidance screen. The user picks sex and age in a popup, then types or
 * taps symptoms. Each query is signed and posted through Retrofit to GuidanceService, and each
 * reply is appended to mGuidanceData, which GuidanceAdapter renders. arg0 selects the mode. In "1"
 * the screen uses the alternate credentials, loads hospitals through HospitalsByCity, and routes
 * department taps to the hospital doctor and department screens. In "2" it uses the default
 * credentials and routes to MDocConsultQuickActivity or ChooseDepartmentByselfActivity, carrying
 * symptomHistory. Follow-up queries send the sessionId of the reply being answered and the ids of
 * the symptoms chosen and not chosen.
 */
package dranodor.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import dranodor.R;
import dranodor.net.guidance.GuidanceService;
import dranodor.net.hospital.HospitalsByCity;
import dranodor.net.res.guidance.GuidanceAllDatas;
import dranodor.net.res.guidance.GuidanceResponseBean;
import mhos.net.res.registered.YyghYyxx;
import dranodor.ui.activity.consult.MDocConsultQuickActivity;
import dranodor.ui.base.BaseActivity;
import dranodor.ui.doctor.GuidanceAdapter;
import dranodor.ui.event.CouponSelectEvent;
import dranodor.ui.view.SexAgePopup;
import modulebase.common.util.ActivityNavigator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class IntelligentGuidanceActivity extends BaseActivity {

    private View sendButton;
    private EditText inputEdit;
    private RecyclerView chatList;
    private GuidanceAdapter chatAdapter;
    /**
     * Shared by reference with chatAdapter; user messages and server replies are both appended,
     * and listener positions index into it.
     */
    private ArrayList<GuidanceAllDatas> mGuidanceData = new ArrayList<>();
    private View sexAgeView;
    private SexAgePopup sexAgePopup;
    private View bottomView;
    private TextView sexAgeText;
    
    private HospitalsByCity guidancePresenter;
    private List<YyghYyxx> hospitalList;
    /**
     * Taken from arg1 and forwarded unchanged to the consult and department screens in mode "2".
     */
    private String sourceId;
    //  1 导诊  2 咨询
    private String consultType;
    // 每次聊天交互的症状
    private String symptomHistory = "";
    /**
     * An empty age or a sex of -1 means not chosen yet. sendQuery refuses to send while either
     * holds, and only onResult sets them.
     */
    private String age = "";
    private int sex = -1;
    /*导诊服务的 id 与 key*/
    private String appId = "APP_ID_PLACEHOLDER";
    private String appKey = "APP_KEY_PLACEHOLDER";
    private String appIdAlt = "ALT_APP_ID_PLACEHOLDER";
    private String appKeyAlt = "ALT_APP_KEY_PLACEHOLDER";
    private String appIdDefault = "APP_ID_PLACEHOLDER";
    private String appKeyDefault = "APP_KEY_PLACEHOLDER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligent_guidance);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(2, "");
        setBarTextOnly(1, "凤凰医疗AI咨询助手");
        sourceId = readStringExtra("arg1");
         /* 1 导诊  2 咨询*/
        consultType = readStringExtra("arg0");
        if (TextUtils.equals("1",consultType)) {
            appId = appIdAlt;
            appKey = appKeyAlt;
            guidancePresenter = new HospitalsByCity(this);
            setBarTextOnly(1, "凤凰医疗AI导诊助手");
            // The city id is passed as a fixed string; the result arrives later in
            // handleServerMessage.
            loadHospitals("330000");
        }else if(TextUtils.equals("2",consultType)){
            appId = appIdDefault;
            appKey = appKeyDefault;
        }
        initViews();
        /*直接弹出选择性别框*/
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showSexAgePopup();
            }
        },500);

    }

    /**
     * Only valid in mode "1", the only mode that creates guidancePresenter.
     */
    public void loadHospitals(String cityId) {
        guidancePresenter.setCityId(cityId);
        /**
         * 异步请求医院
         */
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        guidancePresenter.doRequest();
    }

    @Override
    public void handleServerMessage(int what, Object result, String msg, String tag) {
        // A status of 2223 keeps the hospital list and clears loading, 2224 shows the empty state,
        // and any other status goes only to the base class.
        if (what == 2223) {
            hospitalList = (List<YyghYyxx>) result;
            Log.e("mhosdata", hospitalList.size() + "");
            clearLoading();
        } else if( what == 2224){
            showEmpty(true, false);
        }
        super.handleServerMessage(what, result, msg, tag);
    }


    private void initViews() {
        sendButton = findViewById(R.id.tv_send);
        sexAgeText = (TextView) findViewById(R.id.tv_sex);
        sexAgeView = findViewById(R.id.rv_sex_age);
        bottomView = findViewById(R.id.rv_bottom);
        inputEdit = (EditText) findViewById(R.id.et_data);
        chatList = (RecyclerView) findViewById(R.id.rc_data);

        // The activity itself handles clicks; onClick tells the views apart by id.
        sendButton.setOnClickListener(this);
        sexAgeView.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        chatList.setLayoutManager(linearLayoutManager);
        chatAdapter = new GuidanceAdapter(this, mGuidanceData);
        chatList.setAdapter(chatAdapter);
        // The adapter mode is set only in mode "1"; in mode "2" the adapter keeps its default.
        if (TextUtils.equals("1", consultType)) {
            chatAdapter.setMode(consultType);
        }
        chatAdapter.setListener(new GuidanceAdapter.GuidanceListener() {
            @Override
            public void onSymptomClick(int position, GuidanceAllDatas.Symptoms symptoms) {
                // A single symptom tap starts a new consultation with no session, just as if the
                // title had been typed.
                sendQuery(symptoms.getTitle(), null, null, null);
            }

            @Override
            public void onSymptomsSelected(int position, Set<Integer> pos) {
                // position indexes mGuidanceData and pos indexes that entry's symptom list.
                GuidanceAllDatas guidanceAllDatas = mGuidanceData.get(position);
                // A null set means the user chose none. "都没有" is then sent with the session, and
                // every offered symptom counts as not chosen.
                if (pos == null) {
                    sendQuery("都没有", guidanceAllDatas.getSessionId(), null, guidanceAllDatas.getSymptoms());
                } else {
                    // 当前列表中点选的症状
                    ArrayList<GuidanceAllDatas.Symptoms> currentSymptoms = guidanceAllDatas.getSymptoms();
                    // 已选定症状
                    ArrayList<GuidanceAllDatas.Symptoms> alreadySymptoms = new ArrayList<>();
                    // 未选定症状
                    ArrayList<GuidanceAllDatas.Symptoms> notSelSymptoms = new ArrayList();
                    // Starts from all offered symptoms and removes each chosen one. For offered A,
                    // B, C and pos {0, 2}, the chosen list is A, C, the unchosen list is B and the
                    // query is "A,C", ordered as the Set iterates.
                    notSelSymptoms.addAll(currentSymptoms);
                    for (Integer integer : pos) {
                        alreadySymptoms.add(currentSymptoms.get(integer));
                    }
                    // 关联本次点选的症状名称作为用户提问
                    String userQuery = "";
                    for(GuidanceAllDatas.Symptoms symptoms : alreadySymptoms) {
                        notSelSymptoms.remove(symptoms);
                        if (TextUtils.isEmpty(userQuery)) {
                            userQuery = symptoms.getTitle();
                        }else {
                            userQuery += ("," + symptoms.getTitle());
                        }
                    }
                    sendQuery(userQuery, guidanceAllDatas.getSessionId(), alreadySymptoms, notSelSymptoms);
                }
            }

            @Override
            public void onDepartmentClick(GuidanceAllDatas.DepartmentInfos departmentInfos) {
            // Mode "1" opens the hospital doctor list with the department code, the department
            // name and a fixed "01001". Mode "2" opens quick consult with sourceId and the
            // accumulated symptomHistory, then finishes.
            if(TextUtils.equals("1",consultType)){
                ActivityNavigator.startActivity(app.getActivityClass("HospitalDocsActivity"), new String[]{
                        departmentInfos.getDepartmentCode(), departmentInfos.getDepartmentName() ,"01001"});
            } else if(TextUtils.equals("2",consultType)) {
                ActivityNavigator.startActivity(MDocConsultQuickActivity.class, new String[]{
                        "2", sourceId,symptomHistory ,departmentInfos.getDepartmentCode(), departmentInfos.getDepartmentName()});
                finish();
            }
            }

            @Override
            public void onNoneClick() {
                if(TextUtils.equals("1",consultType)){
                    Class<?> classz = app.getActivityClass("HospitalDeptsActivity");
                    // Needs the hospital request to have returned a non-empty list first; only the
                    // first hospital is used. Until then the user is told and stays here.
                    if (hospitalList == null || hospitalList.size() == 0) {
                        Toast.makeText(IntelligentGuidanceActivity.this, "没有获取到医院信息", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    YyghYyxx yyghYyxx = hospitalList.get(0);

                    // Passes "1", "1", then the first hospital's id and name.
                    ActivityNavigator.startActivity(classz, new String[]{
                            "1","1", yyghYyxx.yyid,yyghYyxx.yymc});
                } else if(TextUtils.equals("2",consultType)){
                    /*直接跳转选择科室页面*/
                    ActivityNavigator.startActivity(ChooseDepartmentByselfActivity.class,new String[]{sourceId,symptomHistory});
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        final int id = v.getId();
        if (id == R.id.tv_send) {// 发送信息
            // Typed text never carries a session, so it always starts a new consultation and
            // resets symptomHistory.
            sendQuery(inputEdit.getText().toString().trim(), null, null, null);
        } else if (id == R.id.rv_sex_age) {
            showSexAgePopup();
        }
    }
    private void showSexAgePopup() {
        // The popup is created once and reports back through onResult, with this activity as its
        // listener.
        if(sexAgePopup==null){
            sexAgePopup = new SexAgePopup(this);
            sexAgePopup.setOnPopupBackListener(this);
        }
        sexAgePopup.showLocation(Gravity.BOTTOM);
    }

    private void sendQuery(String content, String sessionId,ArrayList<GuidanceAllDatas.Symptoms> selectSymptoms,ArrayList<GuidanceAllDatas.Symptoms> withoutSymptoms) {
        // Sex and age are checked before the content, so an empty message with no profile prompts
        // for the profile first.
        if(sex==-1 || TextUtils.isEmpty(age)){
            Toast.makeText(this, "请选择性别和年龄", Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(content)){
            Toast.makeText(this, "请输入您的疾病或症状", Toast.LENGTH_SHORT).show();
            return;
        }
        // The user's message is added and shown before the request is sent, so it stays in the
        // chat even if the call fails.
        GuidanceAllDatas allDatas = new GuidanceAllDatas();
        allDatas.setType(GuidanceAdapter.CONSULT_CONTENT_KEY);
        allDatas.setSessionId(content);
        mGuidanceData.add(allDatas);
        //清空输入框
        inputEdit.setText("");
        chatAdapter.notifyItemInserted(mGuidanceData.size() - 1);
        chatList.smoothScrollToPosition(mGuidanceData.size());
        // The first map carries id and token, the second carries the body fields; both go to
        // fetchGuidance.
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        HashMap<String, String> stringStringHashMap2 = new HashMap<>();
        long time = System.currentTimeMillis();
        stringStringHashMap.put("id",appId);

        Log.e("id",appId);
        stringStringHashMap2.put("query", content);
        stringStringHashMap2.put("sex", sex + "");
        // The two newborn labels send ageGroup 0 and no age. Any other label sends age with 岁
        // removed, so "25岁" becomes "25".
        if (TextUtils.equals("0岁（28天内）", age) || TextUtils.equals("0岁（1岁内）", age)) {
            stringStringHashMap2.put("ageGroup", "0");
        } else {
            String newage = age.replace("岁", "");
            stringStringHashMap2.put("age", newage);
        }
        stringStringHashMap2.put("timestamp", time + "");
        if(TextUtils.isEmpty(sessionId)){
            //第一次咨询问题内容
            symptomHistory = content;
            // The token is the MD5 of the body fields in alphabetical key order joined with &,
            // followed by appKey. For age 25, query 头痛, sex 1, time T it is
            // md5("age=25&query=头痛&sex=1&timestamp=T&" + appKey). A field added to the body must
            // also go into this string at its sorted place.
            if(TextUtils.equals("0岁（28天内）", age) || TextUtils.equals("0岁（1岁内）", age)){
                String newage = age.replace("岁", "");
                String tempValue = "ageGroup=0&query="+ content +"&sex=" +sex+"&timestamp="+time +"&"+appKey;
                stringStringHashMap.put("token", md5(tempValue));
            }else {
                String newage = age.replace("岁", "");
                String tempValue = "age="+newage+"&query="+ content +"&sex=" +sex+"&timestamp="+time+"&"+appKey;
                stringStringHashMap.put("token", md5(tempValue));
            }
        }else {
            // A follow-up adds sessionId to the body, and the token string must include it at its
            // sorted place.
            stringStringHashMap2.put("sessionId", sessionId);
            // 用户输入的内容 其他
            if(!TextUtils.equals("都没有", content)){
                symptomHistory += ","+content;
            }
           // 其他 已选定的症状
            String symptomIds = "";
            // Chosen ids are joined with commas, for example 12,15. The field is omitted from the
            // body when none were chosen.
            if(selectSymptoms!=null && selectSymptoms.size()>0){
                for(GuidanceAllDatas.Symptoms symptoms : selectSymptoms){
                    if (TextUtils.isEmpty(symptomIds)) {
                        symptomIds = symptoms.getId()+"";
                    }else {
                        symptomIds += ("," + symptoms.getId());
                    }
                }
                stringStringHashMap2.put("symptomIds",symptomIds);
            }
            //未选定的症状
            String withoutSymptomIds = "";
            // Ids of 0 are skipped. If every unchosen symptom has id 0, an empty withoutSymptomIds
            // is still put in the body.
            if(withoutSymptoms!=null && withoutSymptoms.size()>0){
                for(GuidanceAllDatas.Symptoms symptoms : withoutSymptoms){
                    if (TextUtils.isEmpty(withoutSymptomIds)) {
                        if (symptoms.getId() != 0) {
                            withoutSymptomIds = symptoms.getId()+"";
                        }
                    }else {
                        if (symptoms.getId() != 0) {
                            withoutSymptomIds += ("," + symptoms.getId());
                        }
                    }
                }
                stringStringHashMap2.put("withoutSymptomIds",withoutSymptomIds);
            }
            // There are four token variants, depending on whether symptomIds and withoutSymptomIds
            // are empty. Keys always appear in the order age or ageGroup, query, sessionId, sex,
            // symptomIds, timestamp, withoutSymptomIds. When symptomIds is empty,
            // withoutSymptomIds is in the string even if it is empty.
            if(TextUtils.isEmpty(symptomIds)){
                if(TextUtils.equals("0岁（28天内）", age) || TextUtils.equals("0岁（1岁内）", age)){
                    String tempValue = "ageGroup=0&query="+ content +"&sessionId=" +sessionId+"&sex="+sex+"&timestamp="+time
                            +"&withoutSymptomIds="+withoutSymptomIds+"&"+appKey;
                    stringStringHashMap.put("token", md5(tempValue));
                }else {
                    String newage = age.replace("岁", "");
                    String tempValue = "age="+newage+"&query="+ content +"&sessionId=" +sessionId+"&sex="+sex+"&timestamp="+time
                            +"&withoutSymptomIds="+withoutSymptomIds+"&"+appKey;
                    stringStringHashMap.put("token", md5(tempValue));
                }
            }else {
                if(TextUtils.isEmpty(withoutSymptomIds)){
                    String tempValue="";
                    if(TextUtils.equals("0岁（28天内）", age) || TextUtils.equals("0岁（1岁内）", age)){
                        String newage = age.replace("岁", "");
                        tempValue = "ageGroup=0&query="+ content +"&sessionId=" +sessionId+"&sex="+sex
                                +"&symptomIds="+ symptomIds +"&timestamp="+time+"&"+appKey;
                    } else {
                        String newage = age.replace("岁", "");
                        tempValue = "age="+newage+"&query="+ content +"&sessionId=" +sessionId+"&sex="+sex
                                +"&symptomIds="+ symptomIds +"&timestamp="+time+"&"+appKey;
                    }
                    stringStringHashMap.put("token", md5(tempValue));
                } else {
                    String tempValue = "";
                    if(TextUtils.equals("0岁（28天内）", age) || TextUtils.equals("0岁（1岁内）", age)){
                        String newage = age.replace("岁", "");
                        tempValue = "ageGroup=0&query="+ content +"&sessionId=" +sessionId+"&sex="+sex
                                +"&symptomIds="+ symptomIds+"&timestamp="+time+ "&withoutSymptomIds=" +withoutSymptomIds+"&"+appKey;
                    } else {
                        String newage = age.replace("岁", "");
                        tempValue = "age="+newage+"&query="+ content +"&sessionId=" +sessionId+"&sex="+sex
                                +"&symptomIds="+ symptomIds+"&timestamp="+time+ "&withoutSymptomIds=" +withoutSymptomIds+"&"+appKey;
                    }
                    stringStringHashMap.put("token", md5(tempValue));
                }
            }
        }
        Log.e("mOldConsultContent ",symptomHistory);
        Log.e("stringStringHashMap ",com.retrofits.util.JsonUtil.toJson(stringStringHashMap));
        Log.e("stringStringHashMap2 ",com.retrofits.util.JsonUtil.toJson(stringStringHashMap2));
        // A new Retrofit instance is built for every query.
        Retrofit retrofit = buildRetrofit();
        // 创建 网络请求接口 的实例
        GuidanceService request = retrofit.create(GuidanceService.class);
        //对 发送请求 进行封装
        Call<GuidanceResponseBean> call = request.fetchGuidance(stringStringHashMap, stringStringHashMap2);
        //发送网络请求(异步)
        call.enqueue(new Callback<GuidanceResponseBean>() {
            //请求成功时回调
            @Override
            public void onResponse(Call<GuidanceResponseBean> call, Response<GuidanceResponseBean> response) {
                // On Android, Retrofit delivers this on the main thread, so the list and adapter
                // can be changed here. A null body is ignored without notice.
                if (response != null && response.body() != null) {
                    // 请求处理,输出结果
                    Log.e("response = ", response.body().toString());
                    //返回 响应数据
                    GuidanceResponseBean responseBean = response.body();
                    // Code 0 is success; any other code shows the server's info text as a toast.
                    if(responseBean.getCode() == 0){
                        GuidanceAllDatas data = responseBean.getData();
                        String type = data.getType();
                        // For symptom replies, the last symptom is dropped when its id is 0. The
                        // list is assumed non-empty, because get(size - 1) runs before any check.
                        if(TextUtils.equals(GuidanceAdapter.SYMPTOM_KEY,type)){//去掉末尾 id 为 0 的症状
                            ArrayList<GuidanceAllDatas.Symptoms> symptoms = data.getSymptoms();
                            GuidanceAllDatas.Symptoms symptoms_1 = symptoms.get(symptoms.size() - 1);
                            if(symptoms_1.getId() == 0){
                                symptoms.remove(symptoms_1);
                                allDatas.setSymptoms(symptoms);
                            }
                        }
                        // The reply is appended after the user's message and the list scrolls to
                        // it.
                        mGuidanceData.add(data);
                        chatAdapter.notifyItemInserted(mGuidanceData.size() - 1);
                        chatList.smoothScrollToPosition(mGuidanceData.size());
                    } else {
                        Toast.makeText(IntelligentGuidanceActivity.this, responseBean.getInfo(), Toast.LENGTH_SHORT).show();
                    }

                }
            }

            //请求失败时回调
            @Override
            public void onFailure(Call<GuidanceResponseBean> call, Throwable throwable) {
                // Failures are only logged, so the user's message stays without a reply.
                Log.e("response = ", "服务器繁忙，请稍后再试");
                Log.e("t = ", throwable.getMessage()+"");
            }
        });

    }
    /**
     * MD5 摘要，返回十六进制字符串
     */
    public static String md5(String content) {
        try {
            // getBytes uses the platform default charset, which is UTF-8 on Android, so Chinese
            // query text is hashed as its UTF-8 bytes.
            MessageDigest instance = MessageDigest.getInstance("MD5");//获取md5加密对象
            instance.update(content.getBytes());//输入要加密的内容
            byte[] digest = instance.digest();//返回加密后的字节数组
            // Signum 1 reads the digest as a positive number; %032x yields 32 lowercase hex
            // digits, leading zeros kept. The method returns null if digesting throws.
            BigInteger bigInteger = new BigInteger(1, digest);
            return String.format("%032x", bigInteger);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Points at ApiConfig.guidanceUrl and parses JSON with Gson into GuidanceResponseBean.
     */
    private Retrofit buildRetrofit() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(modulebase.net.manager.ApiConfig.guidanceUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit;
    }

    @Override
    public void onResult(int requestCode, int resultCode, Object obj) {
        // Request code 1111 carries the popup's choice. "男" sets sex to 1 and "女" sets it to 0,
        // while any other value leaves sex unchanged. The age label is stored as given, and the
        // bar shows for example "男 | 25岁".
        if(requestCode==1111){
            CouponSelectEvent event = (CouponSelectEvent) obj;
            String newSex = event.getSex();
            if (TextUtils.equals("男", newSex)) {
                sex = 1;
            } else if (TextUtils.equals("女", newSex)) {
                sex = 0;
            }
            age = event.getAge();
            sexAgeText.setText(newSex + " | " + age);
        }
    }

    /**
     * Left empty, so an empty result here takes no action.
     */
    protected void onEmptyResult(int tag) {

    }

}
