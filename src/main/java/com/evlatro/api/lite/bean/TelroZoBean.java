/*
 * Plain getters and setters over the message fields. needAnswer is a nullable Boolean:
 * isNeedAnswer reads null as false, while toString still shows null.
 */
package com.evlatro.api.lite.bean;

import java.util.HashMap;

/**
 * A message between the app and the engine (native, cpp or lua), as JSON: who sends it to whom,
 * its type and sequence number, whether an answer is wanted or this is one, and its data.
 */
public class TelroZoBean {
    private String from;
    private String to;
    private String type;
    private int seq;
    private Boolean needAnswer;
    private boolean answer;
    private HashMap<String, Object> data;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public boolean isNeedAnswer() {
        // Boolean.TRUE.equals needs no null check, so an absent flag reads as false.
        return Boolean.TRUE.equals(needAnswer);
    }

    public void setNeedAnswer(Boolean needAnswer) {
        this.needAnswer = needAnswer;
    }

    public void setAnswer(boolean answer) {
        this.answer = answer;
    }

    /**
     * Returns the held map itself, so a caller's changes reach this message.
     */
    public HashMap<String, Object> getData() {
        return data;
    }

    public void setData(HashMap<String, Object> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints every field, including answer and the data map's own toString.
        return "TelroZoBean{from=" + from + ", to=" + to + ", type=" + type + ", seq=" + seq
                + ", needAnswer=" + needAnswer + ", answer=" + answer + ", data=" + data + "}";
    }
}
