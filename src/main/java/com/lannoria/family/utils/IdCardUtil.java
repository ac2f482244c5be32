package com.lannoria.family.utils;

/**
 * 身份证号校验：与 TemporaryCarUtil.IDCardValidate 同一校验（合法返回 ""，否则返回错误提示）
 */
public class IdCardUtil extends TemporaryCarUtil {
}
