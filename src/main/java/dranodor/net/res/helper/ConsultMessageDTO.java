/*
 * Pairs one customer-service chat message with the patient record that sent it.
 */
package dranodor.net.res.helper;

import java.io.Serializable;

import modulebase.net.res.pat.UserPat;

import dranodor.net.res.consult1.ConsultMessage;

/**
 * 在线客服的一条消息和发送的患者
 */
public class ConsultMessageDTO implements Serializable {
    public ConsultMessage consultMessage;
    public UserPat userPat;
}
