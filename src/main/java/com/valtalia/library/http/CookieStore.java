package com.valtalia.library.http;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * cookie 接口的定义
 */
public interface CookieStore {

  /**
   * 保存 url 下对应 cookies;
   * @param url
   * @param cookie
   */
  void add(HttpUrl url, List<Cookie> cookie);

  /**
   * 根据 url 获取对应的 cookies
   * @param url
   * @return
   */
  List<Cookie> get(HttpUrl url);

  /**
   * 清除所有 cookies
   * @return 清除成功返回true, 否则返回false
   */
  boolean removeAll();


  /**
   * 删除指定的 Cookies
   * @param url
   * @param cookie
   * @return 移除成功返回true, 否则返回false
   */
  boolean remove(HttpUrl url, Cookie cookie);


  /**
   * 列出所有 Cookies
   * @return
   */
  List<Cookie> getCookies();

}
