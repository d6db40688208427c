/*
 * Sends each request parser class through the app's NetworkManager, either to the shop server or
 * to a throwaway HttpServer, and checks what reaches the ApiCallBack. send builds a request around
 * a Reply and sets the params. It signs them with getPostToken unless a token is given, enqueues
 * the request and waits until one of the callbacks has fired. data also asserts that neither kind
 * of error came back. Expected values come from shop-data.json through seed and seedTitles.
 */
package com.norvemex.purchase.network;

import com.android.volley.Request;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.norvemex.purchase.ShopTest;
import com.norvemex.purchase.domain.GoodsDetailData;
import com.norvemex.purchase.domain.HomeGoodsDatas;
import com.norvemex.purchase.domain.LoginData;
import com.norvemex.purchase.domain.MessageData;
import com.norvemex.purchase.entity.HomeBan;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The request parsers through real requests to the shop server stand-in. The parsers built on
 * EnvelopeRequest share its error and parse handling, so those paths are tested once for them and
 * once for each of the two parsers with their own code (LoginRequest, TodaysaleRequest).
 * LoginRequest's error reply is tested through the login job (screens.StartAndLoginTest).
 */
public class RequestParsersTest extends ShopTest {

    /** What a request handed its callback. */
    static class Reply implements ApiCallBack {
        /**
         * volatile so waitFor's polling sees the write, whichever thread delivered the callback.
         */
        volatile boolean done;
        Object data;
        MamaHaoServerError error;
        AbstractRequest.MamaHaoError clientError;

        @Override
        public void onApiOnSuccess(Object tag, Object data) {
            this.data = data;
            // done is set after the payload fields, so a reader that sees it also finds them
            // filled.
            done = true;
        }

        @Override
        public void onApiFailure(Object tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
            this.error = error;
            this.clientError = clientError;
            done = true;
        }
    }

    /** Sends the request made for a callback with the params (key, value, ...), signed as the app signs. */
    private static Reply send(Function<ApiCallBack, AbstractRequest<?>> make, String... params) throws Exception {
        Reply reply = new Reply();
        AbstractRequest<?> req = make.apply(reply);
        // Params come in key-value pairs; an odd count would index past the end of the array.
        for (int i = 0; i < params.length; i += 2) {
            req.setParam(params[i], params[i + 1]);
        }
        // A token is computed only when none was passed, so a test can send a wrong one.
        if (!req.getParam().containsKey("token")) {
            // The signature covers all params set so far, so it has to come after the loop.
            req.setParam("token", NetworkManager.getInstance().getPostToken(req.getParam()));
        }
        NetworkManager.getInstance().addRequest(req);
        waitFor(() -> reply.done);
        return reply;
    }

    private static Object data(Function<ApiCallBack, AbstractRequest<?>> make, String... params) throws Exception {
        Reply reply = send(make, params);
        // On failure the assertion message is the server's own error text.
        assertNull(reply.error == null ? null : reply.error.msg, reply.error);
        assertNull(reply.clientError);
        return reply.data;
    }

