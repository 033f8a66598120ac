/*
 * Paged request for the recipe order list; status filters by one of the commented states.
 */
package mroom.net.req.drugs;

import modulebase.net.req.MBasePageReq;

/**
 * 我的处方
 */
public class DrugPresReq extends MBasePageReq {

    public DrugPresReq() {
        service = "smarthos.recipe.order.list";
    }

    //""/NEEDHANDLE/WAITDELIVER/WAITTAKE/COMPLETE
    public String status;
}
