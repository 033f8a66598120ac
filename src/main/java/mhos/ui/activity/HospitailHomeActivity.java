/*
 * Shows one hospital's home page: address, traffic, phone, featured departments, an HTML
 * introduction and an ad banner. The hospital id comes from "arg0" and a fallback banner URL from
 * "arg1". onLoadingRetry requests the hospital info. Its reply (5867) stores the info and only
 * then requests the ads. The ad reply (11444) builds the banner list and fills every view, so the
 * page shows only once both replies have arrived. The service hotline is fetched on the first tap,
 * cached in helperInfo, and shown in a reused dialog.
 */
package mhos.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.manager.index.HomeAdLoader;
import mhos.net.manager.index.HosInfoLoader;
import mhos.net.res.index.HosInfoRes;
import mhos.net.res.index.SysAdSetting;
import mhos.ui.popup.dialog.HelperInfoDialog;

import modulebase.net.code.CommentRequester;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.view.banner.BannerRl;

/**
 * 功能：医院首页
 */
public class HospitailHomeActivity extends TitleBarActivity {

    private  String hospitalId; //医院id
    /**
     * Used only when the ad reply holds no URLs.
     */
    private  String defaultBanner;//默认轮播图

    HosInfoLoader hospitalPresenter; //医院信息请求
    HosInfoRes hosInfo; //医院信息
    List<String> bannerUrls = new ArrayList<>(); //广告轮播图列表
    HomeAdLoader adPresenter; //广告请求

    private TextView callHelperTv;//服务热线
    private  BannerRl banner; //广告轮播图
    private TextView areaTv; //地址
    private TextView transportTv; //交通
    private TextView phoneTv; //电话
    private TextView deptTv; //特色科室
    private TextView introTv;//医院简介



    private  CommentRequester hotlineRequester;
    private HelperInfoDialog helperDialog;
    /**
     * An empty string means the hotline text is not loaded yet. The tap handler uses this to
     * choose between a request and the dialog.
     */
    private String helperInfo = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_hospitail_home, true);
        showBackIcon();
        setBarTextOnly(1, "医院主页");
        applyDarkStyle();
        hospitalId ="1100000001";
        hospitalId = readStringExtra("arg0");
        defaultBanner = readStringExtra("arg1");
        callHelperTv = (TextView) findViewById(R.id.call_helper_tv);
        banner = (BannerRl) findViewById(R.id.banner_rl); //广告图
        areaTv = (TextView) findViewById(R.id.hos_area_tv);//地址
        transportTv = (TextView) findViewById(R.id.hos_transoprt_tv);//交通
        phoneTv = (TextView) findViewById(R.id.hos_tell_tv);//电话
        deptTv = (TextView) findViewById(R.id.hos_dept_tv);//特色科室
        introTv = (TextView) findViewById(R.id.hos_resum_tv);//简介
        callHelperTv.setOnClickListener(this); //服务热线
        hospitalPresenter = new HosInfoLoader(this); //初始化 医院信息请求
        adPresenter = new HomeAdLoader(this); //初始化广告请求
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        super.onLoadingRetry();
        // The id is set again on every retry, so a retry asks for the same hospital.
        hospitalPresenter.setHosId(hospitalId);
        hospitalPresenter.doRequest();   //请求医院信息
    }

    @Override
    public void handleServerMessage(int what, Object result, String msg, String tag) {
        switch (what) {
            case 5867: //医院信息成功
                hosInfo =(HosInfoRes) result;
                // The ads are requested only after the info arrives, so showHosInfo, called from
                // the ad reply, always finds hosInfo set.
                adPresenter.setHomeAdParams();   //获取广告图
                adPresenter.doRequest();
                break;
            case 11444:  //广告图请求成功
                List<SysAdSetting> urls = (List<SysAdSetting>) result;
                // Cleared first, so a repeated ad reply replaces the URLs instead of appending
                // them.
                bannerUrls.clear();
                for (SysAdSetting url : urls) {
                    bannerUrls.add(url.adUrl);
                }
                // Example: zero ads leaves a one-item list holding defaultBanner, and the banner
                // still gets content.
                if (bannerUrls.isEmpty()) {
                    bannerUrls.add(defaultBanner);
                }
                showHosInfo();
                hideLoading();
                break;
            case 6200: //医院热线电话
                // Closes the loading dialog that the hotline tap opened, then caches and shows the
                // text.
                dismissLoadingDialog();
                helperInfo = (String) result;
                showHelperDialog();
                break;
            case 5324:
                clearLoading();
                break;
        }
        super.handleServerMessage(what, result, msg, tag);
    }

    private void showHosInfo(){
        areaTv.setText(hosInfo.hosAddress); //地址
        transportTv.setText(hosInfo.hosTraffic); //交通
        phoneTv.setText(hosInfo.hosPhone); //电话
        deptTv.setText(hosInfo.characteristicDept);//特色科室
        // hosContent is HTML, so it goes through Html.fromHtml instead of being set as plain text.
        introTv.setText(Html.fromHtml(hosInfo.hosContent)); //简介

        banner.setUrls(bannerUrls); //轮播图
    }

    @Override
    protected void onBarClick(int id) {
        super.onBarClick(id);
        if (R.id.call_helper_tv==id) {
            if (TextUtils.isEmpty(helperInfo)) { //热线信息未加载时先请求
                if (hotlineRequester == null) {
                    hotlineRequester = new CommentRequester(this);
                }
                hotlineRequester.setHotlineKey();
                hotlineRequester.doRequest();
                // The loading dialog stays up until the 6200 reply closes it.
                showLoadingDialog();
            } else {
                showHelperDialog();
            }
        }
    }


    /**
     * 拨打电话
     */
    public void showHelperDialog() {
        // The dialog is built once. Its text is set again on every show, so it always shows the
        // latest helperInfo.
        if (helperDialog == null) {
            helperDialog = new HelperInfoDialog(this);
        }
        helperDialog.setInfo(helperInfo);
        helperDialog.show();
    }
}
