/*
 * Lists a provider's contract service packages, grouped by service nature with base services
 * first, and lets the user apply to sign for the chosen set. ContractServeDocListTask loads the
 * list for the "arg0" extra, and groupServices turns the reply into header and child
 * SignServiceItem rows for SignServiceAdapter, which holds the selection, ids and total price. The
 * first item's hosId then drives ServiceAgreementNewsTask to label the agreement link, and tapping
 * that link fetches the agreement article. Applying sends the adapter's selection through
 * ContractDocApplyTask, whose reply leads to the doctor card and contract list when the total is
 * zero, or to the payment screen otherwise.
 */
package lorletor.ui.activity.service;

import modulebase.net.manager.UserSession;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.library.baseui.util.text.ColorTextUtils;
import com.list.library.adapter.BaseRecyclerAdapter;
import com.list.library.view.tag.TagRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.bean.MBaseWeb;
import modulebase.net.manager.ApiCallback;

import lorletor.R;
import lorletor.net.service.ContractDocApplyTask;
import lorletor.net.service.ContractServeDocListTask;
import lorletor.net.service.ServiceAgreementNewsTask;
import lorletor.net.res.service.ContractDocRecordVo;
import lorletor.net.res.service.ContractServeDocVo;
import lorletor.net.res.service.InformationNews;
import lorletor.ui.activity.pay.MServiceSignPayActivity;
import lorletor.ui.bean.SignServiceItem;
import lorletor.ui.util.PriceFormatter;
import lorletor.ui.sign.service.SignServiceAdapter;

/**
 * des:(服务机构的套餐列表选择)
 */
public class MServiceSelectServiceListActivity extends TitleBarActivity {

    private ContractServeDocListTask docRequest;
    private ContractDocApplyTask applyRequest;

