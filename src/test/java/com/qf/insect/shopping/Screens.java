package com.qf.insect.shopping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Screens a test opens, as the app joins them; closeAll in @After, since EventBus is a static
 * singleton and an open screen stays registered.
 */
public final class Screens {

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPEN.add(controller);
        return controller.get();
    }

    /** The screen that this one started next, built from its intent as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        TestShop.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    public static ActivityController<?> controllerOf(Activity screen) {
        for (ActivityController<?> controller : OPEN) {
            if (controller.get() == screen) {
                return controller;
            }
        }
        throw new AssertionError(screen);
    }

    /** The list's row at the position, bound as the RecyclerView binds it. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The list's row at the position as laid out on screen, once pending posts have run. */
    public static View laidOutRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    public static void closeAll() {
        for (ActivityController<?> controller : OPEN) {
            controller.close();
        }
        OPEN.clear();
    }
}
