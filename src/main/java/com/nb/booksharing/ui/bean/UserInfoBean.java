/*
 * Wraps a user's profile under a userinfo key; MyFragment reads its id, avatar, name and like
 * count after parsing it with Gson, and a null userinfo makes those reads throw.
 */
package com.nb.booksharing.ui.bean;

/**
 * A user's profile (users/{id}, user).
 */
public class UserInfoBean {

    private UserinfoBean userinfo;

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public static class UserinfoBean {
        private int id;
        private String avatar;
        private String name;
        private int like_count;

        public int getId() {
            return id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public int getLike_count() {
            return like_count;
        }
    }
}