    private TagRecyclerView tagRecyclerView;
    private SignServiceAdapter serviceAdapter;
    private TextView itemPriceTv, serviceAgreementTv;
    private String hosId;
    private ServiceAgreementNewsTask hosRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.mservice_activity_select_list, true);
        showBackIcon();
        applyDarkStyle();
        setBarTextOnly(1, "服务选择");
        // The "arg0" extra is passed to setDocId as the key for the list query.
        hosId = readStringExtra("arg0");
        docRequest = new ContractServeDocListTask(this);
        applyRequest = new ContractDocApplyTask(this);
        hosRequest = new ServiceAgreementNewsTask(this);
        docRequest.setDocId(hosId);
        // onLoadingRetry issues the request, so one call serves both the first load and later
        // retries.
        onLoadingRetry();//加载数据
    }

    @Override
    protected void onLoadingRetry() {
        super.onLoadingRetry();
        docRequest.doRequest();
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        itemPriceTv = (TextView) findViewById(R.id.item_price_tv);
        tagRecyclerView = (TagRecyclerView) findViewById(R.id.recyclerview);
        serviceAgreementTv = (TextView) findViewById(R.id.service_agreement_tv);
        serviceAgreementTv.setOnClickListener(this);
        findViewById(R.id.item_applysign_tv).setOnClickListener(this);
        serviceAgreementTv.setText(ColorTextUtils.getColorText(
                new String[]{"#838788", "#0893ff"},
                new String[]{"签约即表示同意", "签约医生服务协议"}));

        serviceAdapter = new SignServiceAdapter(this, tagRecyclerView);
        serviceAdapter.setupLayout(this, tagRecyclerView, 1);
        serviceAdapter.setOnItemClickListener(new ServiceClickListener());
        tagRecyclerView.setAdapter(serviceAdapter);

        // Keeps the price label in step with the adapter's running total, shown as a yearly price.
        serviceAdapter.setTotalChangedListener(new SignServiceAdapter.OnTotalChangedListener() {
            @Override
            public void onTotalChanged(int total) {
                itemPriceTv.setText("¥" + PriceFormatter.format(total) + "/年");
            }
        });
    }

    @Override
    protected void onBarClick(int position) {
        super.onBarClick(position);
        if (position == R.id.item_applysign_tv) {
            submitSignApply();
        } else if (position == R.id.service_agreement_tv) {
            // Uses the adapter's hosId, which comes from the loaded list; the 3003 reply then
            // opens the article.
            hosRequest.queryNews(serviceAdapter.getHosId());
            hosRequest.doRequest();
            showLoadingDialog();
        }
    }

    //执行申请签约
    private void submitSignApply() {
        // While the adapter lacks a doctor or hospital id, nothing is sent and no message is
        // shown.
        if (TextUtils.isEmpty(serviceAdapter.getDocId()) || TextUtils.isEmpty(serviceAdapter.getHosId())) {
            return;
        }

        applyRequest.setApplyParams(serviceAdapter.getDocId(),
                serviceAdapter.getHosId(), serviceAdapter.getSelectedIds(), serviceAdapter.getTotalPrice());
        applyRequest.doRequest();
        showLoadingDialog();
    }

    //服务项目点击
    class ServiceClickListener implements BaseRecyclerAdapter.OnItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            // Header rows carry no serveDoc, so tapping one does nothing; child rows open that
            // service's presentation screen.
            SignServiceItem item = serviceAdapter.getItem(position);
            ContractServeDocVo doc = item.serveDoc;
            if (doc == null) {
                return;
            }
            //页面内容跳转
            ActivityNavigator.startActivity(MServiceServicePresentationActivity.class, doc);
        }
    }

    @Override
    public void handleServerMessage(int what, Object obj, String msg, String tag) {
        // The base handler runs first; the dismissLoadingDialog call at the end closes the dialog
        // for every reply code.
        super.handleServerMessage(what, obj, msg, tag);
        switch (what) {

            case ApiCallback.WHAT_SUCCEED://服务列表
                List<ContractServeDocVo> list = (List<ContractServeDocVo>) obj;
                // A null or empty list shows the empty state and skips the agreement query.
                if (list == null || list.size() == 0) {
                    showEmpty(true, true);
                    break;
                }
                //赋值
                groupServices(list);
                //执行查询协议
                hosRequest.queryAgreement(list.get(0).hosId);
                hosRequest.doRequest();
                hideLoading();
                break;

            case 3001://申请签约成功
                ContractDocRecordVo docRecord = (ContractDocRecordVo) obj;
                navigateAfterApply(docRecord.id);
                break;

            case 3002://查询医院协议
                // The returned name replaces the second, blue span of the agreement text set in
                // onViewReady.
                String hosName = (String) obj;
                serviceAgreementTv.setText(ColorTextUtils.getColorText(
                        new String[]{"#838788", "#0893ff"},
                        new String[]{"签约即表示同意", hosName}));
                break;

            case 3003://跳转到文章详情
                dismissLoadingDialog();
                InformationNews news = (InformationNews) obj;
                MBaseWeb params = new MBaseWeb();
                params.title = news.title;
                params.htmlCode = news.content;
                // The web screen receives the article body as HTML code, with type 2.
                params.type = 2;
                ActivityNavigator.startActivity(MBaseWebFlyActivity.class, params);
                break;

            default:
                clearLoading();
                break;
        }
        dismissLoadingDialog();
    }

    //组织分组视图
    private void groupServices(List<ContractServeDocVo> serviceVos) {
        if (serviceVos == null || serviceVos.size() == 0) {
            return;
        }


        // Maps each serveNature to its rows: one header row first, then one child row per service
        // in input order.
        Map<String, List<SignServiceItem>> groupMap = new HashMap<>();


        //分组各个类目
        int groupIndex = -1;


        for (int index = 0; index < serviceVos.size(); index++) {

            ContractServeDocVo serviceVo = serviceVos.get(index);
            String serveNature = serviceVo.serveNature;

            //1、先获取serveNature的标签
            if (serveNature == null) {
                // Services with no nature share the empty key and get an empty label from
                // natureLabel.
                serveNature = "";
            }


            //2、对应serveNature大的分组
            List<SignServiceItem> groupValue = groupMap.get(serveNature);
            if (groupValue == null) {
                groupValue = new ArrayList<>();
            }

            //3、首次创建组
            if (groupValue.size() == 0) {
                groupIndex++;
                //分组标签
                SignServiceItem level0 = new SignServiceItem();
                level0.expanded = true;
                level0.showGroupTitle = true;
                level0.groupIndex = groupIndex;
                level0.title = natureLabel(serveNature);
                groupValue.add(level0);
            }

            //4、创建子项
            SignServiceItem level1 = new SignServiceItem();
            level1.serveDoc = serviceVo;
            level1.groupIndex = groupValue.get(0).groupIndex;
            level1.title = natureLabel(serveNature);
            // childIndex is the row count before this child is added, minus the header. For
            // example, natures BASE, EXTEND, BASE give a BASE header in group 0 with children 0
            // and 1, and an EXTEND header in group 1 with child 0.
            level1.childIndex = groupValue.size() - 1;
            //不可选项直接添加到项目
            if (level1.isFixed()) {
                // Rows whose isFixed reports true have their service passed to addService before
                // setItems is called.
                serviceAdapter.addService(serviceVo);
            }
            groupValue.add(level1);

            //5、分组子项
            groupMap.put(serveNature, groupValue);

        }


        List<SignServiceItem> sortedList = new ArrayList<>();

        //6、排序
        Set<String> groupNames = groupMap.keySet();
        // HashMap keys have no defined order; the BASE group is inserted at index 0 so it leads,
        // while the other groups follow in the map's iteration order.
        for (String name : groupNames) {
            List<SignServiceItem> groupValues = groupMap.get(name);
            if ("BASE".equals(name)) {
                //基础服务
                sortedList.addAll(0, groupValues);
            } else {
                sortedList.addAll(groupValues);
            }
        }
        serviceAdapter.setItems(sortedList);
    }

    private String natureLabel(String serveNature) {
        // Only "BASE" and "EXTEND" get labels; any other value, including the empty key, yields an
        // empty title. A null would throw in this switch, which groupServices avoids by mapping
        // null to the empty string.
        switch (serveNature) {
            case "BASE":
                return "基础服务(必选)";

            case "EXTEND":
                return "扩展服务";
        }
        return "";
    }

    //跳转
    private void navigateAfterApply(String contractId) {

        //无需支付
        if (serviceAdapter.getTotalPrice() == 0) {
            ToastUtil2.showToast("申请签约成功");
            //跳转申请完成待医生确定
            ActivityNavigator.startActivityClearTop(UserSession.getActivityClass("MDocCardActivity"),
                    serviceAdapter.getDocId());

            //跳转签约列表
            ActivityNavigator.startActivity(UserSession.getActivityClass("MServiceContractListActivity"));
            return;
        }

        //跳转支付页面
        ActivityNavigator.startActivity(MServiceSignPayActivity.class, new String[]{contractId,
                String.valueOf(serviceAdapter.getTotalPrice())});
    }
}
