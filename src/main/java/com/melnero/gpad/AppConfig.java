package com.melnero.gpad;

/**
 * Fixed page addresses of the portal used by the start, home and new-share web pages.
 */
public class AppConfig {
    /** Start page (screen 6001) opened after the bootstrap and by the launch screen. */
    public static String startPageUrl = "http://portal.example/market/";
    /** Web part of the home page. */
    public static String homePageUrl = "http://portal.example/market/";
    /** Page opened by the mobile-login screen. */
    public static String defaultHtmlUrl = "http://portal.example/market/";
    /** 待发新股 list. */
    public static String pendingNewShare = "http://news.portal.example/wap/html/1/market/dfxg/1.html";
    /** 新股资讯 list. */
    public static String newShareNews = "http://news.portal.example/wap/html/1/market/xgzx/1.html";
}
