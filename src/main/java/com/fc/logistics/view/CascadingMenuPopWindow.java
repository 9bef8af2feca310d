/*
 * Full-screen popup that hosts either a CascadingMenuView, for positions 0 and 1 and built from
 * the given Area list, or an AdvancedFilterView, for position 2. Both content views report through
 * the inner relay listener, which forwards non-null results to one outer listener and then
 * dismisses the popup. On API 24 and later, showAsDropDown limits the height to the space below
 * the anchor.
 */
package com.fc.logistics.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fc.logistics.R;
import com.fc.logistics.interfaces.CascadingMenuViewOnSelectListener;
import com.fc.logistics.moder.Area;

import java.util.ArrayList;

public class CascadingMenuPopWindow extends PopupWindow {
    private Context context;
    private ArrayList<Area> areas = null;
    private CascadingMenuView cascadingMenuView;
    private AdvancedFilterView advancedFilterView;

    public CascadingMenuPopWindow(Context context, final ArrayList<Area> menuItems, int position) {
        super(context);
        this.context = context;
        this.areas = menuItems;
        init(position);
    }

    /**
     * Only replaces the stored list; the content view was built from the list given at
     * construction and is not rebuilt here.
     */
    public void setMenuItems(final ArrayList<Area> menuItems) {
        this.areas = menuItems;
    }

    private CascadingMenuViewOnSelectListener menuViewOnSelectListener;

    public void setMenuViewOnSelectListener(CascadingMenuViewOnSelectListener onSelectListener) {
        menuViewOnSelectListener = onSelectListener;
    }

    public void init(int position) {
        // A position other than 0, 1 or 2 sets no content view, and only the size, animation and
        // background settings below are applied.
        switch (position){
            case 0:
            case 1:
                cascadingMenuView = new CascadingMenuView(context, areas ,position);
                setContentView(cascadingMenuView);
                cascadingMenuView.setCascadingMenuViewOnSelectListener(new MCascadingMenuViewOnSelectListener());
            break;
            case 2:
                advancedFilterView = new AdvancedFilterView(context);
                setContentView(advancedFilterView);
                advancedFilterView.setCascadingMenuViewOnSelectListener(new MCascadingMenuViewOnSelectListener());
            break;
        }
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.popwin_anim_city);
        setBackgroundDrawable(null);
    }

    @Override
    public void showAsDropDown(View anchor) {
        //API 24 及以上：高度限制为锚点下方的剩余屏幕空间
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // The height is the screen height in pixels minus the anchor's bottom edge in global
            // coordinates; for example, a 1920 px screen with the anchor ending at 300 gives a
            // 1620 px popup.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    class MCascadingMenuViewOnSelectListener implements CascadingMenuViewOnSelectListener {

        @Override
        public void getValue(Area menuItem) {
            // With no outer listener set, nothing happens and the popup stays open; with one set,
            // a null item, as from the filter's shadow tap, only dismisses.
            if (menuViewOnSelectListener != null) {
                if (menuItem != null) {
                    menuViewOnSelectListener.getValue(menuItem);
                }
                dismiss();
            }
        }
    }
}
