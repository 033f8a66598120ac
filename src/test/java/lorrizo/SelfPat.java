package lorrizo;

import com.google.gson.JsonObject;

import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.MainApplication;

/**
 * 就诊人测试共用：App 持有种子用户（id "1"）和他本人的默认档案。
 */
final class SelfPat {

    private SelfPat() {
    }

    static void hold(JsonObject user) {
        UserPat pat = new UserPat();
        pat.id = "1";
        pat.patName = user.get("patName").getAsString();
        IllPatRes self = new IllPatRes();
        self.id = "1";
        self.patId = "1";
        self.self = true;
        self.isDefault = "1";
        self.commpatName = pat.patName;
        pat.patRecord = self;
        MainApplication.getInstance().setUser(pat);
    }
}
