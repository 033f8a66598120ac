/*
 * Runs a registration step built around a server image captcha: the user enters a phone number,
 * requests a captcha image, types its answer and accepts the agreement, then the answer is
 * verified and MAccountRegisterDataActivity opens. Clicks on the refresh, next and agreement views
 * are handled in onBarClick, and all server replies come back to onServerEvent. The businessId
 * from the image reply must be sent with the answer. The verify reply supplies the cid handed to
 * the next screen, together with the phone and answer stored in fields.
 */
package maccount.ui.activity.account;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import maccount.R;
import maccount.net.help.CodeImageRequest;
import maccount.net.help.VerifyCodeImageRequest;
import maccount.net.req.account.MAccountRegisterReq;
import maccount.net.res.help.CodeImageRes;
import maccount.net.res.help.VarifyCodeImageRes;
import maccount.ui.activity.help.HelpUseInformActivity;

import modulebase.common.util.ActivityNavigator;
import com.library.baseui.util.date.DateUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.net.code.CommentRequester;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.bean.MBaseWeb;
import modulebase.utils.image.BitmapUtil;

public class MAccountRegisterActivity2 extends TitleBarActivity {

    private EditText phoneEdit;

    private EditText codeEdit;

    private View codeHintView;

    private View imageCodeLayout;

    private ImageView codeImage;

    private View nextButton;

    private TextView refreshButton;

    /**图片验证码的id*/
    private String businessId;

    //服务条款开始
    private View agreementLayout;

    private TextView protocolText;

    private CheckBox agreeCheck;

    /**
     * 协议关键字
     */
    private CommentRequester presenter;
    //服务条款结束

    /**
     * 输入的手机号
     */
    private String phone;

    /**
     * 输入的验证码
     */
    private String captcha;

    /**
     * Agreement text, empty until the 6200 reply arrives, so the agreement toast may show only its
     * prefix.
     */
    String protocolContent="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maccount_register2);
        showBackIcon();
        applyDarkStyle();
        setBarTextOnly(1, "新用户注册");

        phoneEdit=findViewById(R.id.et_phone);
        codeEdit=findViewById(R.id.et_code);
        codeHintView=findViewById(R.id.tv_ccc);
        imageCodeLayout=findViewById(R.id.rl_code);
        codeImage=findViewById(R.id.iv_code);
        nextButton=findViewById(R.id.tv_next);
        refreshButton=findViewById(R.id.tv_refresh);
        agreementLayout=findViewById(R.id.ll_bjyh);

        refreshButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        //服务条款及相关操作
        protocolText=findViewById(R.id.protocol_tv);
        protocolText.setOnClickListener(this);
        agreeCheck=findViewById(R.id.checkBox);
        //手机号
        phone=readStringExtra("arg0");
        if(!TextUtils.isEmpty(phone)){
            phoneEdit.setText(phone);
            // Moves the cursor to the end of the pre-filled number.
            int endIndex = phone.length();//末尾所在的下标
            phoneEdit.setSelection(endIndex);
        }

        //获取注册服务条款的key
        presenter = new CommentRequester(this);
        presenter.setRegistAgreementKey();
        presenter.doRequest();
        // Dismissed in onServerEvent once the agreement reply arrives.
        showLoadingDialog();
    }

    @Override
    protected void onBarClick(int id) {
        // The phone check only requires at least 11 characters after trimming. A 10-character
        // entry is rejected, while any 11 characters pass.
        if(id==R.id.tv_refresh){
            phone=phoneEdit.getText().toString().trim();

            if(TextUtils.isEmpty(phone)||phone.length()<11){
                ToastUtil2.showToast("请填写正确的手机号码");
                return;
            }
            //请求图片验证码
            CodeImageRequest imageRequest = new CodeImageRequest(MAccountRegisterActivity2.this);
            imageRequest.requestCodeImage(phone);
            imageRequest.doRequest();
            showLoadingDialog();
            // Returning here keeps the base handler from also getting this click. The agreement
            // branch, by contrast, falls through to super.onBarClick.
            return;
        }else if(id==R.id.tv_next){
            //检测验证码
            phone=phoneEdit.getText().toString().trim();
            captcha=codeEdit.getText().toString().trim();

            // Checks run in order: phone, answer, then agreement. businessId is whatever the
            // latest 8002 reply set, and is null if no image has been fetched.
            if(TextUtils.isEmpty(phone)||phone.length()<11){
                ToastUtil2.showToast("请填写正确的手机号码");
                return;
            }
            if(TextUtils.isEmpty(captcha)){
                ToastUtil2.showToast("请填写正确的验证结果");
                return;
            }

            //检测：未勾选无法进行下一步
            if(!agreeCheck.isChecked()){
                ToastUtil2.showToast("您必须同意"+protocolContent);
                return;
            }

            //调整下一步之前，需要校验参数
            VerifyCodeImageRequest verifyRequest = new VerifyCodeImageRequest(this);
            // The reply arrives as request code 8003 in onServerEvent.
            verifyRequest.verify(phone,businessId,captcha);
            verifyRequest.doRequest();
            showLoadingDialog();
            return;
        }else if(id==R.id.protocol_tv){
            MBaseWeb p = new MBaseWeb();
            p.type = 4;
            ActivityNavigator.startActivity(HelpUseInformActivity.class, p);
        }
        super.onBarClick(id);
    }

    @Override
    public void onServerEvent(int requestCode, Object obj, String msg, String tag) {
        switch (requestCode){//注册服务条款
            case 6200:
                protocolContent = obj.toString();
                protocolText.setText(protocolContent);
                break;
            case 8002:
                // Stores the captcha id for the later verify call, decodes the Base64 image, and
                // reveals the captcha, hint, agreement and next views along with the refresh
                // label.
                CodeImageRes codeRes = (CodeImageRes) obj;
                businessId = codeRes.businessId;
                Bitmap preBitmap = BitmapUtil.base64ToBitmap(codeRes.image);
                codeImage.setImageBitmap(preBitmap);
                refreshButton.setText("刷新图形验证码");
                agreementLayout.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
                imageCodeLayout.setVisibility(View.VISIBLE);
                codeHintView.setVisibility(View.VISIBLE);
                break;
            case 8003://调用验证码的结果
                // Reaching 8003 is treated as a successful check. The cid from the reply is paired
                // with the phone and answer captured at the last next click. This activity is not
                // finished, so it stays below the data screen.
                VarifyCodeImageRes verifyRes = (VarifyCodeImageRes) obj;
                //验证成功
                MAccountRegisterReq req = new MAccountRegisterReq();
                req.captcha = captcha;
                req.cid = verifyRes.cid;
                req.phone = phone;
                ActivityNavigator.startActivity(MAccountRegisterDataActivity.class, req);
                break;
        }
        // Dismissed for every request code, including ones not handled above.
        dismissLoadingDialog();
        super.onServerEvent(requestCode, obj, msg, tag);
    }
}
