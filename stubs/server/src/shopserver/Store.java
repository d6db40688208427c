// Stand-in for the shop's backend (the app's server cannot be had): the in-memory state, seeded
// from shop-data.json, and the work behind every apiCode the app sends.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/**
 * Keeps the shop's whole state in memory, loaded with Gson from shop-data.json on the class path;
 * null user lists are replaced by empty ones, and the seed orders are filled in from their goods
 * and sorted newest first. call hands an apiCode to one handler, which reads the string parameter
 * map, resolves the login token through user, and either returns a map, list or string for the
 * server to serialise or throws ApiError as a refusal. call, upload, payBack and register are
 * synchronized on the Store, so those calls run one at a time over the shared tokens, SMS codes,
 * payments and uploaded files. Orders change their numeric status through orderMove and payBack.
 * Payment adds points and rebate rows, and those rows reach a balance only when the order is
 * received. base is set by call and upload and is put in front of every relative path that url
 * returns.
 */
final class Store {

    /** A refusal: answered as {"error":"1","info":message}. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        ApiError(String message) { super(message); }
    }

    // ---- the data file's shapes (field names = keys of shop-data.json) ----
    static class Category { String id, title, img; }
    static class SkuVal { String id, value; }
    static class SkuCat { String title; List<SkuVal> values; }
    static class Sku { String id, category_id; double discount_price, original_price; int stock; }
    static class Goods {
        String id, title, img, group, type; double discount_price, original_price, postage; int sold_count, stock;
        List<String> imgs; List<SkuCat> sku_cats; List<Sku> skus;
    }
    static class Banner { String id, key, title, img, goods_id; }
    static class News { String id, title, sub_title, img, create_time, content; }
    static class Privilege { String title, content; }
    static class Draw { String id, goods_id, number, state, winner, winning_number, winning_time; int integral, total, joined; }
    static class Address { String id, consignee, phone, province, city, area, detail; boolean isDefault; }
    static class CartLine { String id, item; int count; }
    static class Log { int type; String amount, title, time; }
    static class Cert { String name, number, front, back, hold; int status; }
    static class Card { String type, card, bank, name; }
    static class Withdrawal { String id, card, name, code, time, status; double money; }
    static class Income { String kind, from, order, goods, time; double amount, rate; boolean arrived; }
    static class User {
        String id, phone, password, nickname, avatar, sex, liveAddress, referral_code, parent, qq, wechat, weibo, create_time;
        double balance; int integral, gold, is_partner, reputation;
        List<Address> addresses; List<CartLine> cart; List<String> follows, signs; List<Log> points, balance_log;
        Cert cert, partner_cert; List<Card> cards; List<Withdrawal> withdrawals; List<Income> incomes;
    }
    static class Item { String goods_id, sku_id, title, sku, img; int count; double price; }
    static class Refund { String reason, remark, time; List<String> imgs; int from; }
    static class Order {
        String id, user, create_time, pay_time, ship_time, receive_time, note, posttype, postid, draw, address;
        int type, status, reminders; double amount, postage, gold_discount; boolean deleted;
        List<Item> items; Address receipt; Refund refund; List<Map<String, String>> attend;
        int integral; // the points a points-mall order (type 2) was paid with
    }
    static class Review { String id, goods_id, user, content, create_time; double star; List<String> imgs; }
    static class Payment { String id, user, kind, subject, time; double amount; boolean paid; }
    static class Data {
        Map<String, Object> rules; List<Category> categories; List<Goods> goods; List<Banner> banners; List<News> news;
        List<Privilege> privileges; List<Draw> draws; List<User> users; List<Order> orders; List<Review> reviews;
    }

    final Data data;
    final Map<String, String> tokens = new HashMap<>();          // userToken -> user id
    final Map<String, String> smsCodes = new HashMap<>();        // phone -> last code sent
    final Map<String, Payment> payments = new LinkedHashMap<>(); // out_trade_no -> recharge / Alipay payment
    final Map<String, byte[]> files = new HashMap<>();           // uploaded files by path
    private final SecureRandom random = new SecureRandom();
    private int nextId = 200000, nextNo;
    private String base = "";

    Store() {
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("/shop-data.json"), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(r, Data.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read shop-data.json from the class path", e);
        }
        for (User u : data.users) {
            if (u.addresses == null) u.addresses = new ArrayList<>();
            if (u.cart == null) u.cart = new ArrayList<>();
            if (u.follows == null) u.follows = new ArrayList<>();
            if (u.signs == null) u.signs = new ArrayList<>();
            if (u.points == null) u.points = new ArrayList<>();
            if (u.balance_log == null) u.balance_log = new ArrayList<>();
            if (u.cards == null) u.cards = new ArrayList<>();
            if (u.withdrawals == null) u.withdrawals = new ArrayList<>();
            if (u.incomes == null) u.incomes = new ArrayList<>();
        }
        if (data.reviews == null) data.reviews = new ArrayList<>();
        for (Order o : data.orders) { // seed orders name goods and an address; fill in the rest
            User u = userById(o.user);
            if (o.receipt == null) o.receipt = findAddress(u, o.address);
            double sum = 0;
            for (Item it : o.items) {
                Object[] gs = resolve(it.goods_id);
                fillItem(it, (Goods) gs[0], (Sku) gs[1], it.count);
                sum += it.price * it.count;
                if (o.draw == null) o.postage = Math.max(o.postage, ((Goods) gs[0]).postage);
            }
            if (o.amount == 0 && o.draw == null) o.amount = r2(sum + o.postage); // draw entries are paid in points
        }
        Collections.sort(data.orders, new Comparator<Order>() {
            public int compare(Order a, Order b) { return b.create_time.compareTo(a.create_time); }
        });
    }

    /** Runs one apiCode call; base is the URL the server was reached at. */
    synchronized Object call(String code, Map<String, String> p, String base) {
        this.base = base;
        switch (code) {
            case "_goods_001": return goodsList(p);
            case "_goods_type_001": return categories();
            case "_active_index_001": return activeIndex();
            case "_active_take_index_001": return takeBanners();
            case "_news_list_001": return newsList(p);
            case "_goods_info_001": return goodsInfo(p);
            case "_comment_list_001": return commentList(p);
            case "_comment_add_001": return commentAdd(p);
            case "_follow_add_001": return followAdd(p);
            case "_follow_cancel_001": return followCancel(p);
            case "_follow_list_001": return followList(p);
            case "_crad_list_001": return cartList(p);
            case "_crad_add_001": return cartAdd(p);
            case "_crad_set_001": return cartSet(p);
            case "_crad_del_001": return cartDel(p);
            case "_default_receipt_001": return defaultAddress(p);
            case "_postage_001": return postage(p);
            case "_order_001": return createOrder(p);
            case "_receipt_001": return addresses(p);
            case "_set_receipt_001": return setAddress(p);
            case "_change_default_receipt_001": return changeDefault(p);
            case "_delete_receipt_001": return deleteAddress(p);
            case "_invest_list_001": return orderList(p);
            case "_invest_info_001": return orderInfo(p);
            case "_invest_cancel": return orderMove(p, "id", 10, 2);
            case "_invest_txfh": return orderMove(p, "id", 3, 3);
            case "_invest_qrsh": return orderMove(p, "id", 5, 4);
            case "_invest_del": return orderMove(p, "id", -1, 5, 9, 10);
            case "_invest_refund": return orderMove(p, "invest_id", 6, 1, 3, 4);
            case "_ordernum_001": return orderNums(p);
            case "_alipay_pay_002": return alipay(p);
            case "_user_recharge_001": return recharge(p);
            case "_user_account_001": return account(p);
            case "_bind_card_001": return bindCard(p);
            case "_withdraw_001": return withdraw(p);
            case "_login_001": return login(p);
            case "_sms_code_001": return smsCode(p);
            case "_register_001": return register(p);
            case "_reset_psw_001": return resetPassword(p);
            case "_logout_001": tokens.remove(s(p, "userToken")); return "";
            case "_user_info_001": return userInfo(p);
            case "_update_userinfo_001": return updateUser(p);
            case "_membership_privileges_001": return privileges(p);
            case "_user_cert_001": return realNameCert(p);
            case "_user_cert_002": return partnerCert(p);
            case "_distributionlist_001": return distribution(p);
            case "_myfans_001": return myFans(p);
            case "_myzxfl_001": return myRebates(p);
            case "_myflb_001": return rebateFigures(p);
            case "_myprofit_001": return myProfit(p);
            case "_sign_in_001": return signIn(p);
            case "_integral_record_001": return pointsRecords(p);
            case "_jifen_take_goods_001": return drawGoods(p);
            default: throw new ApiError("未知接口");
        }
    }

