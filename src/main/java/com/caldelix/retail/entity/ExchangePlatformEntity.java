/*
 * Holds a three-level tree. A paramType sits with a list of ParamContentBean sections, each with a
 * title, an imgDisplayType and a list of ContentBean items, and each item holds its own untyped
 * list. The classes only store values and build text through toString. Each level prints its own
 * fields, and each list prints its elements by calling their toString in turn. The two nested
 * classes implement Serializable.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 无界积分兑换Bean
 */

public class ExchangePlatformEntity extends BaseEntity {

    private String paramType;

    /**
     * Null until setParamContent runs, in which case toString prints paramContent=null.
     */
    private List<ParamContentBean> paramContent;

    public List<ParamContentBean> getParamContent() {
        return paramContent;
    }

    public String getParamType() {
        return paramType;
    }

    public void setParamContent(List<ParamContentBean> paramContent) {
        this.paramContent = paramContent;
    }

    public void setParamType(String paramType) {
        this.paramType = paramType;
    }

    /**
     * Prints only the two fields declared here, without calling super.toString(). With paramType
     * "A" and no list set, it yields ExchangePlatformEntity{paramType='A', paramContent=null}.
     */
    @Override
    public String toString() {
        return "ExchangePlatformEntity{" +
                "paramType='" + paramType + '\'' +
                ", paramContent=" + paramContent +
                '}';
    }

    public static class ParamContentBean implements Serializable{
        private String imgDisplayType;
        private String title;

        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public String getImgDisplayType() {
            return imgDisplayType;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        public void setImgDisplayType(String imgDisplayType) {
            this.imgDisplayType = imgDisplayType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Prints title before imgDisplayType, the reverse of the field order. A null title shows
         * as title='null', with the quotes kept.
         */
        @Override
        public String toString() {
            return "ParamContentBean{" +
                    "title='" + title + '\'' +
                    ", imgDisplayType='" + imgDisplayType + '\'' +
                    ", content=" + content +
                    '}';
        }

        public static class ContentBean implements Serializable{
            private String imageType;
            private String imageUrl;
            private String paramCode;
            private String paramName;
            /**
             * content is List<?>, so it accepts items of any type. For serialization to succeed,
             * each element must itself be serializable, and toString prints each element with its
             * own toString.
             */
            private List<?> content;

            public List<?> getContent() {
                return content;
            }

            public String getImageType() {
                return imageType;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getParamCode() {
                return paramCode;
            }

            public String getParamName() {
                return paramName;
            }

            public void setContent(List<?> content) {
                this.content = content;
            }

            public void setImageType(String imageType) {
                this.imageType = imageType;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public void setParamCode(String paramCode) {
                this.paramCode = paramCode;
            }

            public void setParamName(String paramName) {
                this.paramName = paramName;
            }

            /**
             * The printed order is paramCode, paramName, imageUrl, imageType, then content, which
             * differs from the declaration order.
             */
            @Override
            public String toString() {
                return "ContentBean{" +
                        "paramCode='" + paramCode + '\'' +
                        ", paramName='" + paramName + '\'' +
                        ", imageUrl='" + imageUrl + '\'' +
                        ", imageType='" + imageType + '\'' +
                        ", content=" + content +
                        '}';
            }
        }
    }
}
