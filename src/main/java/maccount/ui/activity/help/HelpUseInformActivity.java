/*
 * Loads the help detail text into this web page itself rather than opening another page.
 * onBeanReady creates the detail request, and for a bean of type 4 it sets the title and selects
 * the usage terms before sending. The reply arrives under code 800 and is loaded as a URL or as
 * HTML.
 */
package maccount.ui.activity.help;

import android.os.Bundle;

import maccount.net.help.HelpDetailsRequest;
import maccount.net.res.help.HelpDetailsRes;

import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.MBaseWeb;

/**
 * Web page for help detail text. The detail request is configured from the MBaseWeb once it is
 * ready.
 */
public class HelpUseInformActivity extends MBaseWebFlyActivity{

    /**
     * Created in onBeanReady, so onLoadingRetry depends on that having run first.
     */
    private HelpDetailsRequest helpDetailRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onBeanReady(MBaseWeb bean) {
        helpDetailRequest = new HelpDetailsRequest(this);
        if(bean.type == 4){
            setBarTextOnly(1,"注册协议");
            helpDetailRequest.requestUsageTerms();
        }
        // Sends the request right away through the same path the retry action uses.
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        helpDetailRequest.doRequest();
    }

    @Override
    public void handleServerMessage(int whatCode, Object resObj, String str, String arg3) {
        dismissLoadingDialog();
        switch (whatCode) {
            case 800:
                HelpDetailsRes helpDetailRes = (HelpDetailsRes) resObj;
                // A null reply shows the empty state instead of loading anything.
                if (helpDetailRes == null) {
                    showEmpty(true, false);
                    break;
                } else {
                    // Both branches load the content field, and a "URL" newsType only decides
                    // whether it is loaded as an address or as markup.
                    if ("URL".equals(helpDetailRes.newsType)) {
                        loadUrl(helpDetailRes.content);
                    } else {
                        loadHtml(helpDetailRes.content);
                    }
                }
                hideLoading();
                break;
            default:
                // Any other code clears the loading state before the base handler runs.
                clearLoading();
                break;
        }
        super.handleServerMessage(whatCode, resObj, str, arg3);
    }
}
