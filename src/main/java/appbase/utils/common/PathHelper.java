package appbase.utils.common;

import modulebase.common.utils.AppInfo;

/** Where the launch picture is kept: when the file is there, the launch shows it. */
public class PathHelper {

    public static String getPath() {
        return AppInfo.getInstance().getFileDir() + "launch_image.png";
    }
}
