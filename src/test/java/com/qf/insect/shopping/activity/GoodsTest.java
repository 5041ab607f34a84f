/*
 * Checks the goods screens under Robolectric against a restarted test shop server: keyword search
 * with its sort taps, the category search, goods detail with its photos, web pages and recommend
 * tab, and favourites kept in the server's Store. Each test restarts the server for seed data and
 * closes every screen afterwards. setUp logs nobody in, so tests that need a user call
 * TestShop.login themselves, as detail does. Rows are read through names and ids, icons through a
 * drawable's resource id, and loading through shown progress dialogs.
 */
package com.qf.insect.shopping.activity;

import static com.qf.insect.shopping.Screens.open;
import static com.qf.insect.shopping.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qf.insect.shopping.R;
import com.qf.insect.shopping.Screens;
import com.qf.insect.shopping.TestShop;
import com.qf.insect.shopping.model.EventMain;
import com.qf.insect.shopping.model.LocationInfo;
import com.qf.insect.shopping.model.SeconCategoryModel;
import com.qf.insect.shopping.utils.LFormat;
import com.qf.insect.shopping.utils.LUserUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shopserver.Store;

/**
 * Keyword search, goods detail and favourites against the shop server.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

    /**
     * The application context, used to build intents and to log in.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws IOException {
        // Nobody is logged in here, so search taps meet the login screen first.
        TestShop.restart();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** The text of the view with this id in every row. */
    public static List<String> names(RecyclerView list, int id) {
        List<String> names = new ArrayList<>();
        // Reads each adapter position through row and takes the text of the view with that id, in
        // list order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return names;
    }

    public static List<String> names(RecyclerView list) {
        // Defaults to the goods name view.
        return names(list, R.id.tv_name);
    }

    /** A pull to refresh, as far as the layout starts refreshing. */
    public static void pull(SmartRefreshLayout layout) {
        layout.autoRefresh();
        // Idling the main looper for one second lets the posted refresh start run, so the refresh
        // request goes out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static int resId(Drawable drawable) {
        // Robolectric records which resource a drawable came from, so icons are compared by
        // resource id rather than by pixels.
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** Opens the search, which lists every goods for the empty keyword, then searches the keyword. */
    private KeySearchActivity search(String keyword) {
        KeySearchActivity search = open(KeySearchActivity.class, new Intent(app, KeySearchActivity.class));
        // All 12 goods load for the empty keyword before the keyword is typed, so that first
        // answer cannot be mistaken for the search result.
        TestShop.idleUntil(() -> search.recyclerview.getAdapter().getItemCount() == 12);
        assertEquals("甲虫饲养箱", names(search.recyclerview).get(0));
        search.etKeywords.setText(keyword);
        search.tvSearch.performClick();
        return search;
    }

    @Test
    public void emptyKeywordShowsAllGoodsAndAKeywordItsMatchesByTime() {
        // Spaces around the keyword still let it match; the three matches come back in time order.
        KeySearchActivity search = search(" 蝶 ");
        TestShop.idleUntil(() -> search.recyclerview.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("金凤蝶展翅标本", "蓝闪蝶标本", "枯叶蛱蝶标本"), names(search.recyclerview));
        assertEquals("¥66.0", ((TextView) row(search.recyclerview, 0).findViewById(R.id.tv_price)).getText().toString());
    }

    /** The goods ids of the shown rows, e.g. "6,5,10". */
    private static String ids(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        for (String name : names(list)) {
            // Each shown name is looked up in the server's goods to get its id.
            ids.add(Store.find(TestShop.server.store.goods, "goodsName", name).get("id").getAsString());
        }
        return String.join(",", ids);
    }

    @Test
    public void sortTapsReorderTheSearchBySalesPriceAndTimeEachWay() {
        KeySearchActivity search = search("标本");
        TestShop.idleUntil(() -> search.recyclerview.getAdapter().getItemCount() == 7);
        // The 7 matches start in id order, 1 to 6 then 10.
        assertEquals("1,2,3,4,5,6,10", ids(search.recyclerview));
        // Each entry holds the button to tap, the arrow to check, the icon expected and the id
        // order expected. The first tap on a key shows the up icon and a second tap on the same
        // key flips it, so the entries come in pairs.
        Object[][] taps = {
                {search.layoutSale, search.ivSale, R.drawable.sort_price_up, "6,5,10,4,2,1,3"},
                {search.layoutSale, search.ivSale, R.drawable.sort_price_down, "3,1,2,4,10,5,6"},
                {search.layoutPrice, search.ivPrice, R.drawable.sort_price_up, "10,6,4,2,3,1,5"},
                {search.layoutPrice, search.ivPrice, R.drawable.sort_price_down, "5,1,3,2,4,6,10"},
                {search.layoutTime, search.ivTime, R.drawable.sort_price_up, "1,2,3,4,5,6,10"},
                {search.layoutTime, search.ivTime, R.drawable.sort_price_down, "10,6,5,4,3,2,1"}};
        for (Object[] tap : taps) {
            ((View) tap[0]).performClick();
            assertEquals(tap[2], resId(((ImageView) tap[1]).getDrawable()));
            // Waits because each tap reloads the list from the server.
            TestShop.idleUntil(() -> ids(search.recyclerview).equals(tap[3]));
        }
    }

    @Test
    public void searchesAskForLoginBeforeTheDetailAndOpenItAfter() throws IOException {
        KeySearchActivity search = search("昆虫");
        TestShop.idleUntil(() -> search.recyclerview.getAdapter().getItemCount() == 4);
        // Nobody is logged in, so a row tap opens login with a toast instead of the detail.
        row(search.recyclerview, 0).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());

        // The category search gets its title and its one sub category, 311, through the intent.
        Intent kind = new Intent(app, SortSearchActivity.class).putExtra("title", "图书")
                .putExtra("subCategoryList", new ArrayList<>(Arrays.asList(new Gson().fromJson(
                        "{\"id\":311,\"categoryName\":\"昆虫图书\"}", SeconCategoryModel.Data.SeconCategory.ThirdCategory.class))));
        SortSearchActivity sort = open(SortSearchActivity.class, kind);
        TestShop.idleUntil(() -> sort.recyclerview.getAdapter().getItemCount() == 2);
        row(sort.recyclerview, 1).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(sort).getNextStartedActivity().getComponent().getClassName());

        // After login the same rows open the detail, with goods ids 9 and 12 as extras.
        TestShop.login(app, "demo01", "123456");
        row(search.recyclerview, 0).performClick();
        assertEquals("9", shadowOf(search).getNextStartedActivity().getStringExtra("goodsId"));
        row(sort.recyclerview, 1).performClick();
        assertEquals("12", shadowOf(sort).getNextStartedActivity().getStringExtra("goodsId"));
    }

    private GoodsDetailActivity detail(String goodsId) throws IOException {
        // Logs in only when no user is stored, so a test that already logged in keeps its session.
        if (LUserUtil.getInstance().getUser(app) == null) {
            TestShop.login(app, "demo01", "123456");
        }
        GoodsDetailActivity detail = open(GoodsDetailActivity.class, new Intent(app, GoodsDetailActivity.class).putExtra("goodsId", goodsId));
        TestShop.idleUntil(() -> detail.tvGoodsName.getText().length() > 0);
        return detail;
    }

    @Test
    public void detailShowsTheGoodsPhotosServicesCartCountAndLocation() throws IOException {
        GoodsDetailActivity detail = detail("1");
        assertEquals("中华大刀锹标本", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("中华大刀锹标本", detail.tvGoodsName.getText().toString());
        assertEquals("¥ 128.0", detail.tvPrice.getText().toString());
        assertEquals("雄性大刀锹甲,原色展翅标本", detail.tvGoodsSynopsis.getText().toString());
        assertEquals("体长 65mm, 带木框", detail.tvSpec.getText().toString());
        // The pager holds two pages beyond the three photos that the dots count.
        assertEquals(3 + 2, detail.viewpager.getAdapter().getCount());
        assertEquals(3, detail.layoutPoint.getChildCount());
        assertEquals(R.drawable.shape_round_white, resId(detail.layoutPoint.getChildAt(0).getBackground()));
        // Page 2 lights the second dot, so page index 2 shows photo index 1.
        detail.viewpager.setCurrentItem(2);
        assertEquals(R.drawable.shape_round_gray, resId(detail.layoutPoint.getChildAt(0).getBackground()));
        assertEquals(R.drawable.shape_round_white, resId(detail.layoutPoint.getChildAt(1).getBackground()));

        assertEquals(View.VISIBLE, detail.tvPoint.getVisibility());
        // demo01's seed cart holds 3 goods, shown on the badge.
        assertEquals("3", detail.tvPoint.getText().toString());
        assertEquals("正品保证", detail.tvService1.getText().toString());
        assertEquals("七天无理由退货", detail.tvService2.getText().toString());
        // The service row opens a dialog with every service numbered, one per line.
        detail.layoutService.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("服务", shadowOf(dialog).getTitle().toString());
        assertEquals("1.正品保证\n2.七天无理由退货\n3.48 小时发货", shadowOf(dialog).getMessage().toString());

        LocationInfo location = new LocationInfo();
        location.setProvince("广东省");
        location.setCity("广州市");
        EventMain<LocationInfo> event = new EventMain<>();
        event.setType("1");
        event.setEntity(location);
        // A type 1 event carrying a location sets the place line to province plus city.
        EventBus.getDefault().post(event);
        assertEquals("广东省广州市", detail.tvLoc.getText().toString());
    }

    private static boolean loading() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only progress dialogs still showing count as loading; dismissed ones are skipped.
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    private static String served(WebView webView) throws IOException {
        // Fetches the page again from the last loaded URL and decodes it as UTF-8.
        return new String(new URL(shadowOf(webView).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void introAndFaqPagesReportTheirHeightToSizeTheTabs() throws IOException {
        GoodsDetailActivity detail = detail("3");
        // The web views are private fields, so they are read by reflection.
        WebView intro = ReflectionHelpers.getField(detail, "webViewGoodsIntro");
        WebView faq = ReflectionHelpers.getField(detail, "webViewFAQ");
        assertTrue(served(intro).contains("独角仙标本"));

        // The FAQ tab loads its page and shows a progress dialog until the page reports its
        // height.
        detail.layoutFaq.performClick();
        assertEquals(1, detail.bottomViewpager.getCurrentItem());
        String page = served(faq);
        // The page reports its height by calling getContent on the insect interface with the
        // rounded-up body scroll height.
        assertTrue(page, page.contains("常见问题") && page.contains("insect.getContent(String(Math.ceil(document.body.scrollHeight)))"));
        assertTrue(loading());
        ((GoodsDetailActivity.JsObject) shadowOf(faq).getJavascriptInterface("insect")).getContent("640");
        TestShop.idleUntil(() -> !loading());
        // The bottom pager takes the reported 640 as dp, converted to pixels.
        assertEquals(LFormat.dip2px(detail, 640), detail.bottomViewpager.getLayoutParams().height);

        // Back on the intro tab, its page reports 300, which resizes the pager again.
        detail.layoutGoodsIntro.performClick();
        assertEquals(0, detail.bottomViewpager.getCurrentItem());
        page = served(intro);
        assertTrue(page, page.contains("独角仙标本") && page.contains("insect.getContent("));
        ((GoodsDetailActivity.JsObject) shadowOf(intro).getJavascriptInterface("insect")).getContent("300");
        TestShop.idleUntil(() -> !loading());
        assertEquals(LFormat.dip2px(detail, 300), detail.bottomViewpager.getLayoutParams().height);
    }

    @Test
    public void recommendTabListsRecommendedGoodsAndATapShowsThatGoods() throws IOException {
        GoodsDetailActivity detail = detail("1");
        detail.layoutRecommend.performClick();
        // A private field, read by reflection.
        RecyclerView list = ReflectionHelpers.getField(detail, "recommendRecyclerView");
        TestShop.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(2, detail.bottomViewpager.getCurrentItem());
        assertEquals(Arrays.asList("彩虹锹甲标本", "独角仙标本", "蓝闪蝶标本", "发酵木屑", "昆虫图鉴"), names(list));
        // A non-zero height shows the tab sized the pager to the list.
        assertTrue(detail.bottomViewpager.getLayoutParams().height > 0);
        // An empty answer keeps the rows, and a tap still opens the goods of its row.
        for (JsonObject goods : TestShop.server.store.goods) {
            goods.addProperty("recommend", false);
        }
        detail.layoutRecommend.performClick();
        TestShop.idleUntil(() -> !loading());
        assertEquals(5, list.getAdapter().getItemCount());

        // Row 3 is 发酵木屑; the tap reloads this detail screen with that goods.
        row(list, 3).performClick();
        TestShop.idleUntil(() -> detail.tvGoodsName.getText().toString().equals("发酵木屑"));
        assertEquals("¥ 25.0", detail.tvPrice.getText().toString());
        detail.layoutCollect.performClick();
        // Collecting adds a third favourite, for goods 8.
        TestShop.idleUntil(() -> TestShop.server.store.collects.size() == 3);
        assertEquals(8, TestShop.server.store.collects.get(2).get("goodsId").getAsInt());
    }

    @Test
    public void collectAndUncollectChangeTheFavouritesThatMyCollectListsAndOpens() throws IOException {
        TestShop.login(app, "demo01", "123456");
        MyCollectActivity mine = open(MyCollectActivity.class, new Intent(app, MyCollectActivity.class));
        // demo01 starts with two favourites.
        TestShop.idleUntil(() -> mine.recyclerview.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("彩虹锹甲标本", "昆虫图鉴"), names(mine.recyclerview));
        row(mine.recyclerview, 1).performClick();
        Intent intent = shadowOf(mine).getNextStartedActivity();
        // The tap hands goods id 11 to the detail screen.
        assertEquals("11", intent.getStringExtra("goodsId"));

        GoodsDetailActivity detail = open(GoodsDetailActivity.class, intent);
        TestShop.idleUntil(() -> detail.tvGoodsName.getText().toString().equals("昆虫图鉴"));
        // A goods already favoured shows icon_collect_n; after uncollecting it shows
        // icon_collect_pre.
        assertEquals(R.drawable.icon_collect_n, resId(detail.ivCollect.getDrawable()));
        detail.layoutCollect.performClick();
        TestShop.idleUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.icon_collect_pre, resId(detail.ivCollect.getDrawable()));
        // One seed favourite is left.
        assertEquals(1, TestShop.server.store.collects.size());

        GoodsDetailActivity other = detail("1");
        // Goods 1 is not favoured, so it starts with icon_collect_pre, and collecting switches it.
        assertEquals(R.drawable.icon_collect_pre, resId(other.ivCollect.getDrawable()));
        other.layoutCollect.performClick();
        TestShop.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.icon_collect_n, resId(other.ivCollect.getDrawable()));

        // A pull reloads the favourites: goods 11 is gone and goods 1 is listed after the
        // remaining seed favourite.
        pull(mine.smartRefreshLayout);
        TestShop.idleUntil(() -> names(mine.recyclerview).equals(Arrays.asList("彩虹锹甲标本", "中华大刀锹标本")));
    }

    @Test
    public void collectingTwiceKeepsOneFavouriteAndUncollectingTwiceIsRefused() throws IOException {
        GoodsDetailActivity detail = detail("5");
        // A favourite for goods 5 is added on the server after the screen loaded, so the screen
        // still shows it as not favoured.
        JsonObject elsewhere = new JsonObject();
        elsewhere.addProperty("userId", 1);
        elsewhere.addProperty("goodsId", 5);
        TestShop.server.store.collects.add(elsewhere);
        // The collect tap is refused as a duplicate: the count stays at 3 and the icon stays
        // icon_collect_pre.
        detail.layoutCollect.performClick();
        TestShop.idleUntil(() -> "该商品已收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, TestShop.server.store.collects.size());
        assertEquals(R.drawable.icon_collect_pre, resId(detail.ivCollect.getDrawable()));

        GoodsDetailActivity again = detail("2");
        // Removing a seed favourite after the screen loaded turns the uncollect tap into a
        // refusal, and the icon keeps icon_collect_n.
        TestShop.server.store.collects.remove(0);
        again.layoutCollect.performClick();
        TestShop.idleUntil(() -> "未收藏该商品".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.icon_collect_n, resId(again.ivCollect.getDrawable()));
    }
}
