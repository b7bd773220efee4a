/*
 * Attaches AstrictMoney's input rule to real EditText views under Robolectric, then checks the
 * text each field holds after setText.
 */
package com.caldelix.retail.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The charge screen's amount field keeps money form while the user types. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AstrictMoneyTest {

    /**
     * Each case builds a fresh field, so nothing one case types carries over into another.
     */
    private EditText field() {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        AstrictMoney.restrictMoneyInput(editText);
        return editText;
    }

    @Test
    public void keepsAtMostTwoDecimals() {
        EditText editText = field();
        // The third decimal is dropped, not rounded: 12.345 becomes 12.34, not 12.35.
        editText.setText("12.345");
        assertEquals("12.34", editText.getText().toString());
    }

    @Test
    public void leadingPointAndLeadingZeroAreMended() {
        EditText point = field();
        point.setText(".");
        assertEquals("0.", point.getText().toString());

        EditText zero = field();
        zero.setText("05");
        assertEquals("0", zero.getText().toString());
        // On the same field, a point after the leading zero is kept, unlike the digit cut from 05
        // above.
        zero.setText("0.5");
        assertEquals("0.5", zero.getText().toString());
    }
}
