// Stand-in for fj.mtsortbutton.lib.SoreButton (sort-button grid library): a view holding the given page layouts.
package fj.mtsortbutton.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import fj.mtsortbutton.lib.Interface.ViewControl;

import java.util.List;

/**
 * init() inflates each layout given to setView as a page, one below the other, and hands each page
 * with its index (from 0) to the ViewControl to fill.
 */
public class SoreButton extends LinearLayout {
    private ViewControl viewControl;
    private List<Integer> layoutIds;

    public SoreButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewControl(ViewControl viewControl) {
        this.viewControl = viewControl;
    }

    public SoreButton setView(List<Integer> layoutIds) {
        this.layoutIds = layoutIds;
        return this;
    }

    public void init() {
        removeAllViews();
        for (int i = 0; i < layoutIds.size(); i++) {
            View page = LayoutInflater.from(getContext()).inflate(layoutIds.get(i), this, false);
            addView(page);
            viewControl.setView(page, i);
        }
    }
}
