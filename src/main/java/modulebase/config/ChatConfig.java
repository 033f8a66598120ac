/*
 * Holds three chat type codes, 1 to 3, and the "chat_info" key as mutable statics.
 */
package modulebase.config;

public class ChatConfig {

    public static int chatTypeOne = 1;
    public static int chatTypeTwo = 2;
    public static int chatTypeThree = 3;

    public static String CHAT_INFO_KEY = "chat_info";
}
