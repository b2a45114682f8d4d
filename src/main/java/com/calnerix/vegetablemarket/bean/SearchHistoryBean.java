package com.calnerix.vegetablemarket.bean;

/**
 * An entry of the product search history. The search screen only keeps placeholder entries of it;
 * the history words themselves are kept by UserInfo.
 */
public class SearchHistoryBean {

}
