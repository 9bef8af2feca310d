/*
 * Each constant carries a color resource id, which TSnackbar.setPromptThemBackground applies as
 * the bar's background.
 */
package com.fc.logistics.snackbar;

import com.fc.logistics.R;

/**
 * TSnackbar 的提示样式 (背景色)
 */
public enum Prompt {

    SUCCESS(R.color.tsnackbar_success),
    ERROR(R.color.tsnackbar_error),
    WARNING(R.color.tsnackbar_warning);

    private int backgroundColor;

    Prompt(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
