/* Stand-in for mysnackbar's prompt themes: the bar's background colour for each kind of message. */
package com.trycatch.mysnackbar;

public enum Prompt {
    SUCCESS(0xFF2E7D32),
    WARNING(0xFFEF6C00);

    final int color;

    Prompt(int color) {
        this.color = color;
    }
}
