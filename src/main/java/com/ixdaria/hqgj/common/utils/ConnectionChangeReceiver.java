/*
 * Turns each system connectivity broadcast into an app broadcast with action "netWork". Its "msg"
 * extra is "unConn" when neither Wi-Fi nor mobile data is connected, and "isConn" otherwise.
 */
package com.ixdaria.hqgj.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 监测网络链接的装换
 */

public class ConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //获得ConnectivityManager对象
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取ConnectivityManager对象对应的NetworkInfo对象
        //获取WIFI连接的信息
        NetworkInfo wifiNetInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        //获取移动数据连接的信息
        NetworkInfo moNetInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        Intent intentCon = new Intent();
        // A missing NetworkInfo for a type counts as not connected, so a device without one of the
        // two types reports by the other alone.
        if ((moNetInfo == null || !moNetInfo.isConnected()) && (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
            //网络断开时的操作
            intentCon.setAction("netWork");
            intentCon.putExtra("msg", "unConn");
            context.sendBroadcast(intentCon);
        } else {
            //网络连接时的操作
            intentCon.setAction("netWork");
            intentCon.putExtra("msg", "isConn");
            context.sendBroadcast(intentCon);
        }

    }
}
