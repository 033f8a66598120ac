package modulebase.util.common;

import modulebase.R;

/**
 * Gender codes as the server sends them ("M"/"F", also "1"/"2" and 男/女): the text and the
 * default avatar.
 */
public class GenderUtil {

    /** The default avatar when the gender is not known. */
    public static int getDefaultAvatar() {
        return R.drawable.default_avatar_man;
    }

    public static int getDefaultAvatar(String gender) {
        return isWoman(gender) ? R.drawable.default_avatar_woman : R.drawable.default_avatar_man;
    }

    /** "男", "女", or "" when unknown. */
    public static String getGenderText(String gender) {
        if (isWoman(gender)) {
            return "女";
        }
        if ("M".equalsIgnoreCase(gender) || "1".equals(gender) || "男".equals(gender)) {
            return "男";
        }
        return "";
    }

    private static boolean isWoman(String gender) {
        return "F".equalsIgnoreCase(gender) || "2".equals(gender) || "女".equals(gender);
    }
}
