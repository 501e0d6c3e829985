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
            // Takes the first child to be a RecyclerView. The cast failure is not caught below.
            RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            if (layoutManager == null){
                return;
            }

            ScrollDurationManger scrollDurationManger = new ScrollDurationManger(viewPager2, duration, layoutManager);
            // Swapping managers detaches the old one from the RecyclerView. The next step writes
            // the RecyclerView back into it.
            recyclerView.setLayoutManager(scrollDurationManger);

            Class pagerClass = RecyclerView.LayoutManager.class;
            Field field = pagerClass.getDeclaredField("mRecyclerView");
            field.setAccessible(true);
            field.set(layoutManager, recyclerView);

            // Each field below that holds a layout manager is pointed at the new one, so it agrees
            // with the RecyclerView.
            Class vp2Class = ViewPager2.class;

            // set mLayoutManager
            Field gField = vp2Class.getDeclaredField("mLayoutManager");
            gField.setAccessible(true);
            gField.set(viewPager2, scrollDurationManger);

            // set mScrollEventAdapter.mLayoutManager
            Field oField = vp2Class.getDeclaredField("mScrollEventAdapter");
            oField.setAccessible(true);
            Object oValue = oField.get(viewPager2);
            if (oValue != null) {
                Field innerViewPager2MLayoutManagerField = oValue.getClass().getDeclaredField("mLayoutManager");
                innerViewPager2MLayoutManagerField.setAccessible(true);
                innerViewPager2MLayoutManagerField.set(oValue, scrollDurationManger);
            }


            // set mPageTransformerAdapter.mLayoutManager
            Field lField = vp2Class.getDeclaredField("mPageTransformerAdapter");
            lField.setAccessible(true);
            Object lValue = lField.get(viewPager2);
            if (lValue != null) {
                Field pagerSnapHelperMLayoutManagerField = lValue.getClass().getDeclaredField("mLayoutManager");
                pagerSnapHelperMLayoutManagerField.setAccessible(true);
                pagerSnapHelperMLayoutManagerField.set(lValue, scrollDurationManger);
            }
        }catch (NoSuchFieldException | IllegalAccessException e){
            e.printStackTrace();
        }
    }
}
