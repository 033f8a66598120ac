/*
 * obj carries the result as a String, so callers must parse it before using it as a number.
 */
package com.lorleren.mfood.net.res;

public class FoodCartCountRes {
   public int code;
   public boolean succ;
   public String msg;
   public String obj;
}
