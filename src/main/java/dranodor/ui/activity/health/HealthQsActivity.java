/*
 * Shows a health questionnaire for one section, lets the user answer it and sends the answers
 * back. onCreate reads the questionnaire id, an extra value and the section model from the intent,
 * and wires a non-scrolling list to the shared questions list. On Android 6 and later it first
 * settles storage access, and only then does loadQuestions fetch the questions. submitAnswers
 * reads the answers and selections held on the same question objects the adapter displays and
 * flattens them, nested sub-questions included, through fillAnswers. A successful save posts
 * QsSavedEvent and closes the screen.
 */
package dranodor.ui.activity.health;

import modulebase.net.manager.UserSession;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.net.req.health.HealthQusReq;
import dranodor.net.req.health.SaveHealthQusReq;
import dranodor.net.res.health.GetHealthModelRes;
import dranodor.net.res.health.HealthQueRes;

import com.retrofits.util.JsonUtil;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import base.utils.other.CryptoUtil;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;

import dranodor.R;
import app.net.manager.health.HealthQsRequest;
import app.net.manager.health.SaveHealthQsRequest;
import app.ui.adapter.health.QuesAdapter;
import app.ui.event.QsSavedEvent;

public class HealthQsActivity extends TitleBarActivity {
    /**
     * Shared with the adapter by reference: loadQuestions refills it in place and fillAnswers
     * reads answers from it, so it must not be reassigned.
     */
    ArrayList<HealthQueRes.CheckInQue1> questions = new ArrayList<>();
    private String diseaseName;
    private String diseaseCode;
    private String diseaseType;
    private String diseaseId;
    private QuesAdapter adapter;
    private NestedScrollView scrollView;
    private TextView tipsView;
    private View contentLayout;
    private RecyclerView recyclerView;

    /**
     * Questionnaire id from the "arg0" extra; it is sent with both the load and the save request
     * and is checked in onResult.
     */
    private String quesId;

    /**
     * Value of the "arg1" extra, passed on only when onResult opens the hospital option screen.
     */
    private String extraValue;

    /**
     * Section read from the "bean" extra. Its sectionName titles the bar and its sectionId goes
     * into both requests, so loading and saving need it to be non-null.
     */
    private GetHealthModelRes.GetHealthModelDe healthModel;

    /**
     * Gates the navigation in onResult; the screen closes on event 1242 whether or not this is
     * set.
     */
    private boolean shouldNavigate = false;

    /**
     * Set when the user is sent to the all-files access settings on Android 11 and later, so that
     * onResume knows to load the questions on return.
     */
    private boolean awaitingStoragePermission = false;

    @Override
    protected void onLoadingRetry() {
    }

    @Override
    protected void onBarClick(int id) {
        // rv_bottom is the bottom view given this activity as its click listener in onCreate; a
        // click there submits the answers, and any other id is left to the base class.
        if (id == R.id.rv_bottom) {
            submitAnswers();
        } else {
            super.onBarClick(id);
        }
    }

