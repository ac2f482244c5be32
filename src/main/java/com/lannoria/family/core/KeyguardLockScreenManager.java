package com.lannoria.family.core;

/**
 * 锁屏密码管理（安全设置页持有，暂无调用的方法）
 */
public class KeyguardLockScreenManager {
}
