package com.lannoria.family.model;

public class Content {
}
