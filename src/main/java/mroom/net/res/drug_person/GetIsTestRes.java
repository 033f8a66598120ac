package mroom.net.res.drug_person;

/**
 * Response wrapper with code, msg and succ around an obj holding source, isOpen and hosId strings;
 * the nested type is static, so it can be built without an outer instance.
 */
public class GetIsTestRes {

        public int code;
        public GetIsTestObj obj;
        public String msg;
        public boolean succ;

        public static class GetIsTestObj {
            public String source;
            public String isOpen;
            public String hosId;

        }

}
