// Stand-in for fj.mtsortbutton.lib.Interface.ViewControl (sort-button grid library): fills each page SoreButton inflates.
package fj.mtsortbutton.lib.Interface;

import android.view.View;

public interface ViewControl {
    void setView(View view, int type);
}
