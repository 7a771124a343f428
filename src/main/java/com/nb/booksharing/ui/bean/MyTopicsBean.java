/*
 * Holds one page of a user's topics and the url of the next page; each topic has its author's name
 * and avatar and its media resources. Only a topic's like flag and a resource's play flag have
 * setters, so screens can change those two in place after parsing.
 */
package com.nb.booksharing.ui.bean;

import java.util.List;

/**
 * A page of one user's topics (user-topics, videos).
 */
public class MyTopicsBean {

    private List<DataBean> data;
    private String next_page_url;

    public List<DataBean> getData() {
        return data;
    }

    public String getNext_page_url() {
        return next_page_url;
    }

    public static class DataBean {
        private int id;
        private int user_id;
        private String title;
        private String body;
        private String ago_time;
        private String created_ago;
        private int like_count;
        private int view_count;
        private boolean is_like;
        private UserBean user;
        /**
         * Null when the key is missing; code that reads get(0) also needs at least one entry.
         */
        private List<ResourcesBean> resources;

        public int getId() {
            return id;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getAgo_time() {
            return ago_time;
        }

        public String getCreated_ago() {
            return created_ago;
        }

        public int getLike_count() {
            return like_count;
        }

        public int getView_count() {
            return view_count;
        }

        public boolean isIs_like() {
            return is_like;
        }

        /**
         * The only setter on a topic; every other value stays as parsed.
         */
        public void setIs_like(boolean is_like) {
            this.is_like = is_like;
        }

        public UserBean getUser() {
            return user;
        }

        public List<ResourcesBean> getResources() {
            return resources;
        }

        public static class UserBean {
            private String name;
            private String avatar;

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }
        }

        /**
         * Same fields as TopicsBean's resource type, but a separate class, so an entry of one list
         * can't be used in the other without copying.
         */
        public static class ResourcesBean {
            private String path;
            /** seconds */
            private int duration;
            /** local: the voice of this row is playing */
            private boolean play;

            public String getPath() {
                return path;
            }

            public int getDuration() {
                return duration;
            }

            public boolean isPlay() {
                return play;
            }

            /**
             * Local state that parsing leaves false; it changes only through this setter.
             */
            public void setPlay(boolean play) {
                this.play = play;
            }
        }
    }
}
