/*
 * Offers a nurse's consultation types (image-text, audio/video and phone) and, after confirmation,
 * opens the chosen consult screen, whose class the host application resolves by name. bindData
 * must run first: it stores the card data and host that onClick relies on, hides the cards for
 * services that are not open, and fills the prices plus the hint lines for all three types.
 * showLocation shows the popup and, when asked, requests the service agreement; onServerEvent
 * stores the reply for the agreement link. Here the agreement box starts ticked, so a user only
 * has to pick a type before confirming.
 */
package dranodor.ui.popup;

import android.app.Activity;
import android.text.Spanned;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.popup.base.ItemSelectDialog;

import com.library.baseui.util.text.ColorTextUtils;
import com.retrofits.net.common.HttpConfig;

import dranodor.R;
import dranodor.net.information.HelpDetailsRequest;
import dranodor.net.res.card.DocCardRes;
import maccount.net.res.help.HelpDetailsRes;

/**
 * 说明：护士问诊
 */
public class NurseConsultPopup extends ItemSelectDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, HttpConfig {

    private TextView imagePrice, videoPrice, imageHint1, imageHint2, imageHint3, videoHint1, videoHint2, videoHint3;
    private TextView imageOption, videoOption, phoneImageOption;
    private TextView confirmButton, agreementText, phoneImagePrice, phoneImageHint1, phoneImageHint2;
    private CheckBox agreementCheck;
    private View videoCard, imageCard, phoneCard;
    /**
     * Follows the checkbox through onCheckedChanged; it is true from initViews onward unless the
     * user unticks the box.
     */
    private boolean agreed;
    private DocCardRes card;
    /**
     * Stays empty until bindData; used in the agreement line and the confirm toast.
     */
    public String agreementTitle = "";
    private HelpDetailsRequest presenter;
    private MainApplication host;
    private MBaseWeb agreement;

