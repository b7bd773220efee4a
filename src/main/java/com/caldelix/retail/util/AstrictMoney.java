/*
 * Adds a listener to an EditText that keeps its text shaped like a money amount while the user
 * types. On each change it does three things: it cuts anything past two digits after the first
 * dot, puts a zero before a lone dot, and drops whatever follows a leading zero unless the second
 * character is a dot.
 */
package com.caldelix.retail.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class AstrictMoney {

    public static void restrictMoneyInput(final EditText editText){
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                if(s.toString().contains(".")) {
                    // Counts the characters after the first dot. For "12.345" the dot is at index
                    // 2 and the length is 6, so 6 - 1 - 2 = 3 > 2 and the text is cut to "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                if(s.toString().trim().substring(0).equals(".")){
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }

                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // "05" keeps only "0", but "0.5" is left alone. Each setText here runs this
                    // listener again, and the shortened text then passes.
                    if(!s.toString().substring(1, 2).equals(".")){
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
