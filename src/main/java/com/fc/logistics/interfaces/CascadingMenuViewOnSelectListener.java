/*
 * Callback interface that passes a selected Area to its listener.
 */
package com.fc.logistics.interfaces;

import com.fc.logistics.moder.Area;

public interface CascadingMenuViewOnSelectListener
{
    void getValue(Area area);
}
