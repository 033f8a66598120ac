package com.library.baseui.util.other;

import java.util.Calendar;

/**
 * Reads the birthday and sex held in a mainland ID card number (18 digits, or the old 15) and
 * checks the number.
 */
public class IdCardUtil {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECKS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /** Whether the number is well formed: digits, a real birthday and (for 18) the check digit. */
    public static boolean isIdCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        String id = idCard.trim().toUpperCase();
        if (id.matches("\\d{15}")) {
            return birthday(id) != null;
        }
        if (!id.matches("\\d{17}[0-9X]") || birthday(id) == null) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECKS[sum % 11] == id.charAt(17);
    }

    /** Age in whole years today; 0 when the number holds no birthday. */
    public static int getAge(String idCard) {
        int[] birthday = birthday(idCard == null ? "" : idCard.trim());
        if (birthday == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birthday[0];
        int month = now.get(Calendar.MONTH) + 1;
        if (month < birthday[1] || (month == birthday[1] && now.get(Calendar.DAY_OF_MONTH) < birthday[2])) {
            age--;
        }
        return Math.max(age, 0);
    }

    /** "男" or "女" from the sequence digit; "" when the number is too short. */
    public static String getGender(String idCard) {
        if (idCard == null) {
            return "";
        }
        String id = idCard.trim();
        int index = id.length() == 18 ? 16 : id.length() == 15 ? 14 : -1;
        if (index < 0 || !Character.isDigit(id.charAt(index))) {
            return "";
        }
        return (id.charAt(index) - '0') % 2 == 1 ? "男" : "女";
    }

    private static int[] birthday(String id) {
        String date;
        if (id.length() == 18) {
            date = id.substring(6, 14);
        } else if (id.length() == 15) {
            date = "19" + id.substring(6, 12);
        } else {
            return null;
        }
        if (!date.matches("\\d{8}")) {
            return null;
        }
        int year = Integer.parseInt(date.substring(0, 4));
        int month = Integer.parseInt(date.substring(4, 6));
        int day = Integer.parseInt(date.substring(6, 8));
        Calendar calendar = Calendar.getInstance();
        calendar.setLenient(false);
        try {
            calendar.set(year, month - 1, day);
            calendar.getTime();
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (year < 1900 || calendar.after(Calendar.getInstance())) {
            return null;
        }
        return new int[]{year, month, day};
    }
}
