/*
 * Reply model for the drug detail screen. Its obj is a DetailsRes grouping slideshow strings, the
 * drug itself, Q&A, reviews, freight and service notes. Every field is private with only a getter,
 * so values come solely from parsing the reply. Search hits extend DrugDetails and logistics steps
 * extend ServiceDes, so fields added or removed here change those models too.
 */
package com.example.mdrugs.net.res;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 药品详情：轮播图、药品、问答、评价、运费和服务说明
 */
public class DrugDetailsRes extends DrugRes<DrugDetailsRes.DetailsRes> {
    public static class DetailsRes {
        private ArrayList<String> slideshow;
        /**
         * Slideshow entries are plain strings.
         */
        public ArrayList<String> getSlideshow() {
            return slideshow;
        }
        private DrugDetails drug;
        public DrugDetails getDrug() {
            return drug;
        }
        /**
         * qaDetail and evaluate each pair a total with a list.
         */
        private QaDetails qaDetail;
        public QaDetails getQaDetail() {
            return qaDetail;
        }
        private Evaluate evaluate;
        public Evaluate getEvaluate() {
            return evaluate;
        }
        /**
         * Freight reuses the FreightDetail type nested in DrugAddToCenterRes rather than a type of
         * its own.
         */
        private DrugAddToCenterRes.AddToCenter.FreightDetail freightDetail;
        public DrugAddToCenterRes.AddToCenter.FreightDetail getFreightDetail() {
            return freightDetail;
        }
        private ArrayList<ServiceDes> serviceDescList;
        private String approvalNumberAddress;
        public String getApprovalNumberAddress() {
            return approvalNumberAddress;
        }
        public ArrayList<ServiceDes> getServiceDescList() {
            return serviceDescList;
        }
        /**
         * 药品
         */
        public static class DrugDetails implements Serializable {
            /**
             * DrugDetails is Serializable, so it can be put whole into an Intent or Bundle. Its
             * ChannelDetails list entries are Serializable too, which that requires.
             */
            private String id;
            public String getId() {
                return id;
            }
            private String title;
            public String getTitle() {
                return title;
            }
            private String commonName;
            private String norms;
            public String getNorms() {
                return norms;
            }
            public String getCommonName() {
                return commonName;
            }
            private String iconUrl;
            public String getIconUrl() {
                return iconUrl;
            }
            /**
             * Stock and sales counts are ints, while both prices are kept as strings, so any
             * arithmetic needs parsing first.
             */
            private int stockNumber;
            public int getStockNumber() {
                return stockNumber;
            }
            private String sellPrice;
            public String getSellPrice() {
                return sellPrice;
            }
            private String strPrice;
            public String getStrPrice() {
                return strPrice;
            }
            /**
             * A plain flag; no discount amount is carried here.
             */
            private boolean discount;
            public boolean isDiscount() {
                return discount;
            }
            private int saleAmount;
            public int getSaleAmount() {
                return saleAmount;
            }
            private String applicablePerson;
            public String getApplicablePerson() {
                return applicablePerson;
            }
            private String approvalNumber;
            public String getApprovalNumber() {
                return approvalNumber;
            }
            /**
             * Two separate H5 addresses: one for the instructions and one for the detail page.
             */
            private String detailInstructionH5;
            public String getDetailInstructionH5() {
                return detailInstructionH5;
            }
            private String detailHtml5;
            public String getDetailHtml5() {
                return detailHtml5;
            }
            /**
             * Channels the drug may be sold through, one string each.
             */
            private ArrayList<ChannelDetails> appChannels;
            public ArrayList<ChannelDetails> getAppChannels() {
                return appChannels;
            }
        }

        /**
         * 药品可售的通道
         */
        public static class ChannelDetails implements Serializable {
            /**
             * A public field, unlike the getters used by the other models here.
             */
            public String channel;
        }

        /**
         * 服务说明
         */
        public static class ServiceDes implements Serializable {
            /**
             * Also the base of DrugQueryLogisticsRes.DrugLogisticsDes, which adds a date to these
             * two fields.
             */
            private String title;
            public String getTitle() {
                return title;
            }
            private String content;
            public String getContent() {
                return content;
            }
        }

        /**
         * 问答
         */
        public static class QaDetails {
            /**
             * qaTotal is sent separately from qaList, so nothing makes it equal the list size.
             * Unlike DrugDetails, QaDetails and Evaluate are not Serializable, so they cannot be
             * put into an Intent as they are.
             */
            private int qaTotal;
            public int getQaTotal() {
                return qaTotal;
            }
            private ArrayList<QaDetailsList> qaList;
            public ArrayList<QaDetailsList> getQaList() {
                return qaList;
            }
            public static class QaDetailsList {
                private String question;
                public String getQuestion() {
                    return question;
                }
                private String answer;
                public String getAnswer() {
                    return answer;
                }
                private String answerTime;
                public String getAnswerTime() {
                    return answerTime;
                }
            }

        }

        /**
         * 评价
         */
        public static class Evaluate {
            /**
             * Same pattern as Q&A: evaluationTotal is kept apart from evaluationList.
             */
            private int evaluationTotal;
            public int getEvaluationTotal() {
                return evaluationTotal;
            }
            private ArrayList<EvaluateDetail> evaluationList;
            public ArrayList<EvaluateDetail> getEvaluationList() {
                return evaluationList;
            }
            public static class EvaluateDetail {
                private String patName;
                public String getPatName() {
                    return patName;
                }
                private String patAvatar;
                public String getPatAvatar() {
                    return patAvatar;
                }
                private String content;
                public String getContent() {
                    return content;
                }
                private String strEvaluateTime;
                public String getStrEvaluateTime() {
                    return strEvaluateTime;
                }
                private String norms;
                public String getNorms() {
                    return norms;
                }
                /**
                 * The star rating arrives as a string, not a number.
                 */
                private String star;
                public String getStar() {
                    return star;
                }
                /**
                 * Attachment strings of one review.
                 */
                private ArrayList<String> enclosureList;
                public ArrayList<String> getEnclosureList() {
                    return enclosureList;
                }
            }

        }

    }

}