    // ---------------------------------------------------------------- browsing
    private Object goodsList(Map<String, String> p) {
        String group = s(p, "group"), type = s(p, "type"), text = s(p, "text");
        List<Goods> l = new ArrayList<>();
        for (Goods g : data.goods) {
            if (!group.isEmpty()) { if (!group.equals(g.group)) continue; } // group wins over type
            else if (!type.isEmpty() && !type.equals("0") && !type.equals(g.type)) continue;
            if (!text.isEmpty() && !g.title.contains(text)) continue;
            l.add(g);
        }
        final String field = s(p, "field");
        final boolean asc = "2".equals(s(p, "direc"));
        if (!field.isEmpty()) Collections.sort(l, new Comparator<Goods>() {
            public int compare(Goods a, Goods b) {
                double d = "2".equals(field) ? a.sold_count - b.sold_count
                        : "3".equals(field) ? a.discount_price - b.discount_price : num(a.id) - num(b.id);
                return (asc ? 1 : -1) * Double.compare(d, 0);
            }
        });
        return rows(l, p, 20, new Function<Goods, Object>() { public Object apply(Goods g) { return goodsRow(g); } });
    }

    private Map<String, Object> goodsRow(Goods g) {
        return m("id", g.id, "title", g.title, "img_path", url(g.img), "discount_price", g.discount_price,
                "original_price", g.original_price, "sold_count", g.sold_count, "group_id", g.group);
    }

    private Object categories() {
        List<Object> l = new ArrayList<>();
        for (Category c : data.categories) l.add(m("id", c.id, "title", c.title, "img_path", url(c.img)));
        return l;
    }

