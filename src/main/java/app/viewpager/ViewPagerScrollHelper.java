/*
 * Makes ViewPager2 page scrolls use a given duration by replacing its internal RecyclerView's
 * layout manager with a ScrollDurationManger built from the existing one. ViewPager2 and its
 * scroll-event and page-transformer adapters keep private references to the layout manager, so
 * reflection points each of them at the new manager. Reflection failures are printed and otherwise
 * ignored, and any swaps already made stay in place.
 */
package app.viewpager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.bannerview.provider.ScrollDurationManger;

import java.lang.reflect.Field;

public class ViewPagerScrollHelper {
    public static void setScrollDuration(@NonNull ViewPager2 viewPager2, int duration){
        try {
            // Assumes the first child is ViewPager2's internal RecyclerView; a ClassCastException
            // here is not caught.
            RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            // With no layout manager there is nothing to wrap, and only the over-scroll change
            // remains applied.
            if (layoutManager == null){
                return;
            }

            ScrollDurationManger scrollDurationManger = new ScrollDurationManger(viewPager2, duration, layoutManager);
            recyclerView.setLayoutManager(scrollDurationManger);

            Class layoutManagerClass = RecyclerView.LayoutManager.class;
            // RecyclerView.setLayoutManager detaches the previous manager and clears its recycler
            // view reference. Restoring that reference keeps the old manager, which was handed to
            // ScrollDurationManger, tied to the view.
            Field field = layoutManagerClass.getDeclaredField("mRecyclerView");
            field.setAccessible(true);
            field.set(layoutManager, recyclerView);

            Class viewPagerClass = ViewPager2.class;

            // set mLayoutManager
            Field layoutManagerField = viewPagerClass.getDeclaredField("mLayoutManager");
            layoutManagerField.setAccessible(true);
            layoutManagerField.set(viewPager2, scrollDurationManger);

            // set mScrollEventAdapter.mLayoutManager
            Field scrollEventAdapterField = viewPagerClass.getDeclaredField("mScrollEventAdapter");
            scrollEventAdapterField.setAccessible(true);
            Object scrollEventAdapter = scrollEventAdapterField.get(viewPager2);
            // The null check skips an adapter that does not exist yet, so no NullPointerException
            // is raised.
            if (scrollEventAdapter != null) {
                Field scrollEventLayoutManagerField = scrollEventAdapter.getClass().getDeclaredField("mLayoutManager");
                scrollEventLayoutManagerField.setAccessible(true);
                scrollEventLayoutManagerField.set(scrollEventAdapter, scrollDurationManger);
            }


            // set mPageTransformerAdapter.mLayoutManager
            Field pageTransformerAdapterField = viewPagerClass.getDeclaredField("mPageTransformerAdapter");
            pageTransformerAdapterField.setAccessible(true);
            Object pageTransformerAdapter = pageTransformerAdapterField.get(viewPager2);
            if (pageTransformerAdapter != null) {
                Field pageTransformerLayoutManagerField = pageTransformerAdapter.getClass().getDeclaredField("mLayoutManager");
                pageTransformerLayoutManagerField.setAccessible(true);
                pageTransformerLayoutManagerField.set(pageTransformerAdapter, scrollDurationManger);
            }
        }catch (NoSuchFieldException | IllegalAccessException e){
            e.printStackTrace();
        }
    }
}
