package com.caldelix.retail.domain.back;

/**
 * 安装包信息. BackSourceVersion holds it under packageInfo; no caller reads a field of it yet.
 */
public class BackPackageInfo {
}
