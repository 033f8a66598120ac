/*
 * Fetches the followed-doctor list through CityTask, parsing the reply with GetFocusDocRes.
 */
package app.city.core.net.task.list;

import com.galratec.mstarcity.net.req.FocusDocReq;
import com.galratec.mstarcity.net.res.GetFocusDocRes;

import app.city.core.net.task.CityTask;

/**
 * 我关注的医生
 */
public class FocusDocListTask extends CityTask<FocusDocReq> {

    public FocusDocListTask(Object owner) {
        super(new FocusDocReq(), "smarthos.star.mine.focus", GetFocusDocRes.class);
    }
}