    /**
     * Fetches the question list for quesId and the section for the current user. On code 0 the
     * shared list is replaced only when quesList is not null, so a null list keeps the current
     * questions but still refreshes the adapter. Any other code shows the server message, and a
     * network failure shows the error text. The loading dialog opens after the request starts and
     * is dismissed in both callbacks.
     */
    private void loadQuestions() {
        HealthQsRequest request = new HealthQsRequest(this);
        HealthQusReq healthQusReq = request.getReq();
        healthQusReq.loginUserId = UserSession.getUser().id;
        healthQusReq.quesId = this.quesId;
        healthQusReq.sectionId = healthModel.sectionId;
        request.setCallback(new HealthQsRequest.Callback() {
            @Override
            public void onSuccess(Object result) {
                dismissLoadingDialog();
                HealthQueRes healthQueRes = (HealthQueRes) result;
                if (healthQueRes.code == 0) {
                    ArrayList<HealthQueRes.CheckInQue1> checkInQue1s = healthQueRes.obj.quesList;
                    if (checkInQue1s != null) {
                        // Cleared and refilled rather than replaced, because the adapter holds
                        // this same list.
                        questions.clear();
                        questions.addAll(checkInQue1s);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil2.showToast(healthQueRes.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        request.doRequest();
        showLoadingDialog();
    }

    /**
     * Builds the answer list from the current questions, attaches the user, questionnaire and
     * section ids, and sends it. The server message is shown whether or not the save succeeds.
     * Only code 0 posts QsSavedEvent and finishes the activity, so a failed save leaves the
     * answers on screen for another try.
     */
    private void submitAnswers() {
        ArrayList<SaveHealthQusReq.SaveHealthAnswerObj> saveHealthAnswerObjArrayList = new ArrayList<>();
        fillAnswers(saveHealthAnswerObjArrayList, questions);
        SaveHealthQsRequest request = new SaveHealthQsRequest(this);
        SaveHealthQusReq req = request.getReq();
        req.answerList = saveHealthAnswerObjArrayList;
        req.loginUserId = UserSession.getUser().id;
        req.quesId = quesId;
        req.sectionId = healthModel.sectionId;
        Log.e("req ", JsonUtil.toJson(req));
        request.setCallback(new SaveHealthQsRequest.Callback() {
            @Override
            public void onSuccess(Object result) {
                dismissLoadingDialog();
                HealthQueRes healthQueRes = (HealthQueRes) result;
                ToastUtil2.showToast(healthQueRes.msg);
                if (healthQueRes.code == 0) {
                    EventBus.getDefault().post(new QsSavedEvent());
                    finish();
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        showLoadingDialog();
        request.doRequest();
    }

    // 设置焦点
    public void requestContentFocus() {
        // Focusable in touch mode is needed as well, because in touch mode requestFocus succeeds
        // only on views that allow it.
        contentLayout.setFocusable(true);
        contentLayout.setFocusableInTouchMode(true);
        contentLayout.requestFocus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in_qs);
        applyDarkStyle();
        showBackIcon();

        contentLayout = findViewById(R.id.rl_content);
        scrollView = (NestedScrollView) findViewById(R.id.ns);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                LogUtil.log("onScrollChange");
            }
        });
        // The extras are read before the list and the title are set up, since the title and
        // loadQuestions both use them.
        quesId = readStringExtra("arg0");
        extraValue = readStringExtra("arg1");
        healthModel = (GetHealthModelRes.GetHealthModelDe) getIntent().getSerializableExtra("bean");
        recyclerView = (RecyclerView) findViewById(R.id.rc_data);
        // The list does not scroll by itself, so the enclosing NestedScrollView scrolls the whole
        // page with all the questions laid out.
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //禁止滚动
                return false;
            }
        });
        tipsView = (TextView) findViewById(R.id.tv_tips);
        findViewById(R.id.rv_bottom).setOnClickListener(this);
        if (healthModel != null) {
            // Appending an empty string turns a null section name into the text "null" instead of
            // passing null.
            setBarTextOnly(1, healthModel.sectionName + "");
        }
        tipsView.setVisibility(View.GONE);

        // The adapter gets the same questions list that loadQuestions refills.
        adapter = new QuesAdapter(questions, getResources(), this);
        recyclerView.setAdapter(adapter);

        // Storage access is settled before the questions load: on Android 11 and later through
        // all-files access, on 6 to 10 through the runtime read and write permissions, and below 6
        // the questions load at once.
        int sysType = Build.VERSION.SDK_INT;
        if (sysType >= Build.VERSION_CODES.R) {
            boolean isPermission = Environment.isExternalStorageManager();
            if (!isPermission) {
                // A cancelable dialog explains that without storage access the local province,
                // city and district database can't be read and the questionnaire address won't
                // save, and asks whether to request the access.
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setCancelable(true);
                builder2.setTitle("");
                builder2.setMessage("系统检测到您未打开存储权限，如无此权限，将无法获取本地省市区数据库，问卷地址将无法保存成功，是否申请此权限？");
                builder2.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system all-files access settings; the questions load from
                        // onResume when the user comes back, not here.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                        startActivity(intent);
                        awaitingStoragePermission = true;
                    }
                });
                builder2.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 进行下一步
                        loadQuestions();
                    }
                });
                builder2.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // 取消也进行下一步
                        loadQuestions();
                    }
                });
                builder2.create().show();
            } else {
                loadQuestions();
            }
        } else if (sysType >= Build.VERSION_CODES.M) {
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the OR of both checks is 0
            // only when read and write are both granted; a single denial gives -1.
            int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) |
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setCancelable(true);
                builder2.setTitle("");
                builder2.setMessage("系统检测到您未打开存储权限，如无此权限，将无法获取本地省市区数据库，问卷地址将无法保存成功，是否申请此权限？");
                builder2.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The answer arrives in onRequestPermissionsResult under request code
                        // 10001, which then decides when the questions load.
                        ActivityCompat.requestPermissions(HealthQsActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10001);
                    }
                });
                builder2.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 进行下一步
                        loadQuestions();
                    }
                });
                builder2.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // 取消也进行下一步
                        loadQuestions();
                    }
                });
                builder2.create().show();
            } else {
                loadQuestions();
            }
        } else {
            loadQuestions();
        }
    }

    /**
     * Handles the runtime request made from onCreate. An empty result returns without loading. For
     * code 10001 only the first result, the read permission, is checked. A denial still loads the
     * questions. A grant loads them too, unless the device is on Android 11 or later without
     * all-files access, in which case the settings screen opens instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        switch (requestCode) {
            case 10001:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("", "");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        boolean isPermission = Environment.isExternalStorageManager();
                        if (!isPermission) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                            startActivity(intent);
                        } else {
                            loadQuestions();
                        }
                    } else {
                        loadQuestions();
                    }
                } else {
                    loadQuestions();
                }
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // awaitingStoragePermission is set only from the Android 11 dialog in onCreate, so the
        // check is limited to those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (awaitingStoragePermission) {
                // Back from the settings: the questions load whether or not access was granted,
                // as they do when the user declines.
                awaitingStoragePermission = false;
                loadQuestions();
            }
        }
    }

    /**
     * Flattens the questions into save entries, appending them to objs in order. TEXT, REGION and
     * SELECT each give one entry with the typed answer. RADIO gives one entry per selected option.
     * Every other type gives one entry whose value joins the selected option values with commas. A
     * selected option with relateFlag set recurses into its sub-questions, so nested answers land
     * in the same list.
     */
    private void fillAnswers(ArrayList<SaveHealthQusReq.SaveHealthAnswerObj> objs, ArrayList<HealthQueRes.CheckInQue1> questions) {
        for (int i = 0; i < questions.size(); i++) {
            HealthQueRes.CheckInQue1 question1 = questions.get(i);
            if (TextUtils.equals("TEXT", question1.quesType) || TextUtils.equals("REGION", question1.quesType) || TextUtils.equals("SELECT", question1.quesType)) {
                SaveHealthQusReq.SaveHealthAnswerObj answerObj = new SaveHealthQusReq.SaveHealthAnswerObj();
                answerObj.questionValue = question1.answerValue;
                answerObj.questionId = question1.quesId;
                // For questions flagged encryptionAndDecryptionShow, the stored value becomes the
                // encrypted answerValue2; if encryption throws, the plain answerValue set above is
                // kept.
                if (question1.encryptionAndDecryptionShow) {
                    try {
                        String s2 = CryptoUtil.encrypt(question1.answerValue2, "");
                        LogUtil.log("encrypt " + s2);

                        answerObj.questionValue = s2;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                objs.add(answerObj);
            } else if (TextUtils.equals("RADIO", question1.quesType)) {
                ArrayList<HealthQueRes.CheckInQue2> s = question1.optionList;
                if (s != null && s.size() > 0) {
                    for (HealthQueRes.CheckInQue2 question2 : s) {
                        if (question2.selected) {
                            SaveHealthQusReq.SaveHealthAnswerObj answerObj = new SaveHealthQusReq.SaveHealthAnswerObj();
                            answerObj.questionValue = question2.value;
                            answerObj.questionId = question1.quesId;
                            objs.add(answerObj);
                            // Here the sub-question entries follow the parent's entry, because the
                            // parent is added before the recursion.
                            if (question2.selected && question2.relateFlag) {
                                // 二级问题
                                fillAnswers(objs, question2.subQuesList);
                            }
                        }
                    }
                }
            } else {
                // Options of other types are joined. With options A, B and C and with A and C
                // selected, value goes from "" to "A" to "A,C". A list with nothing selected still
                // adds an entry with an empty value, while a null or empty list adds none.
                ArrayList<HealthQueRes.CheckInQue2> s = question1.optionList;
                if (s != null && s.size() > 0) {
                    String value = "";
                    for (HealthQueRes.CheckInQue2 question2 : s) {
                        if (question2.selected) {
                            if (TextUtils.isEmpty(value)) {
                                value = question2.value;
                            } else {
                                value = value + "," + question2.value;
                            }
                            // Here the sub-question entries come before the parent's joined entry,
                            // which is appended only after the loop.
                            if (question2.selected && question2.relateFlag) {
                                // 二级问题
                                fillAnswers(objs, question2.subQuesList);
                            }
                        }
                    }
                    SaveHealthQusReq.SaveHealthAnswerObj answerObj = new SaveHealthQusReq.SaveHealthAnswerObj();
                    answerObj.questionValue = value;
                    answerObj.questionId = question1.quesId;
                    objs.add(answerObj);
                }
            }
        }
    }

    /**
     * Event 1242 closes the screen. When shouldNavigate is set and quesId is not empty, it first
     * opens a follow-up screen: the disease controller screen with the disease fields for quesId
     * "333", and otherwise the hospital option screen with quesId and extraValue. Other events go
     * to the base class.
     */
    @Override
    public void onResult(int eventCode, int eventType, Object extra) {
        if (eventCode == 1242) {
            if (!TextUtils.isEmpty(quesId)) {
                if (TextUtils.equals("333", quesId)) {
                    if (shouldNavigate) {
                        ActivityNavigator.startActivity(UserSession.getActivityClass("DiseaseControllerActivity"), diseaseId + "", diseaseName, diseaseCode, diseaseType);
                    }
                } else {
                    if (shouldNavigate) {
                        ActivityNavigator.startActivity(UserSession.getActivityClass("HospitaOptionlActivity"), quesId + "", extraValue);
                    }
                }
            }

            finish();
        } else {
            super.onResult(eventCode, eventType, extra);
        }
    }
}
