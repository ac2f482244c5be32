/*
 * Immutable event payload: both values are set once in the constructor and only read afterwards,
 * so each change needs a new event.
 */
package com.lannoria.family.data.bean;

/**
 * EventBus 消息：message 为分类 id 等内容，position 为页签位置
 */
public class MessageEvent {
    private String message;
    private int position;

    public MessageEvent(String message, int position) {
        this.message = message;
        this.position = position;
    }

    public String getMessage() {
        return message;
    }

    public int getPosition() {
        return position;
    }
}