    private Object activeIndex() {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String key : new String[]{"1", "2", "3", "4"}) {
            List<Object> l = new ArrayList<>();
            for (Banner b : data.banners)
                if (key.equals(b.key)) l.add(m("img_path", url(b.img), "title", b.title,
                        "to_url", url("/banner/" + b.id + ".html"), "type_id", b.goods_id));
            r.put(key, l);
        }
        return r;
    }

    private Object takeBanners() {
        List<Object> l = new ArrayList<>();
        for (Banner b : data.banners)
            if ("take".equals(b.key)) l.add(m("img_url", url(b.img), "to_url", url("/banner/" + b.id + ".html")));
        return l;
    }

    private Object newsList(Map<String, String> p) {
        List<Object> l = new ArrayList<>();
        for (News n : page(data.news, p, 10))
            l.add(m("title", n.title, "sub_title", n.sub_title, "img_url", url(n.img), "create_time", n.create_time,
                    "detail_url", url("/news/" + n.id + ".html")));
        return l;
    }

    private Object goodsInfo(Map<String, String> p) {
        Goods g = goods(s(p, "id"));
        if (g == null) throw new ApiError("商品不存在");
        User u = optUser(p);
        List<String> imgs = new ArrayList<>();
        for (String i : g.imgs != null ? g.imgs : Collections.singletonList(g.img)) imgs.add(url(i));
        Map<String, Object> info = m("goods_id", g.id, "title", g.title, "img_path", imgs, "sold_count", g.sold_count,
                "discount_price", g.discount_price, "original_price", g.original_price, "postage", plain(g.postage),
                "stock", g.stock, "info", url("/goods/" + g.id + "/info.html"),
                "is_follow", u != null && u.follows.contains(g.id) ? "1" : "0");
        List<Object> cats = new ArrayList<>(), prices = new ArrayList<>();
        if (g.sku_cats != null) for (SkuCat c : g.sku_cats) {
            List<Object> vals = new ArrayList<>();
            for (SkuVal v : c.values) vals.add(m("id", v.id, "value", v.value));
            cats.add(m("title", c.title, "values", vals));
        }
        if (g.skus != null) for (Sku k : g.skus)
            prices.add(m("category_id", k.category_id, "goods_id", k.id, "discount_price", k.discount_price,
                    "original_price", k.original_price, "stock", k.stock, "small_img", url(g.img)));
        return m("goodinfo", info, "categorylist", cats, "pricelist", prices);
    }

    private Object commentList(Map<String, String> p) {
        String gid = s(p, "good_id");
        List<Review> l = new ArrayList<>();
        double sum = 0;
        for (Review r : data.reviews) if (r.goods_id.equals(gid)) { l.add(0, r); sum += r.star; }
        List<Object> rows = new ArrayList<>();
        for (Review r : page(l, p, 10)) {
            User a = userById(r.user);
            List<String> imgs = new ArrayList<>();
            for (String i : r.imgs) imgs.add(url(i));
            rows.add(m("star", r.star, "username", a.nickname, "content", r.content, "create_time", r.create_time,
                    "avatar_url", url(a.avatar), "img_path", imgs));
        }
        double avg = l.isEmpty() ? 0 : Math.round(sum / l.size() * 10) / 10.0;
        return m("rows", rows, "sorceinfo", m("count", l.size(), "star", avg));
    }

    private Object commentAdd(Map<String, String> p) {
        User u = user(p);
        Order o = order(u, s(p, "id"));
        if (o.status != 5) throw new ApiError("订单状态已变化");
        String content = s(p, "content");
        if (content.isEmpty()) throw new ApiError("请填写评价内容");
        double star = Math.max(1, Math.min(5, dbl(p.get("star"), 5)));
        List<String> imgs = saveImages(s(p, "imgs"), "comment");
        List<String> done = new ArrayList<>();
        for (Item it : o.items) {
            if (done.contains(it.goods_id)) continue;
            done.add(it.goods_id);
            Review r = new Review();
            r.id = newId(); r.goods_id = it.goods_id; r.user = u.id; r.content = content; r.star = star;
            r.create_time = now(); r.imgs = imgs;
            data.reviews.add(r);
        }
        o.status = 1;
        return "";
    }

    // ---------------------------------------------------------------- favourites
    private Object followAdd(Map<String, String> p) {
        User u = user(p);
        Goods g = goods(s(p, "goods_id"));
        if (g == null) throw new ApiError("商品不存在");
        if (!u.follows.contains(g.id)) u.follows.add(g.id);
        return "";
    }

    private Object followCancel(Map<String, String> p) {
        user(p).follows.remove(s(p, "goods_id"));
        return "";
    }

    private Object followList(Map<String, String> p) {
        List<Goods> l = new ArrayList<>();
        for (String id : user(p).follows) { Goods g = goods(id); if (g != null) l.add(0, g); }
        return rows(l, p, 20, new Function<Goods, Object>() {
            public Object apply(Goods g) {
                return m("goods_id", g.id, "title", g.title, "img_path", url(g.img),
                        "discount_price", plain(g.discount_price), "original_price", plain(g.original_price));
            }
        });
    }

    // ---------------------------------------------------------------- cart
    private Object cartList(Map<String, String> p) {
        return rows(user(p).cart, p, 10, new Function<CartLine, Object>() {
            public Object apply(CartLine c) {
                Object[] gs = resolve(c.item);
                Goods g = (Goods) gs[0]; Sku k = (Sku) gs[1];
                String sku = skuText(g, k);
                return m("crad_id", c.id, "good_id", g.id, "good_title", sku.isEmpty() ? g.title : g.title + " " + sku,
                        "price", money(k != null ? k.discount_price : g.discount_price), "count", c.count,
                        "img_path", url(g.img), "postage", plain(g.postage));
            }
        });
    }

    private Object cartAdd(Map<String, String> p) {
        User u = user(p);
        String item = s(p, "good_id");
        Object[] gs = resolve(item);
        if (gs == null) throw new ApiError("商品不存在");
        int count = (int) dbl(p.get("count"), 1);
        if (count < 1) throw new ApiError("数量错误");
        for (CartLine c : u.cart)
            if (c.item.equals(item)) {
                if (c.count + count > stock(gs)) throw new ApiError("库存不足");
                c.count += count;
                return Integer.parseInt(c.id);
            }
        if (count > stock(gs)) throw new ApiError("库存不足");
        CartLine c = new CartLine();
        c.id = newId(); c.item = item; c.count = count;
        u.cart.add(0, c);
        return Integer.parseInt(c.id);
    }

    private Object cartSet(Map<String, String> p) {
        CartLine c = cartLine(user(p), s(p, "crad_id"));
        int count = (int) dbl(p.get("count"), 0);
        if (count < 1) throw new ApiError("数量错误");
        if (count > stock(resolve(c.item))) throw new ApiError("库存不足");
        c.count = count;
        return "";
    }

    private Object cartDel(Map<String, String> p) {
        User u = user(p);
        u.cart.remove(cartLine(u, s(p, "crad_id")));
        return "";
    }

    private CartLine cartLine(User u, String id) {
        for (CartLine c : u.cart) if (c.id.equals(id)) return c;
        throw new ApiError("购物车中没有该商品");
    }

    // ---------------------------------------------------------------- addresses
    private Map<String, Object> addressRow(Address a, boolean withId) {
        Map<String, Object> r = m("consignee", a.consignee, "phone", a.phone, "province", a.province, "city", a.city,
                "area", a.area, "addrDetail", a.detail, "isDefault", a.isDefault ? "1" : "0");
        if (withId) r.put("deliveryAddrId", a.id);
        return r;
    }

    private Object defaultAddress(Map<String, String> p) {
        User u = user(p);
        if (u.addresses.isEmpty()) throw new ApiError("暂无收货地址");
        for (Address a : u.addresses) if (a.isDefault) return addressRow(a, true);
        return addressRow(u.addresses.get(0), true);
    }

    private Object addresses(Map<String, String> p) {
        List<Object> l = new ArrayList<>();
        for (Address a : user(p).addresses) l.add(addressRow(a, true));
        return l;
    }

    private Object setAddress(Map<String, String> p) {
        User u = user(p);
        String id = s(p, "id");
        Address a = id.isEmpty() ? new Address() : findAddress(u, id);
        if (a == null) throw new ApiError("地址不存在");
        if (s(p, "username").isEmpty()) throw new ApiError("请填写收货人");
        if (!s(p, "phone").matches("^0?1[0-9]{10}$")) throw new ApiError("手机号格式错误");
        if (s(p, "address").isEmpty()) throw new ApiError("请填写详细地址");
        boolean region = !s(p, "province").isEmpty() && !s(p, "city").isEmpty();
        if (id.isEmpty() && !region) throw new ApiError("请选择所在地区");
        a.consignee = s(p, "username"); a.phone = s(p, "phone"); a.detail = s(p, "address");
        if (region) { a.province = s(p, "province"); a.city = s(p, "city"); a.area = s(p, "area"); }
        if (id.isEmpty()) { a.id = newId(); u.addresses.add(a); }
        if ("1".equals(s(p, "isdefault")) || u.addresses.size() == 1) makeDefault(u, a);
        else if (a.isDefault) { a.isDefault = false; promoteDefault(u); }
        return "";
    }

    private Object changeDefault(Map<String, String> p) {
        User u = user(p);
        Address a = findAddress(u, s(p, "id"));
        if (a == null) throw new ApiError("地址不存在");
        makeDefault(u, a);
        return "";
    }

    private Object deleteAddress(Map<String, String> p) {
        User u = user(p);
        Address a = findAddress(u, s(p, "id"));
        if (a == null) throw new ApiError("地址不存在");
        u.addresses.remove(a);
        if (a.isDefault) promoteDefault(u);
        return "";
    }

    private static void makeDefault(User u, Address a) { for (Address x : u.addresses) x.isDefault = x == a; }

    private static void promoteDefault(User u) {
        for (Address x : u.addresses) if (x.isDefault) return;
        if (!u.addresses.isEmpty()) u.addresses.get(0).isDefault = true;
    }

    static Address findAddress(User u, String id) {
        for (Address a : u.addresses) if (a.id.equals(id)) return a;
        return null;
    }

    // ---------------------------------------------------------------- checkout and orders
    /** A cart line of the user, else a goods or SKU id: {Goods, Sku or null, CartLine or null}. */
    private Object[] lineOrItem(User u, String id) {
        for (CartLine c : u.cart)
            if (c.id.equals(id)) { Object[] gs = resolve(c.item); return new Object[]{gs[0], gs[1], c}; }
        Object[] gs = resolve(id);
        if (gs == null) throw new ApiError("商品已下架");
        return new Object[]{gs[0], gs[1], null};
    }

    private Object postage(Map<String, String> p) {
        User u = user(p);
        double fee = 0;
        for (String id : s(p, "goodid").split(","))
            if (!id.trim().isEmpty()) fee = Math.max(fee, ((Goods) lineOrItem(u, id.trim())[0]).postage);
        return m("postage", fee);
    }

    private Object createOrder(Map<String, String> p) {
        User u = user(p);
        Address a = findAddress(u, s(p, "receipt_id"));
        if (a == null) throw new ApiError("收货地址无效");
        int type = (int) dbl(p.get("type"), 1), cost = 0; // 1 money, 2 points mall, 3 prize draw
        if (type == 3) return drawOrder(u, a, p);
        List<Object[]> lines = new ArrayList<>();
        Map<Object, Integer> want = new HashMap<>();
        for (String part : s(p, "good_info").split(",")) {
            if (part.trim().isEmpty()) continue;
            String[] ic = part.trim().split("#");
            Object[] l = lineOrItem(u, ic[0]);
            int count = ic.length > 1 ? (int) dbl(ic[1], 0) : 0;
            if (count < 1) throw new ApiError("数量错误");
            Object key = l[1] != null ? l[1] : l[0];
            Integer before = want.get(key);
            want.put(key, count + (before == null ? 0 : before));
            if (want.get(key) > stock(l)) throw new ApiError("库存不足");
            lines.add(new Object[]{l[0], l[1], l[2], count});
        }
        if (lines.isEmpty()) throw new ApiError("商品已下架");
        int gold = type == 2 ? 0 : (int) dbl(p.get("gold_discount"), 0); // the gold taken off the amount, 1 gold = ¥1
        double total = 0, post = 0;
        for (Object[] l : lines) {
            double price = (l[1] != null ? ((Sku) l[1]).discount_price : ((Goods) l[0]).discount_price) * (Integer) l[3];
            total += price;
            cost += (int) Math.round(price); // a points order (type 2) costs the goods' price in points
            post = Math.max(post, ((Goods) l[0]).postage);
        }
        if (gold > u.gold) throw new ApiError("金币不足");
        if (gold > r2(total + post)) throw new ApiError("金币超过订单金额");
        if (type == 2 && u.integral < cost) throw new ApiError("积分不足"); // paid with points at once
        Order o = new Order();
        o.id = orderNo(); o.user = u.id; o.type = type == 2 ? 2 : 1; o.status = 2; o.create_time = now(); o.note = s(p, "note");
        o.address = a.id; o.receipt = copy(a); o.items = new ArrayList<>(); o.attend = null;
        double sum = 0;
        for (Object[] l : lines) {
            Goods g = (Goods) l[0]; Sku k = (Sku) l[1]; int count = (Integer) l[3];
            Item it = new Item();
            fillItem(it, g, k, count);
            o.items.add(it);
            sum += it.price * count;
            o.postage = Math.max(o.postage, g.postage);
            if (k != null) k.stock -= count; else g.stock -= count;
            if (l[2] != null) u.cart.remove(l[2]);
        }
        o.amount = Math.max(r2(sum + o.postage - gold), 0.01); // the app pays at least ¥0.01
        o.gold_discount = gold; u.gold -= gold;
        if (type == 2) {
            o.amount = 0; o.postage = 0; o.integral = cost; o.status = 3; o.pay_time = now();
            u.integral -= cost;
            u.points.add(0, log(2, "-" + cost, "积分兑换"));
        }
        data.orders.add(0, o);
        return o.id;
    }

    private Object orderList(Map<String, String> p) {
        User u = user(p);
        String type = s(p, "type").isEmpty() ? "1" : s(p, "type");
        String status = s(p, "status"), indiana = s(p, "indiana_status");
        List<Order> l = new ArrayList<>();
        for (Order o : data.orders) {
            if (!o.user.equals(u.id) || o.deleted || !type.equals("" + o.type)) continue;
            if (!status.isEmpty() && !status.equals("" + o.status)) continue;
            if (!indiana.isEmpty() && o.draw != null && ("1".equals(indiana) != "1".equals(draw(o.draw).state))) continue;
            l.add(o);
        }
        List<Object> rows = new ArrayList<>();
        for (Order o : page(l, p, 20)) rows.add(orderRow(o, false));
        return rows;
    }

    private Map<String, Object> orderRow(Order o, boolean detail) {
        List<Object> goods = new ArrayList<>();
        for (Item it : o.items)
            goods.add(m("id", it.goods_id, "img_path", url(it.img), "title", it.title, "sku", it.sku, "count", it.count,
                    "min_price", it.price, "orderId", o.id, "amount", o.amount));
        Map<String, Object> r = m("id", o.id, "order_no", o.id, "type", o.type, "status", o.status,
                "status_name", statusName(o), "create_time", o.create_time, "amount", o.amount,
                "integral", o.draw != null ? "" + draw(o.draw).integral * o.attend.size() : "" + (o.type == 2 ? o.integral : points(o)),
                "posttype", o.posttype, "postid", o.postid, "goodlist", goods);
        if (o.draw != null) { r.put("integralIndiana", indiana(o)); r.put("indiana_status", "" + o.status); }
        if (detail) {
            r.put("note", o.note); r.put("postage", o.postage); r.put("gold_discount", o.gold_discount);
            r.put("receiptinfo", addressRow(o.receipt, false));
            if (o.refund != null) { // the refund asked for (_invest_refund)
                List<String> imgs = new ArrayList<>();
                for (String i : o.refund.imgs) imgs.add(url(i));
                r.put("refund", m("reason", o.refund.reason, "remark", o.refund.remark, "imgs", imgs));
            }
        }
        return r;
    }

    private Map<String, Object> indiana(Order o) {
        Draw d = draw(o.draw);
        User w = d.winner == null ? null : userById(d.winner);
        List<String> numbers = new ArrayList<>();
        for (Map<String, String> a : o.attend) numbers.add(a.get("number"));
        return m("integral", "" + d.integral, "number", d.number, "totalPeople", "" + d.total,
                "needPeople", "" + (d.total - d.joined), "state", d.state, "isselfwin", o.user.equals(d.winner) ? "1" : "0",
                "winningName", w == null ? "" : w.nickname, "winningIcon", w == null ? "" : url(w.avatar),
                "winningId", d.winner, "winningTime", d.winning_time, "winningNumber", d.winning_number,
                "join_number", String.join(",", numbers), "isAttend", "1", "attendTime", "" + o.attend.size(),
                "integralIndianaRecords", o.attend);
    }

    String statusName(Order o) {
        if (o.draw != null && !o.user.equals(draw(o.draw).winner)) return "1".equals(draw(o.draw).state) ? "进行中" : "未中奖";
        switch (o.status) {
            case 1: return "已完成";
            case 2: return "待付款";
            case 3: return "待发货";
            case 4: return "待收货";
            case 5: return "待评价";
            case 6: return "退款中";
            case 9: return "交易关闭";
            case 10: return "已取消";
            default: return "";
        }
    }

    private Object orderInfo(Map<String, String> p) {
        return orderRow(order(user(p), s(p, "id")), true);
    }

    /** An order action: allowed only from the given states; to = -1 marks it deleted. */
    private Object orderMove(Map<String, String> p, String idKey, int to, int... from) {
        User u = user(p);
        Order o = order(u, s(p, idKey));
        boolean ok = false;
        for (int f : from) ok |= o.status == f;
        if (!ok) throw new ApiError("订单状态已变化");
        if (to == -1) { o.deleted = true; return ""; }
        if (to == 10) for (Item it : o.items) { // restock
            Object[] gs = resolve(it.sku_id != null ? it.sku_id : it.goods_id);
            if (gs[1] != null) ((Sku) gs[1]).stock += it.count; else ((Goods) gs[0]).stock += it.count;
        }
        if (to == 3) o.reminders++;
        if (to == 5) { o.receive_time = now(); arrive(o); }
        if (to == 6) {
            Refund r = new Refund();
            r.from = o.status; r.reason = s(p, "reason"); r.remark = s(p, "remark"); r.time = now();
            r.imgs = saveImages(s(p, "imgs"), "refund");
            o.refund = r;
        }
        o.status = to;
        return "";
    }

    private Object orderNums(Map<String, String> p) {
        User u = user(p);
        int[] n = new int[11];
        for (Order o : data.orders) if (o.user.equals(u.id) && !o.deleted && o.type != 3) n[o.status]++;
        return m("waitpay", n[2], "deliver", n[3], "receipt", n[4], "score", n[5], "refund", n[6],
                "wait_pay", n[2], "wait_receive", n[4], "wait_evalution", n[5], "wait_refund", n[6]);
    }

    /** /payback: marks an order or a recharge / Alipay payment paid; a repeat is a success. */
    synchronized void payBack(String no) {
        Payment pay = payments.get(no);
        if (pay != null) {
            if (pay.paid) return;
            pay.paid = true;
            User u = userById(pay.user);
            if ("partner".equals(pay.kind)) u.is_partner = 1;
            else { u.balance = r2(u.balance + pay.amount); u.balance_log.add(0, log(1, "+" + money(pay.amount), pay.subject)); }
            return;
        }
        for (Order o : data.orders)
            if (o.id.equals(no)) {
                if (o.pay_time != null) return;
                if (o.status != 2) throw new ApiError("订单状态已变化");
                o.status = 3; o.pay_time = now();
                paid(o);
                return;
            }
        throw new ApiError("订单不存在");
    }

    /** Side effects of a paid order: sales, points, rebate rows for the buyer and its parent. */
    private void paid(Order o) {
        User u = userById(o.user);
        for (Item it : o.items) goods(it.goods_id).sold_count += it.count;
        int pts = points(o);
        if (pts > 0) { u.integral += pts; u.points.add(0, log(1, "+" + pts, "购物赠送")); }
        User parent = u.parent == null || u.parent.isEmpty() ? null : userById(u.parent);
        for (Item it : o.items) {
            double value = it.price * it.count;
            income(u, "rebate", u, o, it, value, rule("rebate_rate"));
            if (parent != null) {
                income(parent, "fans", u, o, it, value, rule("fans_rate"));
                if (parent.is_partner == 1) income(parent, "profit", u, o, it, value, rule("partner_rate"));
            }
        }
    }

    private void income(User owner, String kind, User from, Order o, Item it, double value, double rate) {
        Income i = new Income();
        i.kind = kind; i.from = from.id; i.order = o.id; i.goods = it.goods_id; i.rate = rate;
        i.amount = r2(value * rate); i.time = now();
        if (i.amount > 0) owner.incomes.add(0, i);
    }

    /** On receipt the order's rebate rows arrive and are credited to their owners' balance. */
    private void arrive(Order o) {
        for (User u : data.users)
            for (Income i : u.incomes)
                if (i.order.equals(o.id) && !i.arrived) {
                    i.arrived = true;
                    u.balance = r2(u.balance + i.amount);
                    String title = "fans".equals(i.kind) ? "粉丝佣金" : "rebate".equals(i.kind) ? "购物返利" : "合伙人收益";
                    u.balance_log.add(0, log(1, "+" + money(i.amount), title));
                }
    }

    private int points(Order o) { return (int) (o.amount * rule("pay_points_per_yuan")); }

    private Order order(User u, String id) {
        for (Order o : data.orders) if (o.id.equals(id) && o.user.equals(u.id) && !o.deleted) return o;
        throw new ApiError("订单不存在");
    }

    // ---------------------------------------------------------------- payment and wallet
    private Payment payment(User u, String kind, double amount, String subject) {
        if (!(amount > 0)) throw new ApiError("金额错误");
        Payment pay = new Payment();
        pay.id = orderNo(); pay.user = u.id; pay.kind = kind; pay.amount = amount; pay.subject = subject; pay.time = now();
        payments.put(pay.id, pay);
        return pay;
    }

    private Object alipay(Map<String, String> p) {
        User u = user(p);
        boolean partner = "3".equals(s(p, "type"));
        if (partner && u.is_partner == 1) throw new ApiError("您已是合伙人");
        String no = s(p, "out_trade_no"); // PayActivity names its trade (an order or a recharge); partner and card name none
        Payment pay = no.isEmpty() ? payment(u, partner ? "partner" : "card", dbl(p.get("total_amount"), 0), s(p, "subject")) : payments.get(no);
        double amount = pay != null ? pay.amount : order(u, no).amount;
        String order = "out_trade_no=" + (no.isEmpty() ? pay.id : no) + "&subject=" + s(p, "subject") + "&total_amount=" + plain(amount);
        return order + "&sign=" + ShopServer.md5(order + "&key=" + ShopServer.SECRET);
    }

    private Object recharge(Map<String, String> p) {
        return m("order_no", payment(user(p), "recharge", dbl(p.get("amount"), 0), "充值").id);
    }

    private Object account(Map<String, String> p) {
        User u = user(p);
        double fans = 0, own = 0;
        for (Income i : u.incomes) if (i.arrived) { if ("rebate".equals(i.kind)) own += i.amount; else fans += i.amount; }
        List<Object> rows = new ArrayList<>();
        for (Log l : page(u.balance_log, p, 10)) rows.add(m("title", l.title, "amount", l.amount, "create_time", l.time));
        return m("fans_income", money(fans), "invest_income", money(own), "banlance", money(u.balance), "rows", rows);
    }

    private Object bindCard(Map<String, String> p) {
        User u = user(p);
        String type = s(p, "type").isEmpty() ? "2" : s(p, "type"), card = s(p, "card");
        if (card.isEmpty()) throw new ApiError("请填写卡号");
        if ("1".equals(type) && (s(p, "bank").isEmpty() || s(p, "name").isEmpty())) throw new ApiError("请填写完整信息");
        for (Card c : u.cards) if (c.type.equals(type) && c.card.equals(card)) throw new ApiError("该卡号已绑定");
        Card c = new Card();
        c.type = type; c.card = card; c.bank = s(p, "bank"); c.name = s(p, "name");
        u.cards.add(c);
        return "";
    }

    private Object withdraw(Map<String, String> p) {
        User u = user(p);
        double money = dbl(p.get("money"), 0);
        if (!(money > 0)) throw new ApiError("提现金额错误");
        if (s(p, "card").isEmpty() || s(p, "name").isEmpty()) throw new ApiError("请填写完整信息");
        if (money > u.balance + 1e-9) throw new ApiError("余额不足");
        checkCode(u.phone, s(p, "code"));
        Withdrawal w = new Withdrawal();
        w.id = newId(); w.money = r2(money); w.card = s(p, "card"); w.name = s(p, "name"); w.code = s(p, "code");
        w.time = now(); w.status = "0";
        u.withdrawals.add(0, w);
        u.balance = r2(u.balance - w.money);
        u.balance_log.add(0, log(2, "-" + money(w.money), "提现"));
        return "";
    }

    // ---------------------------------------------------------------- account
    private Object login(Map<String, String> p) {
        for (String kind : new String[]{"qq", "wechat", "weibo"}) {
            String third = s(p, kind);
            if (third.isEmpty()) continue;
            for (User u : data.users) if (third.equals(thirdId(u, kind))) return loginData(u);
            throw new ApiError("no_bind");
        }
        User u = userByPhone(s(p, "username").trim());
        if (u == null || !u.password.equals(s(p, "loginPass"))) throw new ApiError("账号或密码错误");
        return loginData(u);
    }

    private Map<String, Object> loginData(User u) {
        String token;
        do token = hex(16); while (tokens.containsKey(token));
        tokens.put(token, u.id);
        return m("userToken", token, "id", u.id, "nickname", u.nickname, "avatar_url", url(u.avatar), "sex", u.sex,
                "liveAddress", u.liveAddress, "referral_code", u.referral_code, "mobile", u.phone);
    }

    private Object smsCode(Map<String, String> p) {
        String phone = s(p, "phone");
        if (!phone.matches("^0?1[0-9]{10}$")) throw new ApiError("手机号格式错误");
        if ("1".equals(s(p, "type")) && userByPhone(phone) != null) throw new ApiError("该手机号已注册");
        if ("2".equals(s(p, "type")) && userByPhone(phone) == null) throw new ApiError("该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.err.println("[shop] sms to " + phone + ": code " + code);
        return "";
    }

    /** A code, when one is sent, must be the last one sent to that phone; none is asked otherwise.
     *  Called after every other check, as it uses the code up. */
    private void checkCode(String phone, String code) {
        if (!code.isEmpty() && !code.equals(smsCodes.get(phone))) throw new ApiError("验证码错误");
        if (!code.isEmpty()) smsCodes.remove(phone);
    }

    private Object register(Map<String, String> p) {
        return register(s(p, "username").trim(), s(p, "loginPass"), s(p, "code"), s(p, "referral_code"), p);
    }

    synchronized Map<String, Object> register(String phone, String pass, String code, String referral, Map<String, String> p) {
        if (!phone.matches("^0?1[0-9]{10}$")) throw new ApiError("手机号格式错误");
        if (pass.length() < 6) throw new ApiError("密码至少6位");
        String kind = null, third = "";
        for (String k : new String[]{"qq", "wechat", "weibo"}) if (!s(p, k).isEmpty()) { kind = k; third = s(p, k); }
        if (kind != null) for (User x : data.users) if (third.equals(thirdId(x, kind))) throw new ApiError("该账号已绑定");
        User u = userByPhone(phone);
        if (u != null && (kind == null || !u.password.equals(pass))) throw new ApiError("该手机号已注册");
        User parent = referral.isEmpty() || u != null ? null : userByReferral(referral);
        if (!referral.isEmpty() && u == null && parent == null) throw new ApiError("邀请码无效");
        checkCode(phone, code);
        if (u == null) {
            u = new User();
            u.id = newId(); u.phone = phone; u.password = pass; u.nickname = "用户" + phone.substring(phone.length() - 4);
            u.avatar = "/Uploads/avatar/u" + u.id + ".png"; u.sex = "1"; u.liveAddress = ""; u.create_time = now();
            u.parent = parent == null ? "" : parent.id;
            String rc;
            do rc = hex(3).toUpperCase(Locale.ROOT); while (userByReferral(rc) != null);
            u.referral_code = rc;
            u.addresses = new ArrayList<>(); u.cart = new ArrayList<>(); u.follows = new ArrayList<>(); u.signs = new ArrayList<>();
            u.points = new ArrayList<>(); u.balance_log = new ArrayList<>(); u.cards = new ArrayList<>();
            u.withdrawals = new ArrayList<>(); u.incomes = new ArrayList<>();
            data.users.add(u);
        }
        if ("qq".equals(kind)) u.qq = third;
        if ("wechat".equals(kind)) u.wechat = third;
        if ("weibo".equals(kind)) u.weibo = third;
        return loginData(u);
    }

    private Object resetPassword(Map<String, String> p) {
        User u = userByPhone(s(p, "username").trim());
        if (u == null) throw new ApiError("该手机号未注册");
        if (s(p, "loginPass").length() < 6) throw new ApiError("密码至少6位");
        checkCode(u.phone, s(p, "code"));
        u.password = s(p, "loginPass");
        return "";
    }

    private Object userInfo(Map<String, String> p) {
        User u = user(p);
        int fans = fans(u).size();
        return m("nickname", u.nickname, "avatar_url", url(u.avatar), "banlance", money(u.balance), "fans_total", fans,
                "fans_level", "V" + level(fans), "integral", u.integral, "gold", u.gold, "is_partner", u.is_partner);
    }

    private Object updateUser(Map<String, String> p) {
        User u = user(p);
        String sex = s(p, "sex");
        if (!sex.isEmpty() && !sex.equals("1") && !sex.equals("2")) throw new ApiError("性别错误");
        if (!sex.isEmpty()) u.sex = sex;
        if (!s(p, "nickname").isEmpty()) u.nickname = s(p, "nickname");
        if (!s(p, "liveAddress").isEmpty()) u.liveAddress = s(p, "liveAddress");
        return "";
    }

    /** _upload_001: stores the avatar file, serves it under /Uploads/avatar/ and sets it. */
    synchronized Object upload(Map<String, String> p, byte[] file, String base) {
        this.base = base;
        User u = user(p);
        if (file == null || file.length == 0) throw new ApiError("上传失败");
        u.avatar = "/Uploads/avatar/" + u.id + "_" + System.currentTimeMillis() + ".jpg";
        files.put(u.avatar, file);
        return m("url", url(u.avatar));
    }

    private Object privileges(Map<String, String> p) {
        User u = user(p);
        List<Object> l = new ArrayList<>();
        for (Privilege v : data.privileges) l.add(m("title", v.title, "content", v.content));
        return m("datas", l, "reputation", "" + u.reputation);
    }

    private Object realNameCert(Map<String, String> p) {
        User u = user(p);
        if (s(p, "real_name").isEmpty()) throw new ApiError("请填写真实姓名");
        if (!s(p, "number").matches("^[0-9]{17}[0-9Xx]$")) throw new ApiError("证件号格式错误");
        u.cert = cert(u.cert, s(p, "real_name"), p);
        return "";
    }

    private Object partnerCert(Map<String, String> p) {
        User u = user(p);
        if (!p.containsKey("name")) { // read
            Cert c = u.partner_cert;
            if (c == null) return m("status", 0, "name", "", "number", "", "idPositiveImg", "", "idBackImg", "", "idHoldImg", "");
            return m("status", c.status, "name", c.name, "number", c.number, "idPositiveImg", url(c.front),
                    "idBackImg", url(c.back), "idHoldImg", url(c.hold));
        }
        boolean blank = true;
        for (String k : new String[]{"name", "number", "idPositiveImg", "idBackImg", "idHoldImg"}) blank &= s(p, k).isEmpty();
        if (blank) return "";
        if (u.partner_cert != null && u.partner_cert.status == 1) throw new ApiError("已通过认证");
        if (s(p, "name").isEmpty()) throw new ApiError("请填写真实姓名");
        if (!s(p, "number").matches("^[0-9]{17}[0-9Xx]$")) throw new ApiError("证件号格式错误");
        u.partner_cert = cert(u.partner_cert, s(p, "name"), p);
        return "";
    }

    private Cert cert(Cert old, String name, Map<String, String> p) {
        Cert c = new Cert();
        c.name = name; c.number = s(p, "number"); c.status = 0;
        c.front = certImage(s(p, "idPositiveImg"), old == null ? "" : old.front);
        c.back = certImage(s(p, "idBackImg"), old == null ? "" : old.back);
        c.hold = certImage(s(p, "idHoldImg"), old == null ? "" : old.hold);
        return c;
    }

    /** An id photo: Base64 is stored as a new file; an unchanged http URL keeps the stored path. */
    private String certImage(String v, String old) {
        if (v.isEmpty()) return old;
        if (v.startsWith("http")) return v.startsWith(base) ? v.substring(base.length()) : v;
        return saveImage(v, "cert");
    }

    private Object distribution(Map<String, String> p) {
        User u = user(p);
        User parent = u.parent == null || u.parent.isEmpty() ? null : userById(u.parent);
        List<Object> l = new ArrayList<>();
        for (User f : fans(u)) l.add(m("avatar_url", url(f.avatar), "nickname", f.nickname, "mobile", f.phone));
        return m("parent_info", parent == null ? m("nickname", "", "mobile", "", "avatar_url", "")
                : m("nickname", parent.nickname, "mobile", parent.phone, "avatar_url", url(parent.avatar)), "rem_list", l);
    }

    // ---------------------------------------------------------------- fans, rebate, partner
    private Object myFans(Map<String, String> p) {
        User u = user(p);
        User parent = u.parent == null || u.parent.isEmpty() ? null : userById(u.parent);
        List<User> fans = fans(u);
        List<Object> rows = new ArrayList<>();
        for (User f : page(fans, p, 20))
            rows.add(m("avatar_url", url(f.avatar), "nickname", f.nickname, "level", "" + level(fans(f).size()), "create_time", f.create_time));
        List<?> steps = (List<?>) data.rules.get("level_fans");
        int lv = level(fans.size());
        int next = lv < steps.size() ? ((Number) steps.get(lv)).intValue() - fans.size() : 0;
        return m("total", "" + fans.size(), "parent_nickname", parent == null ? "" : parent.nickname,
                "parent_avatar_url", parent == null ? "" : url(parent.avatar), "avatar_url", parent == null ? "" : url(parent.avatar),
                "level_far", "V" + lv, "fans_far", "" + next,
                "partner_far", "" + Math.max(0, (int) rule("partner_fans") - fans.size()), "rows", rows);
    }

    private Object myRebates(Map<String, String> p) {
        User u = user(p);
        List<Income> l = incomes(u, "rebate");
        List<Object> rows = new ArrayList<>();
        for (Income i : page(l, p, 10)) {
            Goods g = goods(i.goods);
            rows.add(m("img_path", url(g.img), "title", g.title, "create_time", i.time, "amount", money(i.amount),
                    "rate", plain(i.rate * 100) + "%"));
        }
        Map<String, Object> r = rebateFigures(p);
        r.put("rows", rows);
        return r;
    }

    private Map<String, Object> rebateFigures(Map<String, String> p) {
        User u = user(p);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        double y = 0, total = 0, reach = 0;
        for (Income i : incomes(u, "rebate")) {
            total += i.amount;
            if (i.arrived) reach += i.amount;
            if (i.time.startsWith(yesterday)) y += i.amount;
        }
        return m("retn_yeday", money(y), "retn_total", money(total), "retn_reach", money(reach));
    }

    private Object myProfit(Map<String, String> p) {
        User u = user(p);
        List<Income> l = incomes(u, "profit");
        double gold = 0, consume = 0;
        for (Income i : l) gold += i.amount;
        for (User f : fans(u))
            for (Order o : data.orders) if (o.user.equals(f.id) && o.type == 1 && o.pay_time != null) consume += o.amount;
        List<Object> rows = new ArrayList<>();
        for (Income i : page(l, p, 20)) {
            User f = userById(i.from); Goods g = goods(i.goods);
            rows.add(m("avatar_url", url(f.avatar), "img_path", url(g.img), "nickname", f.nickname, "create_time", i.time,
                    "amount", money(i.amount), "title", g.title));
        }
        return m("retn_gold", money(gold), "fans_consume", money(consume), "rows", rows);
    }

    private static List<Income> incomes(User u, String kind) {
        List<Income> l = new ArrayList<>();
        for (Income i : u.incomes) if (kind.equals(i.kind)) l.add(i);
        return l;
    }

    private List<User> fans(User u) {
        List<User> l = new ArrayList<>();
        for (User f : data.users) if (u.id.equals(f.parent)) l.add(0, f);
        return l;
    }

    private int level(int fans) {
        int lv = 0;
        for (Object t : (List<?>) data.rules.get("level_fans")) if (fans >= ((Number) t).intValue()) lv++;
        return Math.max(1, lv);
    }

    // ---------------------------------------------------------------- points
    private Object signIn(Map<String, String> p) {
        User u = user(p);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if ("1".equals(s(p, "type"))) {
            String month = today.substring(0, 8);
            List<String> days = new ArrayList<>();
            for (String d : u.signs) if (d.startsWith(month)) days.add("" + Integer.parseInt(d.substring(8)));
            return m("today_sign", u.signs.contains(today) ? "1" : "0", "prize", "" + days.size(), "signlist", days);
        }
        if (u.signs.contains(today)) throw new ApiError("今日已签到");
        u.signs.add(today);
        int pts = (int) rule("sign_points");
        u.integral += pts;
        u.points.add(0, log(1, "+" + pts, "签到"));
        return "";
    }

    private Object pointsRecords(Map<String, String> p) {
        User u = user(p);
        String type = s(p, "type");
        List<Log> l = new ArrayList<>();
        for (Log x : u.points) if (type.isEmpty() || type.equals("" + x.type)) l.add(x);
        Map<String, Object> r = rows(l, p, 20, new Function<Log, Object>() {
            public Object apply(Log x) { return m("price", x.amount, "time", x.time, "title", x.title); }
        });
        r.put("sum", u.integral);
        return r;
    }

    private Object drawGoods(Map<String, String> p) {
        String text = s(p, "text");
        List<Draw> l = new ArrayList<>();
        for (Draw d : data.draws)
            if ("1".equals(d.state) && (text.isEmpty() || goods(d.goods_id).title.contains(text))) l.add(d);
        final String by = s(p, "search_type");
        final boolean asc = "2".equals(s(p, "sort"));
        Collections.sort(l, new Comparator<Draw>() {
            public int compare(Draw a, Draw b) {
                double d = "2".equals(by) ? num(a.id) - num(b.id) : "3".equals(by) ? progress(a) - progress(b)
                        : "4".equals(by) ? a.total - b.total : a.joined - b.joined;
                return (asc ? 1 : -1) * Double.compare(d, 0);
            }
        });
        List<Object> rows = new ArrayList<>();
        for (Draw d : page(l, p, 10)) {
            Map<String, Object> r = goodsRow(goods(d.goods_id));
            r.put("discount_price", progress(d));
            rows.add(r);
        }
        return rows;
    }

    /** _order_001 with type "3" (the draw mode): good_info "goodsId#times" joins the running draw
     *  of that goods, paid in points (integral per time); a second join adds to the same entry. */
    private Object drawOrder(User u, Address a, Map<String, String> p) {
        String[] ic = s(p, "good_info").split(",")[0].trim().split("#");
        Draw d = null;
        for (Draw x : data.draws) if ("1".equals(x.state) && x.goods_id.equals(ic[0])) d = x;
        if (d == null) throw new ApiError("夺宝已结束");
        int times = ic.length > 1 ? (int) dbl(ic[1], 0) : 0;
        if (times < 1) throw new ApiError("数量错误");
        if (times > d.total - d.joined) throw new ApiError("剩余人次不足");
        int cost = d.integral * times;
        if (u.integral < cost) throw new ApiError("积分不足");
        Order o = null;
        for (Order x : data.orders) if (d.id.equals(x.draw) && x.user.equals(u.id) && !x.deleted) o = x;
        if (o == null) {
            o = new Order();
            o.id = orderNo(); o.user = u.id; o.type = 3; o.status = 1; o.create_time = now(); o.pay_time = o.create_time;
            o.note = s(p, "note"); o.draw = d.id; o.address = a.id; o.receipt = copy(a);
            o.attend = new ArrayList<>(); o.items = new ArrayList<>();
            Item it = new Item();
            fillItem(it, goods(d.goods_id), null, 1);
            o.items.add(it);
            data.orders.add(0, o);
        }
        for (int i = 0; i < times; i++) {
            Map<String, String> at = new LinkedHashMap<>();
            at.put("time", now()); at.put("number", "" + (10000001 + d.joined++));
            o.attend.add(at);
        }
        u.integral -= cost;
        u.points.add(0, log(2, "-" + cost, "积分夺宝"));
        return o.id;
    }

    private static int progress(Draw d) { return d.total == 0 ? 0 : d.joined * 100 / d.total; }

    // ---------------------------------------------------------------- look-ups and helpers
    User optUser(Map<String, String> p) {
        String id = tokens.get(s(p, "userToken"));
        return id == null ? null : userById(id);
    }

    private User user(Map<String, String> p) {
        User u = optUser(p);
        if (u == null) throw new ApiError("请先登录");
        return u;
    }

    User userById(String id) { for (User u : data.users) if (u.id.equals(id)) return u; return null; }
    User userByPhone(String phone) { for (User u : data.users) if (u.phone.equals(phone)) return u; return null; }
    User userByReferral(String c) { for (User u : data.users) if (c.equalsIgnoreCase(u.referral_code)) return u; return null; }
    Goods goods(String id) { for (Goods g : data.goods) if (g.id.equals(id)) return g; return null; }
    Draw draw(String id) { for (Draw d : data.draws) if (d.id.equals(id)) return d; return null; }

    private static String thirdId(User u, String kind) { return "qq".equals(kind) ? u.qq : "wechat".equals(kind) ? u.wechat : u.weibo; }

    /** A goods or SKU id: {Goods, Sku or null}; null when unknown. */
    Object[] resolve(String id) {
        for (Goods g : data.goods) {
            if (g.id.equals(id)) return new Object[]{g, null};
            if (g.skus != null) for (Sku k : g.skus) if (k.id.equals(id)) return new Object[]{g, k};
        }
        return null;
    }

    private static int stock(Object[] gs) { return gs[1] != null ? ((Sku) gs[1]).stock : ((Goods) gs[0]).stock; }

    static String skuText(Goods g, Sku k) {
        if (k == null) return "";
        List<String> names = new ArrayList<>();
        for (String vid : k.category_id.split(","))
            for (SkuCat c : g.sku_cats) for (SkuVal v : c.values) if (v.id.equals(vid)) names.add(v.value);
        return String.join(" ", names);
    }

    private static void fillItem(Item it, Goods g, Sku k, int count) {
        it.goods_id = g.id; it.sku_id = k == null ? null : k.id; it.title = g.title; it.sku = skuText(g, k);
        it.img = g.img; it.count = count; it.price = k != null ? k.discount_price : g.discount_price;
    }

    private static Address copy(Address a) {
        Address c = new Address();
        c.id = a.id; c.consignee = a.consignee; c.phone = a.phone; c.province = a.province; c.city = a.city;
        c.area = a.area; c.detail = a.detail; c.isDefault = a.isDefault;
        return c;
    }

    /** imgs: a JSON array of Base64 images; each is stored and its path returned. */
    private List<String> saveImages(String json, String dir) {
        List<String> l = new ArrayList<>();
        if (json.isEmpty()) return l;
        JsonElement e;
        try { e = JsonParser.parseString(json); } catch (RuntimeException x) { throw new ApiError("图片格式错误"); }
        if (!e.isJsonArray()) throw new ApiError("图片格式错误");
        for (JsonElement i : (JsonArray) e) l.add(saveImage(i.getAsString(), dir));
        return l;
    }

    private String saveImage(String b64, String dir) {
        byte[] bytes;
        try { bytes = Base64.getMimeDecoder().decode(b64.substring(b64.indexOf(',') + 1)); }
        catch (IllegalArgumentException x) { throw new ApiError("图片格式错误"); }
        String path = "/Uploads/" + dir + "/" + newId() + ".jpg";
        files.put(path, bytes);
        return path;
    }

    private double rule(String key) { return ((Number) data.rules.get(key)).doubleValue(); }

    private static Log log(int type, String amount, String title) {
        Log l = new Log();
        l.type = type; l.amount = amount; l.title = title;
        l.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        return l;
    }

    private String newId() { return "" + nextId++; }

    private String orderNo() {
        String no;
        do no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%03d", nextNo++ % 1000);
        while (payments.containsKey(no) || orderExists(no));
        return no;
    }

    private boolean orderExists(String no) { for (Order o : data.orders) if (o.id.equals(no)) return true; return false; }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) return path == null ? "" : path;
        return base + path;
    }

    /** Rows of one page plus the total: {"total":n,"rows":[…]}. */
    private <T> Map<String, Object> rows(List<T> all, Map<String, String> p, int defSize, Function<T, Object> f) {
        List<Object> rows = new ArrayList<>();
        for (T t : page(all, p, defSize)) rows.add(f.apply(t));
        return m("total", all.size(), "rows", rows);
    }

    /** page is 1-based (below 1 means 1); size defaults to defSize; past the end gives []. */
    static <T> List<T> page(List<T> all, Map<String, String> p, int defSize) {
        long page = Math.max(1, (long) dbl(p.get("page"), 1));
        long size = (long) dbl(p.get("size"), defSize);
        if (size < 1) size = defSize;
        long from = (page - 1) * size;
        if (from >= all.size()) return Collections.emptyList();
        return all.subList((int) from, (int) Math.min(all.size(), from + size));
    }

    /** A map in key order; null values become "". */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return r;
    }

    static String s(Map<String, String> p, String k) { String v = p.get(k); return v == null ? "" : v; }

    static double dbl(String v, double def) {
        try { return v == null || v.trim().isEmpty() ? def : Double.parseDouble(v.trim()); }
        catch (NumberFormatException e) { return def; }
    }

    private static double num(String id) { return dbl(id, 0); }
    static double r2(double d) { return Math.round(d * 100) / 100.0; }
    static String money(double d) { return String.format(Locale.ROOT, "%.2f", d); }

    /** 10.0 -> "10", 12.5 -> "12.5". */
    static String plain(double d) { d = r2(d); return d == Math.rint(d) ? "" + (long) d : "" + d; }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

}
