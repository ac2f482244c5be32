package com.lannoria.family.data.bean;

/**
 * Event posted on EventBus by the schedule and notice screens: schedule 1 asks the schedule list
 * to reload; informAgent tells which notice list changed.
 */
public class EventBusBean {

    private int schedule;
    private int informAgent;

    public int getSchedule() {
        return schedule;
    }

    public void setSchedule(int schedule) {
        this.schedule = schedule;
    }

    public void setInformAgent(int informAgent) {
        this.informAgent = informAgent;
    }
}
