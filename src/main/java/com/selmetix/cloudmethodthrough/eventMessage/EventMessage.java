/*
 * A plain holder for one integer tag that is posted through the event bus.
 */
package com.selmetix.cloudmethodthrough.eventMessage;

/**
 * EventBus 消息：tag 1-3 切换首页标签，4 关闭首页
 */
public class EventMessage {
    private int tag;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
