package com.ixdaria.hqgj.view;

/**
 * 主页面的view
 */
public interface IMainView {
}
