/*
 * Collects a patient's name, ID number, phone and relationship, then creates a new patient record
 * or updates the one passed in the intent extra "bean". The extra is read first in onCreate.
 * Whether it is present decides the bar title, whether the form is prefilled, and which request
 * the submit button sends. Relationship options arrive asynchronously from the AddPatient request
 * into relationshipItems, a list that relationshipAdapter holds by reference. In edit mode, the
 * option whose dictId matches the saved record is selected once that list lands. A successful save
 * or update posts a BackEvent on EventBus and finishes the activity.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.Map;

import com.library.baseui.util.date.DateUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.activity.MainApplication;

import dranodor.R;
import dranodor.net.nurse.AddPatient;
import dranodor.net.nurse.SavePatient;
import dranodor.net.nurse.UpdatePatient;
import dranodor.net.req.nurse.AddPatientReq;
import dranodor.net.res.nurse.PersonRes;
import dranodor.net.res.nurse.RelationshipRes;
import dranodor.ui.adapter2.PersonRelationAdapter;
import dranodor.ui.base.BaseActivity;
import dranodor.ui.event.BackEvent;

import org.greenrobot.eventbus.EventBus;
import com.library.baseui.util.other.IdCardUtil;

public class AddPersonActivity extends BaseActivity {

    private EditText nameEdit,idNumberEdit,phoneEdit;
    private View nextButton;
    private RecyclerView relationshipList;
    /**
     * Patient being edited, taken from the "bean" extra. Null means add mode, and both the title
     * in onCreate and the submit branch in onClick test it.
     */
    private PersonRes.PersonDetails personDetails;
    /**
     * Backing list for relationshipAdapter, shared by reference. The adapter's selected position
     * is an index into it, and the "dictId" value of the chosen map is what gets sent as the
     * dictionaries id.
     */
    private ArrayList<Map<String, String>> relationshipItems = new ArrayList<>();
    private PersonRelationAdapter relationshipAdapter;
    /**
     * Each presenter is created on first use and then reused, so later requests overwrite the
     * fields of the same request object.
     */
    private AddPatient relationshipPresenter;
    private SavePatient addPresenter;
    private UpdatePatient updatePresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_person);
        // Read before the title branch below, because fillForm dereferences this field.
        personDetails=(PersonRes.PersonDetails) this.getIntent().getSerializableExtra ("bean");
        applyDarkStyle();
        showBackIcon();
        // Must run before fillForm, which writes into the EditTexts looked up here, and before the
        // relationship callback, which calls relationshipAdapter.
        initViews();
        if (personDetails==null){
            setBarTextOnly(1,"\u6dfb\u52a0\u60a3\u8005\u4fe1\u606f");
        }else {
            setBarTextOnly(1,"\u4fee\u6539\u60a3\u8005\u4fe1\u606f");
            fillForm();
        }

        if (relationshipPresenter == null) {
            relationshipPresenter = new AddPatient(this);
        }
        relationshipPresenter.setListener(new AddPatient.ResultListener() {
            @Override
            public void onSuccess(Object o) {
              RelationshipRes res= (RelationshipRes) o;
              ArrayList<Map<String, String>> items = res.getList();
              // A missing or empty list leaves the grid empty with nothing selected, so submitting
              // stops at the relationship check.
              if (items == null || items.size() <= 0) {
                  return;
              }
              relationshipItems.addAll(items);
              relationshipAdapter.notifyDataSetChanged();
              // In edit mode, select the first option whose dictId equals the saved one. For
              // example, if the map at index 2 matches, position 2 is selected and the loop stops.
              // TextUtils.equals treats two nulls as equal. If nothing matches, the selection is
              // left as it was.
              if (null!=personDetails){
                  for (int i = 0; i < relationshipItems.size(); i++) {
                      String dictId=personDetails.getDictionariesId();
                      String actionDict=relationshipItems.get(i).get("dictId");
                      if (TextUtils.equals(actionDict,dictId)){
                          relationshipAdapter.setSelectedPosition(i);
                          break;
                      }
                  }
              }
            }
            @Override
            public void onError(String error) {
                ToastUtil2.showToast(error);
            }
        });
        relationshipPresenter.doRequest();
    }

    /**
     * Restores only the text fields; the relationship choice is restored later, when the option
     * list arrives in onCreate's callback.
     */
    private void fillForm() {
        String idNumber=personDetails.getIdNumber();
        String name=personDetails.getName();
        String phone=personDetails.getPhone();
        String dictId=personDetails.getDictionariesId();
        phoneEdit.setText(phone);
        idNumberEdit.setText(idNumber);
        nameEdit.setText(name);
    }

    private void initViews() {
        idNumberEdit=findViewById(R.id.et_id_number);
        nameEdit=findViewById(R.id.et_name);
        phoneEdit=findViewById(R.id.et_phone_number);
        relationshipList = findViewById(R.id.rc_relationship);
        nextButton = findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);
        // Four columns laid out vertically, with scrolling turned off in both directions, so the
        // grid never scrolls by itself and every option is placed in rows of four.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        relationshipList.setLayoutManager(layoutManager);
        // Passing relationshipItems itself lets the callback's addAll plus notifyDataSetChanged
        // refresh the grid.
        relationshipAdapter = new PersonRelationAdapter(relationshipItems, getResources(),getApplicationContext(),relationshipList);
        relationshipList.setAdapter(relationshipAdapter);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int vId=view.getId();
        if (vId==R.id.tv_next){
            // Checks run in a fixed order and stop at the first failure with a toast: name
            // present, ID present, ID format via IdCardUtil, phone present, phone format, then a
            // relationship chosen.
            String name = nameEdit.getText().toString().trim();
            String idNumber = idNumberEdit.getText().toString().trim();
            String phone = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil2.showToast("\u8bf7\u586b\u5199\u60a3\u8005\u7684\u771f\u5b9e\u59d3\u540d");
                return;
            }
            if (TextUtils.isEmpty(idNumber)) {
                ToastUtil2.showToast("\u8bf7\u586b\u5199\u60a3\u8005\u7684\u771f\u5b9e\u8eab\u4efd\u8bc1\u53f7\u7801");
                return;
            }
            if (!IdCardUtil.isIdCard(idNumber)) {
                ToastUtil2.showToast("\u8bf7\u586b\u5199\u6b63\u786e\u7684\u8eab\u4efd\u8bc1\u53f7\u7801");
                return;
            }
            if (TextUtils.isEmpty(phone)) {
                ToastUtil2.showToast("\u8bf7\u586b\u5199\u60a3\u8005\u7684\u771f\u5b9e\u624b\u673a\u53f7\u7801");
                return;
            }
            // Only the length and the first character are tested. For example, "12345" fails on
            // length, and an 11-character number starting with "2" fails on the prefix.
            if (phone.length() != 11 || !phone.startsWith("1")) {
                ToastUtil2.showToast("\u8bf7\u586b\u5199\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801");
                return;
            }
            // -1 means no option is selected; any other value is an index into relationshipItems.
            int relationIndex = relationshipAdapter.getSelectedPosition();
            if (relationIndex == -1) {
                ToastUtil2.showToast("\u8bf7\u9009\u62e9\u4e0e\u60a3\u8005\u4e4b\u95f4\u7684\u5173\u7cfb");
                return;
            }
            // Add mode goes through savePerson. Edit mode builds the update request inline and
            // also sends the existing patient id.
            if (null==personDetails){
                savePerson(name, idNumber, phone, relationIndex);
            }else {
                if (updatePresenter==null){
                    updatePresenter=new UpdatePatient(this);
                }
                AddPatientReq req= updatePresenter.getRequest();
                req.setIdNumber(idNumber);
                req.setName(name);
                req.setPhone(phone);
                // app is an inherited field, assigned from getApplication() here before the
                // logged-in user's id is read from it.
                app= (MainApplication) getApplication();
                String userId=app.getUserPat().id;
                req.setLoginUserId(userId);
                String dictionariesId= relationshipItems.get(relationIndex).get("dictId");
                req.setDictionariesId(dictionariesId);
                // The record's own id tells the update request which patient to change.
                String patientId=personDetails.getId();
                req.setPatientId(patientId);
                updatePresenter.setListener(new UpdatePatient.ResultListener() {
                    @Override
                    public void onSuccess(Object o) {
                        dismissLoadingDialog();
                        RelationshipRes res= (RelationshipRes) o;
                        if (res!=null){
                            int code=res.getCode();
                            boolean isSucc=res.isSucc();
                            // A code of 0 posts BackEvent and closes the screen. Any other code
                            // shows res.getMsg() and keeps the form open. The loading dialog is
                            // dismissed first on both paths.
                            if (code==0){
                                //返回刷新数据
                                EventBus.getDefault().post(new BackEvent());
                                finish();
                            }else {
                                ToastUtil2.showToast(res.getMsg());
                            }
                        }
                    }
                    @Override
                    public void onError(String error) {
                        dismissLoadingDialog();
                        ToastUtil2.showToast(error);
                    }
                });
                updatePresenter.doRequest();
                showLoadingDialog();
            }
        }
    }

    /**
     * Sends the validated fields plus the chosen option's dictId as a new patient. No patient id
     * is set. It counts as saved only when code is 0 and isSucc is true; then BackEvent is posted
     * and the activity finishes. Otherwise the server message, or the error string, is shown as a
     * toast.
     */
    private void savePerson(String name, String idNumber, String phone, int relationIndex) {
        if (addPresenter == null) {
            addPresenter = new SavePatient(this);
        }
        AddPatientReq req= addPresenter.getRequest();
        req.setIdNumber(idNumber);
        req.setName(name);
        req.setPhone(phone);
        app= (MainApplication) getApplication();
        String userId=app.getUserPat().id;
        req.setLoginUserId(userId);
        String dictionariesId= relationshipItems.get(relationIndex).get("dictId");
        req.setDictionariesId(dictionariesId);
        addPresenter.setListener(new SavePatient.ResultListener() {
            @Override
            public void onSuccess(Object o) {
                RelationshipRes res= (RelationshipRes) o;
                if (res!=null){
                    int code=res.getCode();
                    boolean isSucc=res.isSucc();
                    if (code==0&&isSucc){
                        EventBus.getDefault().post(new BackEvent());
                        finish();
                    }else {
                        ToastUtil2.showToast(res.getMsg());
                    }
                }
            }
            @Override
            public void onError(String error) {
                ToastUtil2.showToast(error);
            }
        });
        addPresenter.doRequest();
    }
}
