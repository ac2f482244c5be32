package com.lannoria.family.utils;

public class CommonUtil {
}