    public NurseConsultPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.popup_consult);
        // The popup passes itself to the request. The agreement parsed in onServerEvent is what the
        // agreement link later opens.
        presenter = new HelpDetailsRequest(this);
        imagePrice = findView(R.id.consult_image_price_tv);
        phoneImagePrice = findView(R.id.phone_consult_image_price_tv);
        imageHint1 = findView(R.id.consult_image_hint1_tv);
        imageHint2 = findView(R.id.consult_image_hint2_tv);
        imageHint3 = findView(R.id.consult_image_hint3_tv);
        phoneImageOption = findView(R.id.phone_consult_image_option_tv);
        phoneImageHint1 = findView(R.id.phone_consult_image_hint1_tv);
        phoneImageHint2 = findView(R.id.phone_consult_image_hint2_tv);
        videoHint1 = findView(R.id.consult_video_hint1_tv);
        videoHint2 = findView(R.id.consult_video_hint2_tv);
        videoHint3 = findView(R.id.consult_video_hint3_tv);
        imageOption = findView(R.id.consult_image_option_tv);
        videoPrice = findView(R.id.consult_video_price_tv);
        videoOption = findView(R.id.consult_video_option_tv);
        agreementCheck = findView(R.id.consult_hos_agreement_cb);
        agreementText = findView(R.id.consult_hos_agreement_tv);
        confirmButton = findView(R.id.consult_confirm_tv);
        videoCard = findView(R.id.con_video_card);
        videoCard.setOnClickListener(this);
        imageCard = findView(R.id.con_image_card);
        phoneCard = findView(R.id.phone_image_card);
        phoneCard.setOnClickListener(this);
        imageCard.setOnClickListener(this);
        agreementCheck.setOnCheckedChangeListener(this);
        confirmButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        // The box begins ticked; reading isChecked() back keeps agreed equal to the box whether or
        // not the listener already set it.
        agreementCheck.setChecked(true);
        agreed = agreementCheck.isChecked();
    }

    public void bindData(MainApplication host, DocCardRes docCardRes, String agreementTitle) {
        this.host = host;
        // Null card data closes the popup right away and skips binding, though host is kept.
        if (docCardRes == null) {
            dismiss();
            return;
        }
        this.card = docCardRes;
        this.agreementTitle = agreementTitle;
        imageCard.setVisibility(docCardRes.isOpenConImage() ? View.VISIBLE : View.GONE);
        videoCard.setVisibility(docCardRes.isOpenConVideo() ? View.VISIBLE : View.GONE);
        phoneCard.setVisibility(docCardRes.isOpenConPhone() ? View.VISIBLE : View.GONE);

        int imageCount = docCardRes.getConImgeCount();
        String image = docCardRes.getConImagePrice();
        if (imageCount > 0) {
            imagePrice.setText(image);
        } else {
            imagePrice.setText(image);
        }
        phoneImagePrice.setText(docCardRes.getConPhonePrice());
        String s1 = "1.咨询", s2 = "最长48小时", s3 = "，逾期自动结束。", s34 = "", s4 = "请尽量将您的问题一次性提出。";
        // Each color string styles the text segment at the same index: s2 and the empty s34 get
        // the blue, and the others get gray.
        Spanned imageHintS1 = ColorTextUtils.getColorText(new String[]{"#333333", "#37A7FF", "#333333", "#37A7FF", "#333333"}, new String[]{s1, s2, s3, s34, s4});
        imageHint1.setText(imageHintS1);
        imageHint2.setText("2.若护士24小时未回复，将为您自动退款。");
        imageHint3.setVisibility(View.GONE);

        videoPrice.setText(docCardRes.getConVideoPrice());
        Spanned videoHint1S = ColorTextUtils.getColorText("#37A7FF", "1.护士会为您安排音/视频咨询时间，如需取消请提前联系客服申请退款。", 16, 32);
        videoHint1.setText(videoHint1S);
        videoHint2.setText("2.免费附带图文咨询，您可用于补充资料等，请谨慎使用。");
        videoHint3.setVisibility(View.GONE);

        // The phone card gets its own two hint lines, set as plain text without coloring.
        phoneImageHint1.setText("1.护士会为您安排咨询时间，如需取消请提前联系客服申请退款。");
        phoneImageHint2.setText("2.免费附带图文咨询，您可用于补充资料等，请谨慎使用。");

        // A gray lead-in, then the title in book-title marks in blue.
        Spanned agreementS1 = ColorTextUtils.getColorText(new String[]{"#333333", "#37A7FF"}, new String[]{"我已阅读并同意", "《" + agreementTitle + "》"});
        agreementText.setText(agreementS1);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.agreed = isChecked;
    }

    /**
     * Stays -1 until a card is picked, then holds 0, 1 or 2 for image-text, audio/video or phone.
     * Any later valid pick replaces it.
     */
    private int selectedType = -1;//0图片，1视频,2打电话

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Card clicks are matched by view id. Each one checks the card data again and, when that
        // service is closed, shows a toast and keeps the old choice.
        if (id == R.id.con_image_card) {
            if (!card.isOpenConImage()) {
                ToastUtil2.showToast("护士没有开通图文咨询");
                return;
            }
            selectedType = 0;
            imageOption.setSelected(true);
            videoOption.setSelected(false);
            phoneImageOption.setSelected(false);
            // Choosing a type recolors the confirm button an opaque blue, and no path shown here
            // changes it back.
            confirmButton.setBackgroundColor(0xFF0893FF);
        } else if (id == R.id.phone_image_card) {
            if (!card.isOpenConPhone()) {
                ToastUtil2.showToast("护士没有开通电话咨询");
                return;
            }
            selectedType = 2;
            imageOption.setSelected(false);
            videoOption.setSelected(false);
            phoneImageOption.setSelected(true);
            confirmButton.setBackgroundColor(0xFF0893FF);
        } else if (id == R.id.con_video_card) {
            if (!card.isOpenConVideo()) {
                ToastUtil2.showToast("护士没有开通音/视频咨询");
                return;
            }
            selectedType = 1;
            imageOption.setSelected(false);
            phoneImageOption.setSelected(false);
            videoOption.setSelected(true);
            confirmButton.setBackgroundColor(0xFF0893FF);
        } else if (id == R.id.consult_hos_agreement_tv) {
            // agreement stays null until a reply arrives, for example while the request is pending
            // or when showLocation ran with need false.
            if (agreement == null) {
                ToastUtil2.showToast("协议异常");
                return;
            }
            ActivityNavigator.startActivity(MBaseWebFlyActivity.class, agreement);
        } else if (id == R.id.consult_confirm_tv) {
            // Because the box is ticked by default, this toast appears only after the user unticks
            // it.
            if (!agreed) {
                ToastUtil2.showToast("请您先同意《" + agreementTitle + "》");
                return;
            }
            if (selectedType == -1) {
                ToastUtil2.showToast("请选择咨询类型");
                return;
            }
            // The popup is dismissed first, then the next screen starts.
            dismiss();
            if (selectedType == 0) {
                // host resolves the screen class by name. Image-text takes "1" followed by the id
                // and name from the card; video and phone take only the id and name.
                ActivityNavigator.startActivity(host.getActivityClass("MDocConsultQuickActivity"), new String[]{"1", card.getDocId(), card.getDocName()});
            } else if (selectedType == 1) {
                ActivityNavigator.startActivity(host.getActivityClass("MDocConsultVideoQuickActivity"), new String[]{card.getDocId(), card.getDocName()});
            } else if (selectedType == 2) {
                ActivityNavigator.startActivity(host.getActivityClass("MDocConsultPhoneQuickActivity"), new String[]{card.getDocId(), card.getDocName()});
            }
        }
    }

    /**
     * Displays the popup at the given gravity and asks for the fixed-name agreement only when need
     * is true; doRequest starts the call whose result reaches onServerEvent.
     */
    public void showLocation(int gravity, boolean need) {
        super.showLocation(gravity);
        if (need) {
            presenter.loadNewsList("咨询服务协议");
            presenter.doRequest();
        }
    }

    @Override
    public void onServerEvent(int what, Object data, String msg, String tag) {
        // The event code, message and tag are not checked, so every reply overwrites the stored
        // agreement.
        HelpDetailsRes result = (HelpDetailsRes) data;
        // A new MBaseWeb is made on every reply with data. A null result leaves agreement null,
        // so the link shows the error toast.
        agreement = result == null ? null : new MBaseWeb();
        if (result != null) {
            // newsType "URL" gives a link entry, type 1 with sourceUrl; anything else, null
            // included, gives type 2 with the HTML content.
            if ("URL".equals(result.newsType)) {
                agreement.url = result.sourceUrl;
                agreement.title = result.title;
                agreement.type = 1;
            } else {
                agreement.htmlCode = result.content;
                agreement.type = 2;
                agreement.title = result.title;
            }
        }
    }

    @Override
    public void onProgress(int what, String url, String path, long total, long current) {

    }

}
