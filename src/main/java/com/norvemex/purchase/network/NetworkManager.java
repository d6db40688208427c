/*
 * Keeps one lazily created Volley queue for the whole app and computes request signatures. The
 * private constructor starts a cacheless queue with four network threads that delivers replies on
 * the main looper, and addRequest only enqueues. getPostToken does not use the queue.
 */
package com.norvemex.purchase.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.ExecutorDelivery;
import android.os.Handler;
import android.os.Looper;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds the request queue and signs requests: token = md5 of the params (all but "token") sorted
 * by key and joined as k=v with "&", followed by "&key=" and the shared secret.
 */
public class NetworkManager {
    private static final String SECRET = "zandehall-shop-secret";
    private static NetworkManager instance;
    private final RequestQueue queue;

    private NetworkManager() {
        // Starting here means requests added right after getInstance are dispatched with no
        // separate start call.
        queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()), 4,
                new ExecutorDelivery(new Handler(Looper.getMainLooper())));
        queue.start();
    }

    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    public void addRequest(Request<?> request) {
        queue.add(request);
    }

    public String getPostToken(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts by key without altering the caller's map; e.g. {b=2, a=1,
        // token=x} gives "a=1&b=2&key=" plus the secret, and a null value adds an empty string.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!"token".equals(e.getKey())) {
                sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue()).append('&');
            }
        }
        sb.append("key=").append(SECRET);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            // BigInteger drops leading zero bytes, so %032x pads back to 32 hex digits.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
