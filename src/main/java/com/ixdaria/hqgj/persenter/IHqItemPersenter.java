/*
 * Streams quote data for the item screen over a WebSocket. Setup runs as a chain:
 * getCacheSocketInfo reads stored connection info, or getWebSocketInfo fetches and stores it;
 * getServerTime then obtains a timestamp, and connectWsc builds a token and opens the socket. On
 * open, the socket sends a login command that lists the view's item codes. Replies go to
 * parseFirstData, which hands either a full list or a single update to the view. The webSocket
 * field, isFirstRequest, pageLoad and the handler are shared across these callbacks, and onClose
 * schedules a refetch or reconnect through the handler until onActDestroy sets isDestroyed.
 */
package com.ixdaria.hqgj.persenter;

import android.app.Service;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.ixdaria.hqgj.R;
import com.ixdaria.hqgj.bean.CodesBean;
import com.ixdaria.hqgj.bean.ConfigJson;
import com.ixdaria.hqgj.bean.HqItemBean;
import com.ixdaria.hqgj.bean.HqTabsBean;
import com.ixdaria.hqgj.bean.ServerTimeBean;
import com.ixdaria.hqgj.bean.WebSocketInfo;
import com.ixdaria.hqgj.bean.WebSocketKeyBean;
import com.ixdaria.hqgj.common.base.CommunalPresenter;
import com.ixdaria.hqgj.common.constant.SpConstant;
import com.ixdaria.hqgj.common.constant.UrlConstant;
import com.ixdaria.hqgj.common.utils.BaseUtils;
import com.ixdaria.hqgj.common.utils.ObserverData;
import com.ixdaria.hqgj.model.IHqItemModelImp;
import com.ixdaria.hqgj.view.IHqItemView;
import com.library.util.volley.load.PageLoadLayout;

