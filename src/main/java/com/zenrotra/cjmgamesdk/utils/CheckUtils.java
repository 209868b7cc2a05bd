/*
 * Checks for the name and phone fields, plus a helper that hides the soft keyboard when the player
 * touches outside a text field.
 */
package com.zenrotra.cjmgamesdk.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class CheckUtils {
    /**
     * A real name in Chinese characters: two or more, or parts joined by '·'.
     */
    public static boolean isValidName(String name) {
        // matches tests the whole string: one character fails, two pass, and each '·' must have
        // characters on both sides.
        return name != null && name.matches("[\\u4e00-\\u9fa5]{2,}|[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)+");
    }

    /**
     * A mainland mobile number: 11 digits, 1 and then 3 to 9.
     */
    public static boolean isPhoneNumber(String tel) {
        // Spaces, a leading + or a country code make it fail, because matches needs the whole
        // string to fit.
        return tel != null && tel.matches("1[3-9]\\d{9}");
    }

    /**
     * Touching any view of the tree that is not an EditText hides the soft keyboard.
     */
    public static void setupInputView(View view) {
        // EditText and its subclasses get no listener, so touching a field keeps the keyboard
        // open; groups themselves do get one.
        if (!(view instanceof EditText)) {
            // Replaces any touch listener the view already had.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager manager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // Returning false leaves the touch unconsumed, so the view still handles it as
                    // before.
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Only the children present now are covered; views added later get no listener.
            for (int i = 0; i < group.getChildCount(); i++) {
                setupInputView(group.getChildAt(i));
            }
        }
    }
}
