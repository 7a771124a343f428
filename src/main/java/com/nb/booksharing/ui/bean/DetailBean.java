/*
 * Carries one topic, its author, its media paths and its replies, each reply with its own author.
 * Every field has only a getter, so the object is filled field by field, as Gson does, and only
 * read afterwards.
 */
package com.nb.booksharing.ui.bean;

import java.util.List;

/**
 * One topic with its replies (topics/{id}).
 */
public class DetailBean {

    private int category_id;
    private String title;
    private String body;
    private String created_at;
    private int like_count;
    private int view_count;
    private boolean is_like;
    private UserBean user;
    /**
     * A key that is missing from the answer leaves these lists null, not empty.
     */
    private List<ResourcesBean> resources;
    private List<RepliesBean> replies;

    public int getCategory_id() {
        return category_id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getCreated_at() {
        return created_at;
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

    public UserBean getUser() {
        return user;
    }

    public List<ResourcesBean> getResources() {
        return resources;
    }

    public List<RepliesBean> getReplies() {
        return replies;
    }

    /**
     * Used both for the topic's author and for each reply's author.
     */
    public static class UserBean {
        private int id;
        private String name;
        private String avatar;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    /**
     * Only the path of each media item is kept.
     */
    public static class ResourcesBean {
        private String path;

        public String getPath() {
            return path;
        }
    }

    /**
     * Each reply has its own like count and like flag, separate from those of the topic.
     */
    public static class RepliesBean {
        private int id;
        private String content;
        private String created_at;
        private int like_count;
        private boolean is_like;
        private UserBean user;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getLike_count() {
            return like_count;
        }

        public boolean isIs_like() {
            return is_like;
        }

        public UserBean getUser() {
            return user;
        }
    }
}
