/*
 * Single-method callback interface whose implementers receive an int index when invoked.
 */
package com.fc.logistics.view.loopview;

public interface OnItemSelectedListener{
    void onItemSelected(int index);
}
