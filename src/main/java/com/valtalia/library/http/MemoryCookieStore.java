/*
 * Keeps OkHttp cookies in a HashMap keyed only by host name, so every path, port and scheme of one
 * host shares a single list, and nothing is written to disk. add merges a new batch into the
 * host's list by dropping old cookies whose names match. get creates an empty list on first
 * lookup, and getCookies copies every host's list into one new list.
 */
package com.valtalia.library.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 将 Cookies 缓存到 内存中
 * 内存的缓存 活动期间始终有效
 * 不会存储于文件中
 */
public class MemoryCookieStore implements CookieStore {

  /**
   * The lists held here are the callers' own lists, and get hands back the live list rather than a
   * copy.
   */
  private final HashMap<String ,List<Cookie>> allCookies;

  public MemoryCookieStore() {
    super();
    allCookies = new HashMap<>();
  }

  @Override
  public void add(HttpUrl url, List<Cookie> cookie) {
    List<Cookie> oldCookies = allCookies.get(url.host());

    if(oldCookies != null){

      // Example: old [a=1, b=2] plus new [b=3, c=4] removes b=2 and then appends both, giving
      // [a=1, b=3, c=4].
      Iterator<Cookie> newIterator =  cookie.iterator();

      while (newIterator.hasNext()){

        String newCookiesName = newIterator.next().name();

        // 每个新 cookie 都要与全部旧 cookie 比较
        Iterator<Cookie> oldIterator = oldCookies.iterator();

        String oldCookieName = null;

        while (newCookiesName != null && oldIterator.hasNext()) {

          oldCookieName = oldIterator.next().name();

          if (oldCookieName != null && newCookiesName.equals(oldCookieName)) {
            oldIterator.remove();
          }
        }
      }
      oldCookies.addAll(cookie);

    }else{
      // The first batch for a host is stored as the passed list itself, and later merges call
      // addAll on it, so it must be mutable.
      allCookies.put(url.host(), cookie);
    }

  }

  @Override
  public List<Cookie> get(HttpUrl url) {
    List<Cookie> cookies = allCookies.get(url.host()) ;

    // A lookup for an unknown host stores and returns an empty list, so get never returns null.
    if(cookies == null){
      cookies = new ArrayList<>();
      allCookies.put(url.host(),cookies);
    }

    return cookies;
  }

  @Override
  public boolean removeAll() {
    allCookies.clear();
    return true;
  }

  @Override
  public List<Cookie> getCookies() {
    List<Cookie> cookies = new ArrayList<>();
    for(String host : allCookies.keySet()){
      cookies.addAll(allCookies.get(host));
    }
    return cookies;
  }

  @Override
  public boolean remove(HttpUrl url, Cookie cookie) {
    List<Cookie> cookies = allCookies.get(url.host()) ;
    if(cookies != null && cookie != null){
      // Removal uses Cookie.equals, so the cookie must match in every attribute, not just its
      // name.
      return cookies.remove(cookie);
    }
    return false;
  }

}
