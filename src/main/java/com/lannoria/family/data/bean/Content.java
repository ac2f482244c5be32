package com.lannoria.family.data.bean;

public class Content {
}
