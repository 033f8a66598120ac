/*
 * Shows a help list whose contents depend on the "arg0" extra: "1" gives five fixed local titles
 * and "2" loads a guide list from the server. Tapping one of three agreement titles fetches a link
 * through UserAgreementList and opens it in a web page. Tapping any other item sends a detail
 * request, by id or by title, and its 800 reply becomes a URL or HTML page. List replies arrive as
 * WHAT_SUCCEED and replace the adapter items. The page registers on EventBus in onCreate,
 * unregisters in onDestroy and finishes on a LogoutEvent.
 */
package maccount.ui.activity.help;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import maccount.R;
import maccount.net.help.HelpDetailsRequest;
import maccount.net.help.HelpListRequest;
import maccount.net.res.help.HelpDetailsRes;
import maccount.net.res.help.HelpRes;
import maccount.ui.adapter.HelpAdapter;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.net.check.UserAgreementList;
import modulebase.net.res.check.CheckPrivateUrlRes;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.activity.MBaseWebFlyActivity2;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.event.LogoutEvent;
import modulebase.net.manager.ApiCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HelpActivity extends TitleBarActivity implements AdapterView.OnItemClickListener {

    /**
     * Holds the "arg0" extra. Only "1" and "2" set a title and fill the list, and any other value
     * leaves the list empty with no request sent.
     */
    private String pageType;
    private HelpAdapter helpAdapter;
    /**
     * Both requests report back to handleServerMessage, the list request as WHAT_SUCCEED and the
     * detail request as 800.
     */
    private HelpListRequest helpListRequest;
    private HelpDetailsRequest helpDetailRequest;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.mbase_view_list, true);
        showBackIcon();
        applyDarkStyle();

        listView = findViewById(R.id.lv);
        helpAdapter = new HelpAdapter();
        listView.setOnItemClickListener(this);
        listView.setAdapter(helpAdapter);

        helpListRequest = new HelpListRequest(this);
        helpDetailRequest = new HelpDetailsRequest(this);

        pageType = readStringExtra("arg0");
        if("1".equals(pageType)){
            setBarTextOnly(1,"关于");
            showLocalList();
        }
        if("2".equals(pageType)){
            setBarTextOnly(1,"就医指南");
            // requestGuideList only configures the request; onLoadingRetry then sends it through
            // the same path the retry action uses.
            helpListRequest.requestGuideList();
            onLoadingRetry();
        }

        EventBus.getDefault().register(this);
    }

    /**
     * The local items carry only a title and no id. Tapping one of the two that onItemClick does
     * not match by title therefore ends in a detail request by title.
     */
    private void showLocalList(){
        List<HelpRes> list = new ArrayList();
        HelpRes helpRes = new HelpRes();
        helpRes.title = "关于我们";
        list.add(helpRes);
        HelpRes helpRes1 = new HelpRes();
        helpRes1.title = "使用条款";
        list.add(helpRes1);
        HelpRes helpRes2 = new HelpRes();
        helpRes2.title = "隐私政策";
        list.add(helpRes2);
        HelpRes helpRes3 = new HelpRes();
        helpRes3.title = "用户协议";
        list.add(helpRes3);
        HelpRes resDis = new HelpRes();
        resDis.title = "免责声明";
        list.add(resDis);
        helpAdapter.setItems(list);
        // The list is filled synchronously, so the loading state is cleared at once without
        // waiting for a reply.
        hideLoading();
    }

    @Override
    protected void onLoadingRetry() {
        helpListRequest.doRequest();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // helpId is empty for local items, which decides between a lookup by id and one by title
        // below.
        HelpRes item = helpAdapter.getItem(position);
        String helpId = item.id;
        // The three agreement titles are matched by exact text. Each branch builds its own
        // UserAgreementList and reads a different field of the same reply type.
        if("免责声明".equals(item.title)){
            UserAgreementList agreementRequest = new UserAgreementList(this);
            agreementRequest.setListener(new UserAgreementList.UserAgreementListener() {
                @Override
                public void onSuccess(Object res) {
                    CheckPrivateUrlRes obj = (CheckPrivateUrlRes) res;
                    // Code 0 is treated as success. Otherwise the server message is shown, and
                    // concatenating with an empty string turns a null message into the text
                    // "null".
                    if (obj.code == 0) {
                        // The disclaimer link opens in MBaseWebFlyActivity as type 1, the URL form
                        // of MBaseWeb, as the user agreement does too.
                        CheckPrivateUrlRes.PriUrlObj url = obj.obj.disclaimersInfo;
                        if (url != null) {
                            String webUrl = url.url;
                            String title = url.name;
                            MBaseWeb bean = new MBaseWeb();
                            bean.url = webUrl;
                            bean.title = title;
                            bean.type = 1;
                            ActivityNavigator.startActivity(MBaseWebFlyActivity.class, bean);
                        } else {
                            ToastUtil2.showToast("服务器繁忙，请稍候再试！");
                        }
                    } else {
                        ToastUtil2.showToast("" + obj.msg);
                    }
                }

                @Override
                public void onError(String msg) {
                    ToastUtil2.showToast("" + msg);
                }
            });
            agreementRequest.doRequest();
        }
        else if("隐私政策".equals(item.title)){
            UserAgreementList agreementRequest = new UserAgreementList(this);
            agreementRequest.setListener(new UserAgreementList.UserAgreementListener() {
                @Override
                public void onSuccess(Object res) {
                    CheckPrivateUrlRes obj = (CheckPrivateUrlRes) res;
                    if (obj.code == 0) {
                        // The privacy policy link opens in MBaseWebFlyActivity2, unlike the other
                        // two agreements.
                        CheckPrivateUrlRes.PriUrlObj url = obj.obj.privacyAgreementInfo;
                        if (url != null) {
                            String webUrl = url.url;
                            String title = url.name;
                            MBaseWeb bean = new MBaseWeb();
                            bean.url = webUrl;
                            bean.title = title;
                            bean.type = 1;
                            ActivityNavigator.startActivity(MBaseWebFlyActivity2.class, bean);
                        } else {
                            ToastUtil2.showToast("服务器繁忙，请稍候再试！");
                        }
                    } else {
                        ToastUtil2.showToast("" + obj.msg);
                    }
                }

                @Override
                public void onError(String msg) {
                    ToastUtil2.showToast("" + msg);
                }
            });
            agreementRequest.doRequest();
        }
        else if("用户协议".equals(item.title)){
            UserAgreementList agreementRequest = new UserAgreementList(this);
            agreementRequest.setListener(new UserAgreementList.UserAgreementListener() {
                @Override
                public void onSuccess(Object res) {
                    CheckPrivateUrlRes obj = (CheckPrivateUrlRes) res;
                    if (obj.code == 0) {
                        // Same handling as the disclaimer branch, reading the user agreement entry
                        // instead.
                        CheckPrivateUrlRes.PriUrlObj url = obj.obj.userAgreementInfo;
                        if (url != null) {
                            String webUrl = url.url;
                            String title = url.name;
                            MBaseWeb bean = new MBaseWeb();
                            bean.url = webUrl;
                            bean.title = title;
                            bean.type = 1;
                            ActivityNavigator.startActivity(MBaseWebFlyActivity.class, bean);
                        } else {
                            ToastUtil2.showToast("服务器繁忙，请稍候再试！");
                        }
                    } else {
                        ToastUtil2.showToast("" + obj.msg);
                    }
                }

                @Override
                public void onError(String msg) {
                    ToastUtil2.showToast("" + msg);
                }
            });
            agreementRequest.doRequest();
        } else {
            // Items with an id get a detail request by id, and the others a news lookup by their
            // title. The loading dialog shown before sending is closed in handleServerMessage.
            if (!TextUtils.isEmpty(helpId)) {
                helpDetailRequest.requestDetail(helpId);
            } else {
                helpDetailRequest.requestNewsList(item.title);
            }
            showLoadingDialog();
            helpDetailRequest.doRequest();
        }
    }

    @Override
    public void handleServerMessage(int whatCode, Object resObj, String str, String arg3) {
        // Closed for every reply, since both the list and the detail requests can have shown it.
        dismissLoadingDialog();
        switch (whatCode) {
            case ApiCallback.WHAT_SUCCEED:
                // The list reply is used as a raw List, and its elements must be HelpRes because
                // onItemClick reads them as such.
                List dataList = (List) resObj;
                helpAdapter.setItems(dataList);
                hideLoading();
                break;
            case 800:
                // Code 800 is the detail reply. A null reply shows a toast and opens nothing.
                HelpDetailsRes helpDetailRes = (HelpDetailsRes) resObj;

                MBaseWeb bean = new MBaseWeb();
                if (helpDetailRes == null) {
                    ToastUtil2.showToast("暂无信息");
                    break;
                } else {
                    // A "URL" newsType opens sourceUrl as type 1, and any other value, null
                    // included, renders content as HTML with type 2.
                    if ("URL".equals(helpDetailRes.newsType)) {
                        bean.url = helpDetailRes.sourceUrl;
                        bean.title = helpDetailRes.title;
                        bean.type = 1;
                    } else {
                        bean.htmlCode = helpDetailRes.content;
                        bean.type = 2;
                        bean.title = helpDetailRes.title;
                    }
                }
                ActivityNavigator.startActivity(MBaseWebFlyActivity.class, bean);

                break;
            default:
                // Any other code clears the loading state, then the base handler runs below.
                clearLoading();
                break;
        }
        super.handleServerMessage(whatCode, resObj, str, arg3);
    }

    /**
     * Delivered on the main thread because it finishes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(LogoutEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
