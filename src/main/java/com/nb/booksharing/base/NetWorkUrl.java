package com.nb.booksharing.base;

/**
 * Backend addresses. The base is a setting (system property booksharing.base), read once when
 * this class is loaded; none of these fields is a compile-time constant.
 */
public class NetWorkUrl {

    public static String BASE = System.getProperty("booksharing.base", "http://127.0.0.1:8866/api/");

    //获取验证码
    public static String getSMSCode = BASE + "verificationCodes";
    //登录
    public static String dologin = BASE + "authorizations";
    //帖子
    public static String getTopics = BASE + "topics";
    //回复
    public static String getReplies = BASE + "replies";
    //视频列表
    public static String getTopicsVideo = BASE + "videos";
    //用户的帖子
    public static String getTopicsList = BASE + "user-topics";
    //消息
    public static String getMsgList = BASE + "notifications";
    //其他用户信息
    public static String getOtherUserInfo = BASE + "users";
    //发布分类
    public static String getRelease = BASE + "categories";
    //上传图片
    public static String upLoad = BASE + "images";
    //上传文件
    public static String file = BASE + "files";
    //海报
    public static String getPoster = BASE + "posters";
    //二维码
    public static String getCode = BASE + "qrcode";
    //自己的信息 (GET -> UserInfoBean)
    public static String getUserInfo = BASE + "user";
    //修改自己的信息 (POST name, avatar)
    public static String upUserInfo = BASE + "user";
}
