/*
 * Part of the stand-in for the shop's JSON server (see ShopServer): the web pages the app loads.
 * The goods intro and FAQ pages report their height to the app through
 * window.insect.getContent(height), as the goods detail screen expects.
 */
package shopserver;

import com.google.gson.JsonObject;

import java.util.Map;

final class Pages {

    private static final String REPORT_HEIGHT = "<script>window.onload=function(){if(window.insect){"
            + "insect.getContent(String(Math.ceil(document.body.scrollHeight)));}};</script>";

    /** The page at the path, or null when there is none. */
    static String page(String path, Map<String, String> query, Store store, String base) {
        switch (path) {
            case "/app/mall/goods/intro": {
                JsonObject goods;
                synchronized (store) {
                    goods = Store.find(store.goods, "id", query.get("goodsId"));
                }
                if (goods == null) {
                    return null;
                }
                return html(goods.get("goodsName").getAsString(), "<p>" + goods.get("intro").getAsString() + "</p>"
                        + "<img src=\"" + base + goods.get("goodsCover").getAsString() + "\" width=\"100%\"/>" + REPORT_HEIGHT);
            }
            case "/app/mall/goods/common/question":
                return html("常见问题", "<h4>多久发货?</h4><p>付款后 48 小时内发货。</p>"
                        + "<h4>标本破损怎么办?</h4><p>收货后 7 天内在订单中申请售后,我们会退款或补发。</p>"
                        + "<h4>可以开发票吗?</h4><p>可以,请联系客服。</p>" + REPORT_HEIGHT);
            case "/app/mall/index/user/agreement":
                return html("服务协议", "<p>欢迎使用虫警商城。注册和使用本应用即表示您同意遵守本协议:"
                        + "请妥善保管帐号和密码;下单前请确认商品信息和收货地址;活体昆虫及受保护物种不在售卖范围。</p>");
            case "/app/mall/index/privacy/policy":
                return html("隐私政策", "<p>我们收集您的帐号、手机号、收货地址、设备信息和位置,"
                        + "仅用于登录安全、订单配送和展示所在地区。您可以在我的页面查看和修改个人信息。</p>");
            case "/app/download":
                return html("下载", "<p>当前版本 " + store.version.get("versionName").getAsString() + "</p>");
            default:
                return null;
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }
}
