/*
 * Wires an on-screen KeyboardView to a PasswordInputView. The constructor loads the number layout,
 * turns off key previews and installs the listener, whose onKey edits the field's text directly.
 * showKeyboard only changes the keyboard's visibility.
 */
package com.fc.logistics.utils;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;

import com.fc.logistics.R;
import com.fc.logistics.view.PasswordInputView;

/**
 * 数字键盘：把 res/xml/keyboard_number 装到 KeyboardView 上，按键输入到 PasswordInputView。
 * Digits are appended at the end and the delete key removes the last digit.
 */
public class NumKeyboardUtil {
    private KeyboardView keyboardView;
    private PasswordInputView ed;

    public NumKeyboardUtil(Activity act, PasswordInputView edit, KeyboardView keyboardView) {
        this.ed = edit;
        this.keyboardView = keyboardView;
        keyboardView.setKeyboard(new Keyboard(act, R.xml.keyboard_number));
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        // listener is a field initialiser, so it is already set when the constructor body runs and
        // passes it here.
        keyboardView.setOnKeyboardActionListener(listener);
    }

    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // Changes made through the Editable pass the view's input filters, so
            // PasswordInputView's six-character limit still drops extra digits.
            Editable editable = ed.getText();
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                // The length check keeps delete on an empty field from calling delete(-1, 0).
                if (editable.length() > 0) {
                    editable.delete(editable.length() - 1, editable.length());
                }
            } else {
                // Any other key code is cast to a char and appended, so code 48 becomes "0"; the
                // layout's codes must be character codes.
                editable.append(Character.toString((char) primaryCode));
            }
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };

    public void showKeyboard() {
        keyboardView.setVisibility(View.VISIBLE);
    }
}
