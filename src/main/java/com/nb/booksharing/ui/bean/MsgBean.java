/*
 * Holds one page of notifications; each entry has a type, a topic flag, a time and a nested
 * payload with an avatar, an audit state, a message, a category type and an id.
 */
package com.nb.booksharing.ui.bean;

import java.util.List;

/**
 * A page of notifications.
 */
public class MsgBean {

    private List<DataBeanX> data;
    /**
     * Read through getNext_page_url; callers use it to tell whether another page follows.
     */
    private String next_page_url;

    public List<DataBeanX> getData() {
        return data;
    }

    public String getNext_page_url() {
        return next_page_url;
    }

    public static class DataBeanX {
        /** TopicAudit / TopicReplied / DeleteTopic */
        private String type;
        private boolean is_topic;
        private String created_at;
        /**
         * This payload type is MsgBean.DataBeanX.DataBean and is distinct from the other beans'
         * DataBean classes with the same simple name.
         */
        private DataBean data;

        public String getType() {
            return type;
        }

        public boolean isIs_topic() {
            return is_topic;
        }

        public String getCreated_at() {
            return created_at;
        }

        public DataBean getData() {
            return data;
        }

        /**
         * A missing audit key leaves audit at 0, so such an entry does not read as rejected (2).
         */
        public static class DataBean {
            private String user_avatar;
            /** 2 = rejected */
            private int audit;
            private String message;
            /** video / article / audio */
            private String category_type;
            private int active_id;

            public String getUser_avatar() {
                return user_avatar;
            }

            public int getAudit() {
                return audit;
            }

            public String getMessage() {
                return message;
            }

            public String getCategory_type() {
                return category_type;
            }

            public int getActive_id() {
                return active_id;
            }
        }
    }
}
