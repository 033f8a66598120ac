/*
 * JSON payload naming both chat parties and their follow relation; unknown properties are ignored,
 * and any part missing from the payload stays null.
 */
package dranodor.net.res.chat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import modulebase.net.res.doc.DocRes;
import modulebase.net.res.pat.UserPat;

import dranodor.net.res.docs.FollowDocpat;

/**
 * 聊天的双方：关注关系、医生、患者
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatOtherRes implements Serializable {
    public FollowDocpat followDocpat;
    public DocRes userDocVO;
    public UserPat userPat;
}
