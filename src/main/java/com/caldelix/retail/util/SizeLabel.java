/*
 * Applies a font size to text inside size tags while Html parses markup. handleTag records the
 * output length at the opening tag and, at the closing tag, spans that range with the size
 * converted from dp to pixels.
 */
package com.caldelix.retail.util;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;

import com.caldelix.retail.application.MyApplication;

import org.xml.sax.XMLReader;

public class SizeLabel implements Html.TagHandler {
    private int size;
    private int startIndex = 0;
    private int endIndex = 0;

    public SizeLabel(int size) {
        this.size = size;
    }

    public static int dpToPx(float dp) {
        // Rounds to the nearest pixel: 15 dp at density 1.5 gives 22.5 + 0.5 = 23.
        return (int) (dp * MyApplication.instance.getResources().getDisplayMetrics().density
                + 0.5f);
    }

    /**
     * 处理 handler
     * @param opening 标签是在开始还是结尾
     * @param tag 标签名称
     * @param output 输出内容
     * @param xmlReader xml解析器
     */
    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Tag names match regardless of case; other tags pass through untouched.
        if (tag.toLowerCase().equals("size")) {
            // 开始标签位置
            if (opening) {
                startIndex = output.length();
            } else { // 结束标签位置
                endIndex = output.length();
                // 创建一个 AbsoluteSizeSpan
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(dpToPx(size));
                // 将字号应用
                output.setSpan(span,
                        startIndex,
                        endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }
    }
}
