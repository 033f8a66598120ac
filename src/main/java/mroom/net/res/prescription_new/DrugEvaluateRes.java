/*
 * Plain response holder with a status code, a success flag, a message and an untyped payload.
 */
package mroom.net.res.prescription_new;

public class DrugEvaluateRes {

    public int code;
    public boolean succ;
    public String msg;
    public Object obj;
}
