/*
 * Dialog that shows a title, an optional ad image and a list of title-and-content rows. All of
 * these come from setters and are read once in onCreate, so they must be set before the dialog is
 * first shown. Tapping the image or the go button opens iconLink in MBaseWebFlyActivity with the
 * same title and then dismisses. The close icon only dismisses. With no link, or with an owner
 * that is null or finishing, any tap just dismisses.
 */
package dranodor.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import dranodor.R;
import modulebase.common.util.ActivityNavigator;
import modulebase.net.res.check.CheckPHBRes;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.dialog.BaseDialog;
import modulebase.util.image.ImageLoader;

/**
 * 首页的普惠保险弹框：标题、广告图、选项（标题 + 内容）；点广告图或“去看看”打开图标链接，
 * 点关闭收起。setGravity 时显示
 */
public class PopupDialog extends BaseDialog {

    private Activity owner;
    private MainApplication userSession;
    private String title;
    private String adUrl;
    private String iconLink;
    private ArrayList<CheckPHBRes.CheckPHBContent> itemList;

    public PopupDialog(Context context) {
        super(context, modulebase.R.style.WaitingDialog);
    }

    public void setOwner(Activity owner) {
        this.owner = owner;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public void setUserSession(MainApplication userSession) {
        this.userSession = userSession;
    }

    public void setItemList(ArrayList<CheckPHBRes.CheckPHBContent> itemList) {
        this.itemList = itemList;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_popup_phb);
        ((TextView) findViewById(R.id.popup_title_tv)).setText(title == null ? "" : title);
        ImageView adView = (ImageView) findViewById(R.id.popup_ad_iv);
        // A null or empty URL hides the image view entirely.
        if (TextUtils.isEmpty(adUrl)) {
            adView.setVisibility(View.GONE);
        } else {
            ImageLoader.loadImage(getContext(), adUrl, adView);
        }
        LinearLayout items = (LinearLayout) findViewById(R.id.popup_items_ll);
        // A null list shows no rows; a null title or content in an item shows as empty text.
        if (itemList != null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (CheckPHBRes.CheckPHBContent item : itemList) {
                // Inflated against the container without attaching, so the container's layout
                // params apply; addView then attaches it.
                View row = inflater.inflate(R.layout.item_popup_phb, items, false);
                ((TextView) row.findViewById(R.id.item_title_tv)).setText(item.title == null ? "" : item.title);
                ((TextView) row.findViewById(R.id.item_content_tv)).setText(item.content == null ? "" : item.content);
                items.addView(row);
            }
        }
        adView.setOnClickListener(this);
        findViewById(R.id.popup_go_tv).setOnClickListener(this);
        findViewById(R.id.popup_close_iv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close only dismisses; the other two registered views, the image and the go button, try
        // to open the link.
        if (id == R.id.popup_close_iv) {
            dismiss();
            return;
        }
        // Without a link or a live owner activity nothing is opened, but the dialog still closes.
        if (TextUtils.isEmpty(iconLink) || owner == null || owner.isFinishing()) {
            dismiss();
            return;
        }
        MBaseWeb web = new MBaseWeb();
        web.url = iconLink;
        web.title = title;
        web.type = 1;
        ActivityNavigator.startActivity(MBaseWebFlyActivity.class, web);
        // The dialog closes after the web page is started.
        dismiss();
    }
}
