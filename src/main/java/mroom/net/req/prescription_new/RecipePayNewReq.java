package mroom.net.req.prescription_new;

import modulebase.net.req.MBaseReq;

/**
 * Payment request naming a user, a pay provider, a pay id and a qrCode, all as strings.
 */
public class RecipePayNewReq extends MBaseReq{
    public String loginUserId;
    public String payProvider;
    public String payId;

    public String qrCode;
}
