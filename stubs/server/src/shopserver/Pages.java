// Stand-in for the shop's backend (the app's server cannot be had): its web pages (goods info,
// news, banners, logistics, share landing page) and the images under /Uploads (uploaded files,
// else a small PNG in one solid colour per path).
package shopserver;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * serve chooses a page by the request path while holding the Store's monitor for the whole lookup,
 * and that monitor also guards the png cache, since png is reached only from serve. Each HTML
 * reply is wrapped by page, which escapes the title with esc, while each builder escapes its own
 * text pieces as it appends them. A path that matches no route, or an id that matches no goods,
 * news, banner or order, gets a 404 page.
 */
final class Pages {
    static final class Page {
        final int status; final String type; final byte[] body;
        Page(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    private final Store store;
    private final Map<String, byte[]> pngs = new HashMap<>();

    Pages(Store store) { this.store = store; }

    Page serve(String path, Map<String, String> p, String method, String base) {
        synchronized (store) {
            if (path.startsWith("/Uploads/")) {
                byte[] file = store.files.get(path);
                if (file != null) return new Page(200, "image/jpeg", file);
                return path.matches(".*\\.(png|jpg|jpeg|gif)$") ? new Page(200, "image/png", png(path)) : notFound();
            }
            String[] seg = path.split("/");
            if (path.matches("/goods/[^/]+/info\\.html")) return goodsPage(store.goods(seg[2]), base);
            if (path.matches("/news/[^/]+\\.html")) return newsPage(seg[2].replace(".html", ""), base);
            if (path.matches("/banner/[^/]+\\.html")) return bannerPage(seg[2].replace(".html", ""), base);
            if (path.equals("/wuliu")) return wuliu(Store.s(p, "type"), Store.s(p, "postid"), base);
            if (path.equals("/index.php") && Store.s(p, "s").startsWith("/Invite/goodsShow/")) {
                String[] s = Store.s(p, "s").split("/");
                return invite(store.goods(s.length > 3 ? s[3] : ""), s.length > 4 ? s[4] : "", base);
            }
            if (path.equals("/invite/register")) return register(p, method);
            return notFound();
        }
    }

    private Page goodsPage(Store.Goods g, String base) {
        if (g == null) return notFound();
        StringBuilder b = new StringBuilder("<h2>" + esc(g.title) + "</h2>");
        for (String i : g.imgs != null ? g.imgs : java.util.Collections.singletonList(g.img))
            b.append("<img src=\"").append(base).append(i).append("\" style=\"width:100%\">");
        b.append("<p>价格：¥").append(Store.plain(g.discount_price)).append(" <s>¥").append(Store.plain(g.original_price))
                .append("</s></p><h3>商品参数</h3><table border=\"1\" cellspacing=\"0\">")
                .append(row("分类", category(g.type))).append(row("库存", "" + g.stock)).append(row("销量", "" + g.sold_count));
        if (g.sku_cats != null) for (Store.SkuCat c : g.sku_cats) {
            StringBuilder v = new StringBuilder();
            for (Store.SkuVal x : c.values) v.append(v.length() == 0 ? "" : "、").append(x.value);
            b.append(row(c.title, v.toString()));
        }
        b.append("</table><h3>购买须知</h3><p>运费：").append(g.postage == 0 ? "包邮" : "¥" + Store.plain(g.postage))
                .append("。下单后48小时内发货，签收后7天内可申请退款。</p>");
        return html(g.title, b.toString());
    }

    private Page newsPage(String id, String base) {
        for (Store.News n : store.data.news)
            if (n.id.equals(id))
                return html(n.title, "<h2>" + esc(n.title) + "</h2><p><small>" + esc(n.create_time) + "</small></p><h4>"
                        + esc(n.sub_title) + "</h4><img src=\"" + base + n.img + "\" style=\"width:100%\"><p>" + esc(n.content) + "</p>");
        return notFound();
    }

    private Page bannerPage(String id, String base) {
        for (Store.Banner bn : store.data.banners)
            if (bn.id.equals(id)) {
                StringBuilder b = new StringBuilder("<h2>" + esc(bn.title) + "</h2><img src=\"" + base + bn.img + "\" style=\"width:100%\">");
                Store.Goods g = store.goods(bn.goods_id);
                if (g != null) b.append("<p><a href=\"").append(base).append("/goods/").append(g.id).append("/info.html\">")
                        .append(esc(g.title)).append(" ¥").append(Store.plain(g.discount_price)).append("</a></p>");
                return html(bn.title, b.toString());
            }
        return notFound();
    }

    /** Tracking page for a shipment of the stand-in's orders, built from the order's times. */
    private Page wuliu(String type, String postid, String base) {
        for (Store.Order o : store.data.orders)
            if (!postid.isEmpty() && postid.equals(o.postid) && (type.isEmpty() || type.equals(o.posttype))) {
                StringBuilder b = new StringBuilder("<h2>物流信息</h2><p>快递：" + esc(o.posttype) + "　单号：" + esc(o.postid) + "</p>");
                b.append("<img src=\"").append(base).append(o.items.get(0).img).append("\" width=\"80\"> ").append(esc(o.items.get(0).title)).append("<ul>");
                Store.Address a = o.receipt;
                if (o.receive_time != null) b.append("<li>").append(o.receive_time).append(" 已签收，收件人：").append(esc(a.consignee)).append("</li>");
                else b.append("<li>运输中，发往 ").append(esc(a.province + a.city + a.area)).append("</li>");
                if (o.ship_time != null) b.append("<li>").append(o.ship_time).append(" 已发货</li>");
                if (o.pay_time != null) b.append("<li>").append(o.pay_time).append(" 已付款，等待发货</li>");
                return html("物流信息", b.append("</ul>").toString());
            }
        return new Page(404, "text/html; charset=utf-8", page("物流信息", "<p>暂无物流信息</p>"));
    }

    private Page invite(Store.Goods g, String code, String base) {
        Store.User u = store.userByReferral(code);
        if (g == null) return notFound();
        String who = u == null ? "" : esc(u.nickname) + " 邀请您";
        return html(g.title, "<p>" + who + "</p><h2>" + esc(g.title) + "</h2><img src=\"" + base + g.img
                + "\" style=\"width:100%\"><p>¥" + Store.plain(g.discount_price) + " <s>¥" + Store.plain(g.original_price) + "</s></p>"
                + (u == null ? "" : "<p><a href=\"" + base + "/invite/register?code=" + esc(u.referral_code)
                + "\">使用邀请码 " + esc(u.referral_code) + " 注册</a></p>"));
    }

    /** Registration with a referral code: GET shows the form, POST registers. */
    private Page register(Map<String, String> p, String method) {
        String code = Store.s(p, "code"), msg = "";
        if ("POST".equals(method)) {
            try {
                store.register(Store.s(p, "phone").trim(), Store.s(p, "password"), "", code, new HashMap<String, String>());
                return html("注册成功", "<p>注册成功，请在 App 中用手机号登录。</p>");
            } catch (Store.ApiError e) {
                msg = "<p style=\"color:red\">" + esc(e.getMessage()) + "</p>";
            }
        }
        return html("注册", "<h2>注册</h2>" + msg + "<form method=\"post\"><input type=\"hidden\" name=\"code\" value=\"" + esc(code)
                + "\"><p>手机号 <input name=\"phone\"></p><p>密码 <input type=\"password\" name=\"password\"></p><p>邀请码 "
                + esc(code) + "</p><button type=\"submit\">注册</button></form>");
    }

    private String category(String id) {
        for (Store.Category c : store.data.categories) if (c.id.equals(id)) return c.title;
        return "";
    }

    private static String row(String k, String v) { return "<tr><td>" + esc(k) + "</td><td>" + esc(v) + "</td></tr>"; }

    private static Page html(String title, String body) { return new Page(200, "text/html; charset=utf-8", page(title, body)); }

    private static Page notFound() { return new Page(404, "text/html; charset=utf-8", page("404", "<p>页面不存在</p>")); }

    private static byte[] page(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A 96x96 PNG in one colour taken from the hash of the path. */
    private byte[] png(String path) {
        byte[] b = pngs.get(path);
        if (b != null) return b;
        int h = path.hashCode();
        Color c = Color.getHSBColor((h & 0xffff) / 65536f, 0.35f + ((h >>> 16) & 0xff) / 255f * 0.4f, 0.85f);
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        pngs.put(path, b = out.toByteArray());
        return b;
    }
}
