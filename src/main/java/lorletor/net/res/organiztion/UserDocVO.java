/*
 * A doctor of an institution as returned by the server. Its fields are private with getters only,
 * so code here cannot change them, and Serializable allows Java serialization.
 */
package lorletor.net.res.organiztion;

import java.io.Serializable;

/**
 * 机构的医生
 */
public class UserDocVO implements Serializable {
    private String id;
    private String docName;
    private String docAvatar;
    private String docGender;
    private String docResume;//简介

    public String getId() {
        return id;
    }

    public String getDocName() {
        return docName;
    }

    public String getDocAvatar() {
        return docAvatar;
    }

    public String getDocGender() {
        return docGender;
    }

    public String getDocResume() {
        return docResume;
    }
}
