package com.lannoria.greenDao.bean;

/**
 * 党建平台的一条内容。
 */
public class PartyContentBean {
}
