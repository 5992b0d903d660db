package com.ixdaria.hqgj.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.alibaba.fastjson.JSON;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * 公共工具：网络状态、版本名、JWT签名与校验、缓存的序列化
 */
public class BaseUtils {

    /**
     * A missing context (a detached view) counts as no network.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo gives null when no network is active.
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }
        return false;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // Callers get an empty name rather than null when the package lookup fails.
            return "";
        }
    }

    /**
     * Signs the json text as the token's payload with HS256 and the key's bytes.
     */
    public static String createJWT(String key, String json) {
        // createJWT, encryptTwo and parseJWT all take the key's UTF-8 bytes, so a token signed by
        // one verifies in another.
        return Jwts.builder().setPayload(json)
                .signWith(SignatureAlgorithm.HS256, key.getBytes(StandardCharsets.UTF_8)).compact();
    }

    /**
     * Throws when the signature does not verify or the token has expired.
     */
    public static Claims parseJWT(String jwt, String key) {
        return Jwts.parser().setSigningKey(key.getBytes(StandardCharsets.UTF_8)).parseClaimsJws(jwt).getBody();
    }

    /**
     * The websocket token: the json object's fields as claims, issued at timeSeconds and expiring
     * expiredMillis later, signed with the key.
     */
    public static String encryptTwo(String json, String key, int expiredMillis, String timeSeconds) {
        // timeSeconds is seconds as text, and text that is not a number throws
        // NumberFormatException. For example, "100" gives 100000 ms, and with expiredMillis 5000
        // the token expires at 105000 ms.
        long issuedAt = Long.parseLong(timeSeconds) * 1000;
        // The expiry sum is long arithmetic because issuedAt is a long, so a large int
        // expiredMillis cannot overflow it.
        return Jwts.builder().setClaims(JSON.parseObject(json))
                .setIssuedAt(new Date(issuedAt))
                .setExpiration(new Date(issuedAt + expiredMillis))
                .signWith(SignatureAlgorithm.HS256, key.getBytes(StandardCharsets.UTF_8)).compact();
    }

    /**
     * Android gives IPv4 addresses as an int with the first byte lowest.
     */
    public static String getIpByInt(int ip) {
        // For example, 0x0100A8C0 gives 192.168.0.1. The sign bits that >> copies in are masked
        // off by & 0xFF.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    /**
     * Java serialization as Base64 text, for SharedPreferences; null when the object can't be
     * written.
     */
    public static String Serialize(Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // Closing flushes the object stream before its bytes are taken.
            out.close();
            // NO_WRAP keeps the text on one line, and DeSerialization decodes with the same flag.
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reverse of Serialize. Throws on text it did not write or on a class that can no longer be
     * found.
     */
    public static Object DeSerialization(String text) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
