/*
 * Computes MD5 digests of strings as 32-character lowercase hex text through two separate paths.
 * md5Utf8Hex encodes as UTF-8 and hands the bytes to md5, which converts with a lookup table and
 * gives null on any failure. md5Hex encodes with the platform default charset and gives an empty
 * string for null or empty input.
 */
package com.caldelix.retail.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

  public static final String md5Utf8Hex(String message) {
    try {
      byte[] data = message.getBytes("UTF-8");
      return md5(data);
    } catch (Exception e) {
      return null;
    }
  }

  private static String md5(byte[] source) {
    final char hex_digits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    byte tmp[] = source;
    try {
      MessageDigest mdTemp = MessageDigest.getInstance("MD5");
      mdTemp.update(tmp);
      tmp = mdTemp.digest();
    } catch (Exception e) {
      return null;
    }
    // 字节数组转换为 十六进制 数
    char str[] = new char[2 * tmp.length];
    int k = 0; // 转换结果中对应的字符位置  
    for (int i = 0; i < tmp.length; i++) { // 从第一个字节开始，对 MD5 的每一个字节  
      // 转换成 16 进制字符的转换  
      byte byte0 = tmp[i]; // 取第 i 个字节  
      // Example: byte 0xAB (-85) is promoted to an int, so the shift brings in sign bits; masking
      // keeps 0xA, giving 'a', then the next line gives 'b'.
      str[k++] = hex_digits[byte0 >>> 4 & 0xf]; // 取字节中 高 4 位的数字转换, >>>为逻辑右移，将符号位一起右移 
      str[k++] = hex_digits[byte0 & 0xf]; // 取字节中 低 4 位的数字转换  
    }
    return new String(str); // 换后的结果转换为字符串  
  }

  public static String md5Hex(String info) {
    if (TextUtils.isEmpty(info)) {
      return "";
    }
    MessageDigest md5 = null;
    try {
      md5 = MessageDigest.getInstance("MD5");
      byte[] bytes = md5.digest(info.getBytes());
      String result = "";
      for (byte b : bytes) {
        // Masking with 0xff stops a negative byte from being sign-extended; 0x05 gives "5", padded
        // below to "05" so each byte yields two characters.
        String temp = Integer.toHexString(b & 0xff);
        if (temp.length() == 1) {
          temp = "0" + temp;
        }
        result += temp;
      }
      return result;
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return "";
  }

}
