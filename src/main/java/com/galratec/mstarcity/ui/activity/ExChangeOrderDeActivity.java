/*
 * Shows one exchange order's details from the Serializable extra "bean": service and department
 * names, appointment time, order number, patient name and masked phone, star cost, status and two
 * images. When the extra is absent the views keep their layout defaults. The status string decides
 * two things: "0" hides the QR code and "2" shows the audit reason row.
 */
package com.galratec.mstarcity.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import modulebase.ui.base.TitleBarActivity;
import lib.utils.common.CommonUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galratec.mstarcity.R;
import com.galratec.mstarcity.net.res.ExchangeOrderListRes;

import modulebase.util.image.ImageLoader;
import com.library.baseui.util.text.ColorTextUtils;
import com.library.baseui.util.date.DateUtil;

public class ExChangeOrderDeActivity extends TitleBarActivity {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_pat_name)
    TextView tvPatName;
    @BindView(R.id.tv_pat_phone)
    TextView tvPatPhone;
    @BindView(R.id.tv_star)
    TextView tvStar;
    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.ll_reason)
    LinearLayout llReason;
    @BindView(R.id.tv_dep)
    TextView tvDep;
    @BindView(R.id.iv_de)
    ImageView ivDe;
    @BindView(R.id.tv_createTime)
    TextView tvCreateTime;
    private ExchangeOrderListRes.ExchangeOrderObj orderObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_order_de);
        initStatusBar();
        initTitleBar();
        setBarTextOnly(1, "兑换订单详情");
        setBarTextOnly(2, "");

        // Bound after setContentView, because the lookups need the content that call installs; the
        // returned Unbinder is not kept.
        ButterKnife.bind(this);

        orderObj = (ExchangeOrderListRes.ExchangeOrderObj) getIntent().getSerializableExtra("bean");
        if (null != orderObj) {
            tvCreateTime.setText(DateUtil.formatTime(orderObj.createTime));
            tvName.setText(orderObj.serviceName);
            // Date and time are joined with one space; a null part appears as the text null.
            String time = orderObj.appointmentDate + " " + orderObj.appointmentTime;
            tvTime.setText(time);
            tvOrderNum.setText(orderObj.orderNumber);
            tvPatName.setText(orderObj.patName);
            tvPatPhone.setText(ColorTextUtils.mask(orderObj.patMobile, 3, 4));
            tvStar.setText(orderObj.exchangeStar+"");
            // TextUtils.equals accepts null, so a missing status shows the QR code and hides the
            // reason row.
            if (TextUtils.equals("0", orderObj.status)) {
                ivQrcode.setVisibility(View.GONE);
            } else {
                ivQrcode.setVisibility(View.VISIBLE);
            }

            tvOrderStatus.setText(orderObj.statusDesc+"");
            if (TextUtils.equals("2",orderObj.status)){
                llReason.setVisibility(View.VISIBLE);
                tvReason.setText(orderObj.auditReason);
            }else{
                llReason.setVisibility(View.GONE);
            }
            tvDep.setText(orderObj.departName);
            // The QR image is loaded whether or not status hid its view.
            ImageLoader.loadImage(this, orderObj.qrcodeUrl, R.mipmap.default_image, ivQrcode);
            ImageLoader.loadImage(this, orderObj.thumbnailUrl, R.mipmap.default_image, ivDe);
        }
    }

    @Override
    protected void onRightClick() {
        finish();
    }
}
