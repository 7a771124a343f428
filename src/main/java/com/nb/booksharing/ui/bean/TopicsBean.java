/*
 * Holds a page of topics together with its banner: each banner entry has an image path, a title, a
 * type and an id, and the topic page carries its entries and the url of the next page.
 * TopicBean.DataBean is the row model that VideoPlayListAdapter binds and HomeItemBean wraps. Its
 * like flag and a resource's play flag are the only values with setters, so a list can change them
 * in place.
 */
package com.nb.booksharing.ui.bean;

import java.util.List;

/**
 * A page of topics with its banner (home feed, section lists, search).
 */
public class TopicsBean {

    /**
     * Null, not empty, when the answer has no banner key.
     */
    private List<BannerBean> banner;
    private TopicBean topic;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public TopicBean getTopic() {
        return topic;
    }

    public static class BannerBean {
        private String path;
        private String title;
        private String type;
        private int tpic_id;

        public String getPath() {
            return path;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public int getTpic_id() {
            return tpic_id;
        }
    }

    public static class TopicBean {
        private List<DataBean> data;
        private String next_page_url;

        public List<DataBean> getData() {
            return data;
        }

        public String getNext_page_url() {
            return next_page_url;
        }

        /**
         * VideoPlayListAdapter reads title, user name, ago_time, both counts and the first
         * resource path from each entry, so user and resources must be present for a video row.
         */
        public static class DataBean {
            private int id;
            private String topic_type;
            private String title;
            private String body;
            private String ago_time;
            /**
             * The counts arrive as ints; adapters append "" to show them, e.g. 12 becomes "12".
             */
            private int like_count;
            private int view_count;
            private boolean is_like;
            private UserBean user;
            private List<ResourcesBean> resources;

            public int getId() {
                return id;
            }

            public String getTopic_type() {
                return topic_type;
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
             * Lets a list flip the like flag on the loaded entry without fetching it again.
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

            /**
             * Author of the topic; in list rows its name is shown before the middle dot.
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
             * For video rows the first entry's path serves both as the stream url and as the
             * thumbnail source.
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
                 * The flag lives on the data entry rather than on the row view, so it survives
                 * view recycling.
                 */
                public void setPlay(boolean play) {
                    this.play = play;
                }
            }
        }
    }
}
