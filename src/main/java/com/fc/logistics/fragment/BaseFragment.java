/*
 * Empty subclass of SmartFragmentActivity that adds no members of its own.
 */
package com.fc.logistics.fragment;

import com.tandong.sa.activity.SmartFragmentActivity;

public class BaseFragment extends SmartFragmentActivity {
}
