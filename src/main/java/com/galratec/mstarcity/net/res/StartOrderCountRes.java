/*
 * Envelope whose obj has two int order counts.
 */
package com.galratec.mstarcity.net.res;

public class StartOrderCountRes {

        public int code;
        public boolean succ;
        public String msg;
        public StartOrderCountObj obj;

       /**
        * A non-static inner class, so each instance belongs to an enclosing StartOrderCountRes.
        */
       public class StartOrderCountObj{
            public int unConfirmedCount;
           public int unWriteOffCount;
        }

}
