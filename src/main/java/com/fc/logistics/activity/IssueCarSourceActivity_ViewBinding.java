/*
 * Connects the activity's eight annotated fields to views found by id under a root view, and
 * clears them again on unbind. Each lookup uses findRequiredViewAsType, which fails if the id is
 * absent or the view has another type. The superclass binding runs first and handles the base
 * activity's own views.
 */
package com.fc.logistics.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.fc.logistics.R;

public class IssueCarSourceActivity_ViewBinding extends BaseActivity_ViewBinding {
    private IssueCarSourceActivity target;

    @UiThread
    public IssueCarSourceActivity_ViewBinding(IssueCarSourceActivity issueCarSourceActivity) {
        // Uses the window's decor view as the root, so each id is searched across the whole
        // activity layout.
        this(issueCarSourceActivity, issueCarSourceActivity.getWindow().getDecorView());
    }

    @UiThread
    public IssueCarSourceActivity_ViewBinding(IssueCarSourceActivity issueCarSourceActivity, View view) {
        super(issueCarSourceActivity, view);
        this.target = issueCarSourceActivity;
        issueCarSourceActivity.aics_ll_v = Utils.findRequiredViewAsType(view, R.id.aics_ll_v, "field 'aics_ll_v'", LinearLayout.class);
        issueCarSourceActivity.aics_ll_select_car = Utils.findRequiredViewAsType(view, R.id.aics_ll_select_car, "field 'aics_ll_select_car'", LinearLayout.class);
        issueCarSourceActivity.aics_ll_wait_day = Utils.findRequiredViewAsType(view, R.id.aics_ll_wait_day, "field 'aics_ll_wait_day'", LinearLayout.class);
        issueCarSourceActivity.aics_ll_wait_location = Utils.findRequiredViewAsType(view, R.id.aics_ll_wait_location, "field 'aics_ll_wait_location'", LinearLayout.class);
        issueCarSourceActivity.aics_tv_plate_number = Utils.findRequiredViewAsType(view, R.id.aics_tv_plate_number, "field 'aics_tv_plate_number'", TextView.class);
        issueCarSourceActivity.aics_tv_wait_day = Utils.findRequiredViewAsType(view, R.id.aics_tv_wait_day, "field 'aics_tv_wait_day'", TextView.class);
        issueCarSourceActivity.aics_tv_car_location = Utils.findRequiredViewAsType(view, R.id.aics_tv_car_location, "field 'aics_tv_car_location'", TextView.class);
        issueCarSourceActivity.aics_et_memo = Utils.findRequiredViewAsType(view, R.id.aics_et_memo, "field 'aics_et_memo'", EditText.class);
    }

    @Override
    public void unbind() {
        // unbind works only once: the first call sets target to null, so a second call throws
        // IllegalStateException. This class clears its own fields before calling super.unbind().
        IssueCarSourceActivity issueCarSourceActivity = this.target;
        if (issueCarSourceActivity != null) {
            this.target = null;
            issueCarSourceActivity.aics_ll_v = null;
            issueCarSourceActivity.aics_ll_select_car = null;
            issueCarSourceActivity.aics_ll_wait_day = null;
            issueCarSourceActivity.aics_ll_wait_location = null;
            issueCarSourceActivity.aics_tv_plate_number = null;
            issueCarSourceActivity.aics_tv_wait_day = null;
            issueCarSourceActivity.aics_tv_car_location = null;
            issueCarSourceActivity.aics_et_memo = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
