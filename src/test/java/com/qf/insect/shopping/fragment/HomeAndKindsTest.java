/*
 * Exercises the home and kinds tabs of MainActivity against the test shop server, with no user
 * logged in by setUp. tab fetches a pager fragment by position, and home also waits until its
 * goods list has an adapter, so tests begin on loaded screens. The home test covers banner
 * rotation, switching between all, hot and recommended goods, and pull-to-refresh. The second test
 * covers how a goods tap depends on login. The kinds test walks from a root category down to a
 * third-level one and into the sort screen it opens.
 */
package com.qf.insect.shopping.fragment;

import static com.qf.insect.shopping.activity.GoodsTest.names;
import static com.qf.insect.shopping.activity.GoodsTest.pull;
import static com.qf.insect.shopping.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qf.insect.shopping.R;
import com.qf.insect.shopping.TestShop;
import com.qf.insect.shopping.activity.GoodsDetailActivity;
import com.qf.insect.shopping.activity.KeySearchActivity;
import com.qf.insect.shopping.activity.LoginActivity;
import com.qf.insect.shopping.activity.MainActivity;
import com.qf.insect.shopping.activity.SortSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

/**
 * The home and kinds tabs of MainActivity against the shop server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAndKindsTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws IOException {
        TestShop.restart();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Clears activities started while the tabs load, so each assertion sees only what the
        // test's taps start.
        shadowOf(main).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        controller.close();
    }

    private Object tab(int i) {
        ViewPager pager = main.findViewById(R.id.id_viewpager);
        // instantiateItem returns the pager's fragment for that position: 0 is home and 1 is
        // kinds.
        return pager.getAdapter().instantiateItem(pager, i);
    }

    private MainNewFragment home() {
        MainNewFragment home = (MainNewFragment) tab(0);
        TestShop.idleUntil(() -> home.recyclerviewShow.getAdapter() != null);
        return home;
    }

    @Test
    public void homeShowsBannersAndSwitchesItsListsAndPullReloads() {
        MainNewFragment home = home();
        // Three ads plus two extra pages give 5. The rotation starts on page 1, and three seconds
        // of idle main looper advance it to page 2.
        assertEquals(3 + 2, home.viewpager.getAdapter().getCount());
        assertEquals(1, home.viewpager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2, home.viewpager.getCurrentItem());
        // a forward swipe past the last ad settles on the trailing copy; the rotation goes on from 1
        home.viewpager.setCurrentItem(4, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, home.viewpager.getCurrentItem());

        // All goods shows 12 items. The hot and recommended buttons swap in their own lists of 6
        // and 5, and all goods restores the 12.
        assertEquals(12, home.recyclerviewShow.getAdapter().getItemCount());
        assertEquals("中华大刀锹标本", names(home.recyclerviewShow).get(0));
        home.tvHotSell.performClick();
        assertEquals(Arrays.asList("中华大刀锹标本", "独角仙标本", "金凤蝶展翅标本", "甲虫饲养箱", "昆虫果冻", "昆虫记"), names(home.recyclerviewShow));
        home.tvRecommendGoods.performClick();
        assertEquals(Arrays.asList("彩虹锹甲标本", "独角仙标本", "蓝闪蝶标本", "发酵木屑", "昆虫图鉴"), names(home.recyclerviewShow));
        home.tvAllGoods.performClick();
        assertEquals(12, home.recyclerviewShow.getAdapter().getItemCount());

        // Renaming the store's first goods lets the test see that a pull fetches the list again.
        JsonObject goods = TestShop.server.store.goods.get(0);
        goods.addProperty("goodsName", "大刀锹标本 新到");
        pull(home.smartRefreshLayout);
        TestShop.idleUntil(() -> names(home.recyclerviewShow).get(0).equals("大刀锹标本 新到"));
    }

    @Test
    public void goodsTapOpensTheDetailForAUserAndLoginOtherwiseAndTheSearchBoxOpensTheSearch() throws IOException {
        MainNewFragment home = home();
        // Without a user, a goods tap opens the login screen with a toast instead of the detail.
        row(home.recyclerviewShow, 2).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());

        TestShop.login(main, "demo01", "123456");
        // After login the test switches to the hot list, whose third row carries goods id 4 to the
        // detail screen.
        home.tvHotSell.performClick();
        row(home.recyclerviewShow, 2).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4", detail.getStringExtra("goodsId"));

        home.layoutSearch.performClick();
        assertEquals(KeySearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void kindsShowRootsThenTheTappedRootsCategoriesAndAThirdOpensItsGoods() {
        // The store's third category gets an empty subcategory list, so the final tap on left row
        // 2 must leave the right list empty.
        TestShop.server.store.categories.get(2).getAsJsonObject().add("subCategoryList", new JsonArray());
        KindFragment kinds = (KindFragment) tab(1);
        TestShop.idleUntil(() -> kinds.recyclerviewRight.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("昆虫标本", "饲养用品", "科普读物"), names(kinds.recyclerviewLeft, R.id.tv_kind_lv1));
        // On load, the right list shows the second-level categories of the first root.
        assertEquals(Arrays.asList("甲虫标本", "蝴蝶标本"), names(kinds.recyclerviewRight));

        row(kinds.recyclerviewLeft, 1).performClick();
        TestShop.idleUntil(() -> names(kinds.recyclerviewRight).get(0).equals("饲养器具"));
        assertEquals(Arrays.asList("饲养器具", "制作工具"), names(kinds.recyclerviewRight));
        // Each second-level row nests its own RecyclerView of third-level categories. Tapping the
        // second of them opens SortSearchActivity.
        RecyclerView thirds = row(kinds.recyclerviewRight, 0).findViewById(R.id.recyclerview);
        assertEquals(Arrays.asList("饲养箱", "饲料"), names(thirds));
        row(thirds, 1).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<SortSearchActivity> sortController = Robolectric.buildActivity(SortSearchActivity.class, intent).setup();
        SortSearchActivity sort = sortController.get();
        try {
            RecyclerView goods = sort.findViewById(R.id.recyclerview);
            TestShop.idleUntil(() -> goods.getAdapter().getItemCount() > 0);
            assertEquals(Arrays.asList("发酵木屑", "昆虫果冻"), names(goods));
            // The title shows the second-level name and tv_category2 the chosen third-level name.
            // view2 marks that level as active, and the third slot stays hidden.
            assertEquals("饲养器具", ((TextView) sort.findViewById(R.id.tv_title)).getText().toString());
            assertEquals("饲料", ((TextView) sort.findViewById(R.id.tv_category2)).getText().toString());
            assertEquals(View.VISIBLE, sort.findViewById(R.id.view2).getVisibility());
            assertEquals(View.GONE, sort.findViewById(R.id.layout_category3).getVisibility());

            // Tapping layout_category1 reloads the goods list, here to a single item, and moves
            // the marker from view2 to view1.
            sort.findViewById(R.id.layout_category1).performClick();
            TestShop.idleUntil(() -> goods.getAdapter().getItemCount() == 1);
            assertEquals(Arrays.asList("甲虫饲养箱"), names(goods));
            assertEquals(View.VISIBLE, sort.findViewById(R.id.view1).getVisibility());
            assertEquals(View.GONE, sort.findViewById(R.id.view2).getVisibility());
        } finally {
            // Closing in finally destroys the sort screen even when an assertion fails, before the
            // kinds tab is used again.
            sortController.close();
        }

        row(kinds.recyclerviewLeft, 2).performClick();
        TestShop.idleUntil(() -> kinds.recyclerviewRight.getAdapter().getItemCount() == 0);
    }
}
