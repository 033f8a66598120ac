/*
 * Event carrying a booking's id, price and status with its GhBespeakList data.
 */
package mroom.ui.event;

import modulebase.ui.event.MBaseEvent;
import mroom.net.res.order.GhBespeakList;

public class BespeakEvent extends MBaseEvent {
   public double price;
   public String bespeakId;
   public int status;
   public GhBespeakList bespeakList;

}
