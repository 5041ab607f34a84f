/*
 * Checks what KindLeftAdapter draws for each category row: a long name is shown shortened, and the
 * row flagged as selected is marked by its side image and a colored name.
 */
package com.qf.insect.shopping.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qf.insect.shopping.R;
import com.qf.insect.shopping.model.TopCategoryModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KindLeftAdapterTest {

    @Test
    public void rowsShowCutNamesAndMarkTheSelectedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<TopCategoryModel.Data.RootCategory> list = new Gson().fromJson(
                "{\"code\":200,\"data\":{\"rootCategory\":[{\"id\":1,\"categoryName\":\"甲虫标本礼盒\"},{\"id\":2,\"categoryName\":\"蝴蝶\"}]}}",
                TopCategoryModel.class).getData().getRootCategory();
        // The selection flag is set on the model before the adapter is built, so the rows show it
        // when they are first bound.
        list.get(1).setSelect(true);
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new KindLeftAdapter(activity, list));
        activity.setContentView(recyclerView);
        // Measuring and laying out by hand makes the RecyclerView bind its rows; before layout,
        // getChildAt has no children to return. The 800-pixel height leaves room for both rows.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 400, 800);

        View first = recyclerView.getChildAt(0);
        View second = recyclerView.getChildAt(1);
        // The six-character name is expected to be cut to its first four characters.
        assertEquals("甲虫标本", ((TextView) first.findViewById(R.id.tv_kind_lv1)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.iv_left).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.iv_left).getVisibility());
        assertEquals(Color.parseColor("#e90000"), ((TextView) second.findViewById(R.id.tv_kind_lv1)).getCurrentTextColor());
    }
}
