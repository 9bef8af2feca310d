/*
 * Carries the outcome of an HTTP call: the int request identifier it answers, the result string,
 * and an optional message.
 */
package com.fc.logistics.event;

public class HttpEvent {
    /**
     * Holds whatever int the creator passed, so a receiver can tell which request this event
     * answers.
     */
    private int eRequest;
    private String eResult;
    private String eMsg;

    public HttpEvent(int eRequest, String eResult, String eMsg) {
        this.eRequest = eRequest;
        this.eResult = eResult;
        this.eMsg = eMsg;
    }

    /**
     * Leaves eMsg null, so consumers must handle a missing message.
     */
    public HttpEvent(int eRequest, String eResult) {
        this.eRequest = eRequest;
        this.eResult = eResult;
    }

    public int getERequest() {
        return eRequest;
    }

    public void setERequest(int eRequest) {
        this.eRequest = eRequest;
    }

    public String getEResult() {
        return eResult;
    }

    public void setEResult(String eResult) {
        this.eResult = eResult;
    }

    public String getEMsg() {
        return eMsg;
    }

    public void setEMsg(String eMsg) {
        this.eMsg = eMsg;
    }
}