import de.tavendo.autobahn.WebSocket;
import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocketOptions;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class IHqItemPersenter extends CommunalPresenter<IHqItemView> {

    private IHqItemModelImp iHqItemModelImp;
    /**
     * Null means there is no connection object; connectWsc creates one only while this is null,
     * and both onClose and the connect failure path reset it so the next attempt builds a new one.
     */
    private WebSocketConnection webSocket;
    /**
     * Reused across connections; connectWsc sets it so text frames arrive as strings in
     * onTextMessage rather than as raw bytes.
     */
    private WebSocketOptions options = new WebSocketOptions();
    /**
     * Cleared and refilled by connectWsc before each connect, so headers from an earlier
     * connection do not pile up.
     */
    private List<BasicNameValuePair> headers = new ArrayList<>();
    /**
     * The page that shows load errors; getCacheSocketInfo stores it here so the handler's retries
     * and onLayoutAfresh can report errors on that same page.
     */
    private PageLoadLayout pageLoad;
    /**
     * Set when the screen is destroyed: no later answer, close or retry connects again.
     */
    private boolean isDestroyed;


    /**
     * Message 1 disconnects, 3 rebuilds the connection from stored info, and 4 reconnects the
     * existing socket; 3 and 4 do nothing without a network.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (webSocket != null && webSocket.isConnected()) {
                        webSocket.disconnect();
                    }
                    break;
                case 3://重缓存连接wsc
                    if (BaseUtils.isNetworkConnected(getContext())) {
                        getCacheSocketInfo(pageLoad);
                    }
                    break;
                case 4://请求最新的数据，重连
                    if (BaseUtils.isNetworkConnected(getContext())) {
                        // Acts only when a socket object still exists and is not connected, and
                        // marks the next onOpen to send the login command again.
                        if (webSocket != null) {
                            if (!webSocket.isConnected()) {
                                isFirstRequest = true;
                                webSocket.reconnect();
                            }
                        }
                    }
                    break;
            }
        }
    };
    /**
     * When true, the next onOpen sends the login command. parseFirstData flips it on every
     * message, so it does not stay false after the first reply.
     */
    private boolean isFirstRequest = true;

    public void setFirstRequest(boolean firstRequest) {
        isFirstRequest = firstRequest;
    }

    public IHqItemPersenter() {
        iHqItemModelImp = new IHqItemModelImp(this);
    }

    //获取缓存的webSocket链接信息
    public void getCacheSocketInfo(PageLoadLayout pageLoad) {
        this.pageLoad = pageLoad;
        try {
            // Any failure while reading or deserializing the stored info lands in the catch, which
            // fetches fresh info from the server instead.
            String cachedInfo = SpConstant.getHqPreferences().getString(SpConstant.HQ_WEBSOCKET_KEY, "");
            WebSocketInfo webSocketInfo = (WebSocketInfo) BaseUtils.DeSerialization(cachedInfo);
            getServerTime(webSocketInfo);
        } catch (Exception e) {
            e.printStackTrace();
            getWebSocketInfo(pageLoad);
        }
    }


    //获取webSocket链接信息
    public void getWebSocketInfo(PageLoadLayout pageLoad) {

        // Without a network the page shows the no-network message and no request is made.
        if (!BaseUtils.isNetworkConnected(getContext())) {
            pageLoad.loadError(getContext().getResources().getString(R.string.load_nonet));
        } else {
            try {
                Map<String, Object> map = new HashMap<>();
                Gson gson = new Gson();
                // The request body is one field, content, holding a token from BaseUtils.createJWT
                // over a default ConfigJson serialized with Gson.
                map.put("content", BaseUtils.createJWT("YOUR_JWT_SECRET", gson.toJson(new ConfigJson())));
                iHqItemModelImp.getWebSocketInfo(new ObserverData<WebSocketInfo>() {
                    @Override
                    public void onCallback(WebSocketInfo data) {
                        super.onCallback(data);
                        // Answers that arrive after onActDestroy are dropped, so no connection
                        // starts for a closed screen.
                        if (isDestroyed) return;
                        if (data == null || !data.getStatus().equals("1")) {//请求失败,
                            pageLoad.loadError(getContext().getResources().getString(R.string.load_err));
                        } else {
                            //获取webSocket相关信息去链接webSocket
                            SpConstant.getHqPreferences().edit().putString(SpConstant.HQ_WEBSOCKET_KEY, BaseUtils.Serialize(data)).commit();
                            // The info is stored first, so later reconnects through
                            // getCacheSocketInfo can reuse it without this request.
                            getServerTime(data);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        if (isDestroyed) return;
                        pageLoad.loadError(getContext().getResources().getString(R.string.load_err));
                    }
                }, map, UrlConstant.WEBSOCKET_INFO_URL);
            } catch (Exception e) {
                e.printStackTrace();
                pageLoad.loadError(getContext().getResources().getString(R.string.load_err));
            }
        }

    }


    //获取服务器时间
    public void getServerTime(final WebSocketInfo webSocketInfo) {

        try {
            Map<String, Object> map = new HashMap<>();
            Gson gson = new Gson();
            map.put("content", BaseUtils.createJWT("YOUR_JWT_SECRET", gson.toJson(new ConfigJson())));
            iHqItemModelImp.getServerTime(UrlConstant.SERVER_TIME_URL, map, new ObserverData<ServerTimeBean>() {
                @Override
                public void onCallback(ServerTimeBean data) {
                    super.onCallback(data);
                    String serverTime;
                    // A null answer, a status other than "1" or empty data all fall back to the
                    // device clock: the 13-digit millisecond count is cut to its first 10 digits,
                    // giving whole seconds, so 1234567890123 becomes 1234567890.
                    if (data == null || "".equals(data)) {
                        serverTime = String.valueOf(new Date().getTime()).substring(0, 10);
                    } else {
                        if (data.getStatus().equals("1") && data.getData() != null && !"".equals(data.getData())) {
                            serverTime = data.getData();
                        } else {
                            serverTime = String.valueOf(new Date().getTime()).substring(0, 10);
                        }
                    }
                    // Every path, whether success, bad status, error or exception, still connects
                    // while the screen lives, using local time as the fallback.
                    connectWsc(serverTime, webSocketInfo);
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    String serverTime = String.valueOf(new Date().getTime()).substring(0, 10);
                    connectWsc(serverTime, webSocketInfo);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            String serverTime = String.valueOf(new Date().getTime()).substring(0, 10);
            connectWsc(serverTime, webSocketInfo);
        }
    }


    /**
     * Builds and opens a new connection only when none exists; with an existing socket it hands
     * off to onLayoutAfresh, which resends the login or restarts the chain. Setting isFirstRequest
     * here makes the coming onOpen send the login command.
     */
    private void connectWsc(String serverTime, WebSocketInfo webSocketInfo) {
        if (isDestroyed) return;
        isFirstRequest = true;
        if (webSocket == null) {
            try {
                String wscUrl = webSocketInfo.getData().getPortIP();
                // The interval is read as seconds and passed on in milliseconds, so "30" gives
                // 30000.
                int expiredTime = (Integer.valueOf(webSocketInfo.getData().getIntervalTime())) * 1000;
                WebSocketKeyBean keyBean = new WebSocketKeyBean();
                webSocket = new WebSocketConnection();
                options.setReceiveTextMessagesRaw(false);
                // Each new connection sends its own headers once.
                headers.clear();
                headers.add(new BasicNameValuePair("origin", webSocketInfo.getData().getHttp_origin()));
                headers.add(new BasicNameValuePair("zml", "2544"));

                WifiManager wifiManager = (WifiManager) getContext().getSystemService(Service.WIFI_SERVICE);
                String strIp;
                // With Wi-Fi off, a fixed value goes through getIpByInt; with Wi-Fi on, the
                // address of the current Wi-Fi connection is used.
                if (!wifiManager.isWifiEnabled()) {//4g上网
                    strIp = BaseUtils.getIpByInt(120);

                } else {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    int ipAddress = wifiInfo.getIpAddress();
                    strIp = BaseUtils.getIpByInt(ipAddress);
                }
                keyBean.setRemote_addr(strIp);
                keyBean.setHttp_origin(webSocketInfo.getData().getHttp_origin());
                // An empty timestamp falls back to device seconds, the same way getServerTime
                // does.
                if (TextUtils.isEmpty(serverTime)) {
                    keyBean.setTime(String.valueOf(new Date().getTime()).substring(0, 10));
                } else {
                    keyBean.setTime(serverTime);
                }
                // BaseUtils.encryptTwo receives the key bean's JSON, the key from the connection
                // info, the expiry in milliseconds and the chosen time; its result is sent as the
                // token query parameter.
                String token = BaseUtils.encryptTwo(JSON.toJSONString(keyBean), webSocketInfo.getData().getKey(), expiredTime, keyBean.getTime());
                webSocket.connect(wscUrl + "?token=" + token, null, new WebSocket.ConnectionHandler() {
                    @Override
                    public void onOpen() {
                        // Codes are taken in the view's content order, the same positional order
                        // parseFirstData relies on when a list reply comes back.
                        if (isFirstRequest) {
                            List<HqTabsBean.DataBean.ContentBean> contentBeans = mView.getContentBeans();
                            List<String> codes = new ArrayList<String>();
                            for (int i = 0; i < contentBeans.size(); i++) {
                                codes.add(contentBeans.get(i).getCode());
                            }
                            CodesBean codesBean = new CodesBean();
                            codesBean.setCmd("login");
                            codesBean.setCodes(codes);
                            String payload = new Gson().toJson(codesBean);
                            webSocket.sendTextMessage(payload);
                        }
                    }

                    @Override
                    public void onClose(int code, String reason) {
                        if (isDestroyed) return;
                        // An immediate reconnect and an immediate refetch are both posted before
                        // webSocket is cleared, and the delayed message chosen below adds a
                        // further attempt.
                        handler.sendEmptyMessage(4);
                        handler.sendEmptyMessage(3);
                        // Code 1 with no reason gets a refetch of connection info after one
                        // second; any other close gets a reconnect attempt after five seconds.
                        if (code == 1 && reason == null) {
                            webSocket = null;
                            handler.sendEmptyMessageDelayed(3, 1000);
                        } else {
                            webSocket = null;
                            handler.sendEmptyMessageDelayed(4, 5000);
                        }
                    }

                    @Override
                    public void onTextMessage(String payload) {
                        // The plain "ok" reply carries no quote data and is skipped.
                        if (!payload.equals("ok")) {
                            parseFirstData(payload);
                        }
                    }

                    @Override
                    public void onRawTextMessage(byte[] payload) {
                    }

                    @Override
                    public void onBinaryMessage(byte[] payload) {

                    }
                }, options, headers);
            } catch (WebSocketException e) {
                e.printStackTrace();
                // No connection was made: the page shows the error, and its retry connects afresh.
                webSocket = null;
                pageLoad.loadError(getContext().getResources().getString(R.string.load_err));
            }
        } else {
            onLayoutAfresh(pageLoad);
        }
    }


    /**
     * A payload starting with "[" is a full snapshot. Element i is paired by position with the
     * view's content item i, a null element becomes a bean holding only that item's code and name,
     * and the set goes to notifyNewData keyed by each bean's code, where a repeated code keeps the
     * later bean. Any other payload is a single item's update for notifyChangeData. An array
     * longer than the content list throws IndexOutOfBoundsException, which the JSONException catch
     * does not handle.
     */
    public void parseFirstData(String payload) {
        try {
            List<HqTabsBean.DataBean.ContentBean> contentBeans = mView.getContentBeans();
            List<HqItemBean> hqItemBeans = new ArrayList<>();
            Map<String, HqItemBean> hqItemsMap = new HashMap<>();
            if (payload.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(payload);
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (!jsonArray.isNull(i)) {
                            Gson gson = new Gson();
                            HqItemBean hqItemBean = gson.fromJson(jsonArray.get(i).toString(), HqItemBean.class);
                            hqItemBean.setName(contentBeans.get(i).getName());
                            hqItemBeans.add(hqItemBean);
                            hqItemsMap.put(hqItemBean.getC(), hqItemBean);
                        } else {
                            HqItemBean hqItemBean = new HqItemBean();
                            hqItemBean.setC(contentBeans.get(i).getCode());
                            hqItemBean.setName(contentBeans.get(i).getName());
                            hqItemBeans.add(hqItemBean);
                            hqItemsMap.put(hqItemBean.getC(), hqItemBean);
                        }
                    }
                }
                mView.notifyNewData(hqItemsMap);
            } else {
                Gson gson = new Gson();
                HqItemBean hqItemBean = gson.fromJson(payload, HqItemBean.class);
                mView.notifyChangeData(hqItemBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The flip runs even when parsing threw JSONException.
        if (!isFirstRequest) {
            isFirstRequest = true;
        } else {
            isFirstRequest = false;
        }
    }

    /**
     * Does nothing without a network. With a connected socket it only resends the login command
     * with the current codes; otherwise it restarts the connection chain from stored info.
     */
    public void onLayoutAfresh(PageLoadLayout pageLoad) {
        if (BaseUtils.isNetworkConnected(getContext())) {
            if (webSocket != null && webSocket.isConnected()) {
                List<HqTabsBean.DataBean.ContentBean> contentBeans = mView.getContentBeans();
                List<String> codes = new ArrayList<String>();
                for (int i = 0; i < contentBeans.size(); i++) {
                    codes.add(contentBeans.get(i).getCode());
                }
                CodesBean codesBean = new CodesBean();
                codesBean.setCmd("login");
                codesBean.setCodes(codes);
                String payload = new Gson().toJson(codesBean);
                webSocket.sendTextMessage(payload);
            } else {
                isFirstRequest = true;
                // Uses the stored field, not the argument.
                getCacheSocketInfo(this.pageLoad);
            }
        }
    }

    /**
     * Disconnects and drops pending retries; the presenter connects no more.
     */
    public void onActDestroy() {
        // Set first, so any callback that runs afterwards returns early; removing all handler
        // messages cancels the delayed retries that onClose posted.
        isDestroyed = true;
        handler.removeCallbacksAndMessages(null);
        if (webSocket != null) {
            if (webSocket.isConnected()) {
                webSocket.disconnect();
            }
        }
    }
}
