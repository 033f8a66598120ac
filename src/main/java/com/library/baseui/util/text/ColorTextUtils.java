package com.library.baseui.util.text;

import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * Text helpers: coloured text, prices, masked numbers and simple input checks.
 */
public class ColorTextUtils {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern KEYWORD = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9 ·.()（）-]+$");

    /**
     * Each text in the colour at the same place. A colour slot that holds no colour (e.g. "" or a
     * name) is shown as plain text in front of its text. Texts may hold HTML such as &lt;br&gt;.
     */
    public static Spanned getColorText(String[] colors, String[] texts) {
        StringBuilder html = new StringBuilder();
        int n = texts == null ? 0 : texts.length;
        for (int i = 0; i < n; i++) {
            String color = colors != null && i < colors.length ? colors[i] : null;
            String text = texts[i] == null ? "" : texts[i];
            String c = toColor(color);
            if (c == null) {
                html.append(color == null ? "" : color).append(text);
            } else {
                html.append("<font color='").append(c).append("'>").append(text).append("</font>");
            }
        }
        return fromHtml(html.toString());
    }

    /**
     * Pairs of texts: each name (texts[i]) is followed by its value (values[i]); names take the
     * first colour and values the second (or the first when there is one).
     */
    public static Spanned getColorText(String[] texts, String[] values, String[] colors) {
        int n = Math.max(texts == null ? 0 : texts.length, values == null ? 0 : values.length);
        String nameColor = colors != null && colors.length > 0 ? colors[0] : "";
        String valueColor = colors != null && colors.length > 1 ? colors[1] : nameColor;
        String[] c = new String[n * 2];
        String[] t = new String[n * 2];
        for (int i = 0; i < n; i++) {
            c[2 * i] = nameColor;
            t[2 * i] = texts != null && i < texts.length ? texts[i] : "";
            c[2 * i + 1] = valueColor;
            t[2 * i + 1] = values != null && i < values.length ? values[i] : "";
        }
        return getColorText(c, t);
    }

    /** The text with the characters from start to end (both included) in the colour. */
    public static Spanned getColorText(String color, String text, int start, int end) {
        if (text == null) {
            text = "";
        }
        SpannableString span = new SpannableString(text);
        String c = toColor(color);
        int from = Math.max(0, start);
        int to = Math.min(text.length(), end + 1);
        if (c != null && from < to) {
            span.setSpan(new ForegroundColorSpan(Color.parseColor(c)), from, to,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * An amount in yuan (number or numeric text) with two decimals, e.g. "12.50"; no amount gives
     * "0.00". Callers put the currency sign or 元 around it.
     */
    public static String formatPrice(Object amount) {
        BigDecimal value;
        try {
            value = amount == null ? BigDecimal.ZERO : new BigDecimal(String.valueOf(amount).trim());
        } catch (NumberFormatException e) {
            value = BigDecimal.ZERO;
        }
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    /** Search words: Chinese, letters, digits and a few marks only. */
    public static boolean isValidKeyword(String keyword) {
        return keyword != null && !keyword.trim().isEmpty() && KEYWORD.matcher(keyword.trim()).matches();
    }

    /** The text with all but the first keepStart and last keepEnd characters as '*'. */
    public static String mask(String text, int keepStart, int keepEnd) {
        if (text == null) {
            return "";
        }
        if (text.length() <= keepStart + keepEnd) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.substring(0, keepStart));
        for (int i = keepStart; i < text.length() - keepEnd; i++) {
            sb.append('*');
        }
        return sb.append(text.substring(text.length() - keepEnd)).toString();
    }

    /** A name with only its first character shown, e.g. "张**". */
    public static String maskName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "匿名";
        }
        return mask(name, 1, 0);
    }

    /** Shows the patient card number, or that there is none. */
    public static void showCardNo(String cardNo, TextView view) {
        if (view == null) {
            return;
        }
        view.setText(TextUtils.isEmpty(cardNo) ? "暂无就诊卡" : cardNo);
    }

    private static String toColor(String color) {
        if (color == null) {
            return null;
        }
        String c = color.trim();
        while (c.startsWith("#")) {
            c = c.substring(1);
        }
        if (!c.matches("[0-9A-Fa-f]{6}|[0-9A-Fa-f]{8}")) {
            return null;
        }
        return "#" + c;
    }

    private static Spanned fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
