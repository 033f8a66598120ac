package modulebase.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import modulebase.ui.activity.BaseApplication;

/**
 * Values kept across starts in the app's preferences. Texts are kept as they are; other values
 * (lists, arrays, beans) are kept whole and come back as the same type.
 */
public class PrefUtil {

    private static final String FILE = "app_pref";
    private static final String SERIAL = "\u0001ser:";
    private static final String JSON = "\u0001json:";

    /** The phone number last used to sign in or register (filled in on the login screens). */
    public static final String KEY_PHONE = "phone";
    public static final String PHONE = KEY_PHONE;
    public static final String KEY_PASSWORD = "password";
    public static final String PASSWORD = KEY_PASSWORD;
    /** The login token; empty when logged out. */
    public static final String KEY_TOKEN = "token";
    public static final String KEY_USER = "user";
    public static final String KEY_LOGIN_INFO = "login_info";
    public static final String KEY_TIPS_AGREED = "tips_agreed";
    public static final String SMS_CODE_KEY = "sms_code";
    /** The consult price list of the doctor home, written by the home and read by the price popup. */
    public static final String KEY_PRICES = "consult_prices";
    public static final String PREF_KEY = KEY_PRICES;
    public static final String KEY_CONSULT_PRICE = KEY_PRICES;
    public static final String KEY_DOC_HOME = "doc_home";
    public static final String INDEX_DATA = "index_data";
    public static final String ORDER_INFO = "order_info";
    public static final String INVOICE_KEY = "invoice";
    /** The invoice details last entered for a drug order, offered again on the next order. */
    public static final String KEY_ORDER_INVOICE = "order_invoice";
    public static final String KEY_INVOICE_CACHE = KEY_ORDER_INVOICE;
    /** Doctor search history. */
    public static final String searchHistoryKey = "doc_search_history";
    /** Drug search history. */
    public static final String SEARCH_HISTORY_KEY = "drug_search_history";

    private static SharedPreferences prefs() {
        return BaseApplication.appContext.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** Keeps value under key; null removes it. */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            editor.putString(key, encode(value));
        }
        editor.apply();
    }

    /** The value kept under key, as it was put; null when there is none. */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key) {
        String text = prefs().getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            return (T) decode(text);
        } catch (Exception e) {
            return null;
        }
    }

    private static String encode(Object value) {
        if (value instanceof Serializable) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(value);
                out.close();
                return SERIAL + Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
            } catch (Exception e) {
                // a field that cannot be serialised: fall back to JSON below
            }
        }
        return JSON + value.getClass().getName() + "\n" + new Gson().toJson(value);
    }

    private static Object decode(String text) throws Exception {
        if (text.startsWith(SERIAL)) {
            byte[] bytes = Base64.decode(text.substring(SERIAL.length()), Base64.NO_WRAP);
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        }
        if (text.startsWith(JSON)) {
            String rest = text.substring(JSON.length());
            int nl = rest.indexOf('\n');
            Class<?> type = Class.forName(rest.substring(0, nl));
            return new Gson().fromJson(rest.substring(nl + 1), type);
        }
        return text;
    }
}
