/*
 * Envelope for a question-and-answer flow. obj holds the current question in detailEntity, a
 * prompt question, whether the last answer was correct with its message, and nextQuestionInfo,
 * which is itself a StartQuesObj, so questions can chain. finalFlag and completeFlag sit beside
 * finalEntity, which sums up duration, correct and wrong counts, ratio and stars.
 */
package com.galratec.mstarcity.net.res;

import java.io.Serializable;
import java.util.ArrayList;

public class StartQuesRes {
    public int code;
    public boolean succ;
    public String msg;
    public StartQuesObj obj;

    public static class StartQuesObj implements Serializable {

        public DetailEntityObj promptQuestionInfo;
        public DetailEntityObj detailEntity;

        /**
         * Same type as its holder, so a response can nest the next question to any depth.
         */
        public StartQuesObj nextQuestionInfo;
        public boolean correctFlag;
        public String correctAnswerMessage;
        public boolean finalFlag;
        public boolean completeFlag;
        public FinalEntity finalEntity;

        public String message;

    }

    public static class FinalEntity implements Serializable {

        public String duration;
        public String correctRatio;
        public String erroeNum;
        public String correctNum;
        public String message;
        public String showFlag;
        public String starNum;
    }

    public static class DetailEntityObj {
        public String questionTitle;
        public String questionId;
        public String tempId;
        /**
         * Order, total and type values arrive as Strings, not numbers.
         */
        public String currentOrder;
        public String questionSource;
        public String questionTypeName;
        public String total;
        public String questionType;
        public String videoTitel;
        public String promptInformation;
        public String videoUrl;
        public String videoCoverUrl;
        public boolean videoFlag;
        public String videoId;

        public ArrayList<AnswerObj> answerList;

        public ArrayList<AnswerObj> answerParseList;
    }

    public static class AnswerObj {

        public String iconUrl;
        public String color;
        public String bgColor;
        public String answerContent;
        public String questionAnswerId;
        public boolean iconShow;
        public String answerCode;
        public boolean correctFlag;

    }
}