    private static JsonObject seed() throws Exception {
        try (InputStreamReader r = new InputStreamReader(RequestParsersTest.class.getResourceAsStream("/shop-data.json"),
                StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    /** Titles of the seed's entries of list whose field is value (all when field is null). */
    private static List<String> seedTitles(String list, String field, String value) throws Exception {
        List<String> titles = new ArrayList<>();
        for (JsonElement e : seed().getAsJsonArray(list)) {
            // A null field keeps every entry of the list.
            if (field == null || e.getAsJsonObject().get(field).getAsString().equals(value)) {
                titles.add(e.getAsJsonObject().get("title").getAsString());
            }
        }
        return titles;
    }

    private static List<String> banTitles(Object list) {
        List<String> titles = new ArrayList<>();
        for (Object o : (List<?>) list) {
            // Throws a ClassCastException if a parser delivered anything but HomeBan objects.
            titles.add(((HomeBan) o).getTitle());
        }
        return titles;
    }

    @Test
    public void activityParsersEachDeliverTheirOwnBannerList() throws Exception {
        // The same apiCode, yet each of the four parser classes must deliver a different key's
        // banners: 1, 2, 3 and 4 in turn.
        assertEquals(seedTitles("banners", "key", "1"), banTitles(data(
                cb -> new HomebanRequest<>(RuntimeEnvironment.getApplication(), "", cb, HomeBan.class), "apiCode", "_active_index_001")));
        assertEquals(seedTitles("banners", "key", "2"), banTitles(data(
                cb -> new HomeRedRequest<>(RuntimeEnvironment.getApplication(), "", cb, HomeBan.class), "apiCode", "_active_index_001")));
        assertEquals(seedTitles("banners", "key", "3"), banTitles(data(
                cb -> new TodaysaleRequest<>(RuntimeEnvironment.getApplication(), "", cb, HomeBan.class), "apiCode", "_active_index_001")));
        assertEquals(seedTitles("banners", "key", "4"), banTitles(data(
                cb -> new GlobalbanRequest<>(RuntimeEnvironment.getApplication(), "", cb, HomeBan.class), "apiCode", "_active_index_001")));
    }

    @Test
    public void listParsersReadABareArrayAndAPage() throws Exception {
        // Page 1 of size 10 must equal the first 10 seed news, in seed order.
        List<?> news = (List<?>) data(cb -> new PureListRequest<>(RuntimeEnvironment.getApplication(), "", cb, MessageData.class),
                "apiCode", "_news_list_001", "userToken", "", "page", "1", "size", "10");
        assertEquals(seedTitles("news", null, null).subList(0, 10).toString(), titlesOf(news));
        // One page of size 20 must equal all of group 13's seed titles, in seed order.
        List<?> goods = (List<?>) data(cb -> new GoodsListRequest<>(RuntimeEnvironment.getApplication(), "", cb, HomeGoodsDatas.class),
                "apiCode", "_goods_001", "group", "13", "page", "1", "size", "20", "userToken", "");
        assertEquals(seedTitles("goods", "group", "13").toString(), titlesOf(goods));
    }

    private static String titlesOf(List<?> list) {
        List<String> titles = new ArrayList<>();
        for (Object o : list) {
            titles.add(o instanceof MessageData ? ((MessageData) o).getTitle() : ((HomeGoodsDatas) o).getTitle());
        }
        return titles.toString();
    }

    @Test
    public void objectParsersDeliverBeanAndJson() throws Exception {
        LoginData login = (LoginData) data(cb -> new LoginRequest<>(RuntimeEnvironment.getApplication(), "", cb, LoginData.class),
                "apiCode", "_login_001", "username", "13800138000", "loginPass", "123456");
        assertEquals("小张", login.getNickname());
        // The login's user token is reused to sign the calls that need a user.
        String userToken = login.getUserToken();

        GoodsDetailData detail = (GoodsDetailData) data(
                cb -> new BeanRequest<>(RuntimeEnvironment.getApplication(), "", cb, GoodsDetailData.class),
                "apiCode", "_goods_info_001", "id", "1", "userToken", userToken);
        assertEquals("坚果礼盒", detail.getGoodinfo().getTitle());

        JsonElement info = (JsonElement) data(cb -> new JsonElementRequest<>(RuntimeEnvironment.getApplication(), "", cb),
                "apiCode", "_user_info_001", "userToken", userToken);
        assertEquals("小张", info.getAsJsonObject().get("nickname").getAsString());

        // FukaActivity reads the Alipay order string as a JsonPrimitive.
        JsonPrimitive order = (JsonPrimitive) data(cb -> new AddOrderRequest<>(RuntimeEnvironment.getApplication(), "", cb),
                "apiCode", "_alipay_pay_002", "total_amount", "1000", "subject", "购买福卡", "userToken", userToken);
        // The order string must carry the amount that was sent.
        assertTrue(order.getAsString(), order.getAsString().contains("total_amount=1000"));
    }

    @Test
    public void serverRefusalReachesTheCallbackWithItsMessage() throws Exception {
        // An unknown id must reach onApiOnSuccess's counterpart with the server's message, no
        // client error and no data.
        Reply reply = send(cb -> new BeanRequest<>(RuntimeEnvironment.getApplication(), "", cb, GoodsDetailData.class),
                "apiCode", "_goods_info_001", "id", "nope", "userToken", "");
        assertEquals("商品不存在", reply.error.msg);
        assertNull(reply.clientError);
        assertNull(reply.data);
    }

    @Test
    public void wrongTokenIsRefusedAndTheAppsTokenAccepted() throws Exception {
        Function<ApiCallBack, AbstractRequest<?>> sale =
                cb -> new TodaysaleRequest<>(RuntimeEnvironment.getApplication(), "", cb, HomeBan.class);
        // Passing a token skips signing, so the server checks this value and refuses it.
        Reply refused = send(sale, "apiCode", "_active_index_001", "token", "0123456789abcdef0123456789abcdef");
        assertEquals("签名错误", refused.error.msg);
        assertNull(refused.clientError);
        assertNull(refused.data);
        // The same request signed by the app is accepted and parsed into a list.
        assertTrue(data(sale, "apiCode", "_active_index_001") instanceof List);
    }

    @Test
    public void requestsToTheirOwnServerKeepTheGivenMethod() {
        String host = "http://127.0.0.1:" + server.getPort();
        // Each of the three classes must report the GET it was built with.
        assertEquals(Request.Method.GET, new LoginRequest<>(RuntimeEnvironment.getApplication(), Request.Method.GET, host, "/api",
                null, LoginData.class).getMethod());
        assertEquals(Request.Method.GET, new StringRequest<>(RuntimeEnvironment.getApplication(), Request.Method.GET, host, "/api",
                null).getMethod());
        assertEquals(Request.Method.GET, new TodaysaleRequest<>(RuntimeEnvironment.getApplication(), Request.Method.GET, host, "/api",
                null, HomeBan.class).getMethod());
    }

    @Test
    public void malformedReplyIsAParseError() throws Exception {
        HttpServer garbage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        garbage.createContext("/", ex -> {
            // A truncated JSON body with status 200, so any failure comes from parsing rather than
            // transport.
            byte[] body = "{\"error\":\"0\",\"info\":{\"3\":[".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        garbage.start();
        String host = "http://127.0.0.1:" + garbage.getAddress().getPort();
        try {
            List<Function<ApiCallBack, AbstractRequest<?>>> parsers = new ArrayList<>();
            // Each parser takes the throwaway server's host through its own constructor form.
            parsers.add(cb -> new LoginRequest<>(RuntimeEnvironment.getApplication(), host, "/api", cb, LoginData.class));
            parsers.add(cb -> new TodaysaleRequest<>(RuntimeEnvironment.getApplication(), Request.Method.POST, host, "/api",
                    cb, HomeBan.class));
            parsers.add(cb -> new JsonElementRequest<>(RuntimeEnvironment.getApplication(), "/api", cb, host));
            for (Function<ApiCallBack, AbstractRequest<?>> parser : parsers) {
                Reply reply = send(parser, "apiCode", "_active_index_001");
                // Every parser must report ParseError as a client error, with no server error and
                // no data.
                assertEquals(AbstractRequest.MamaHaoError.ParseError, reply.clientError);
                assertNull(reply.error);
                assertNull(reply.data);
            }
        } finally {
            garbage.stop(0);
        }
    }
}
