/*
 * Pairs an inException value, held as a string rather than a boolean, with a message list that is
 * stored and returned by reference.
 */
package com.alderia.unitedconstruction.model;

import java.io.Serializable;
import java.util.List;

public class MachineExceptionStatusModel implements Serializable {
    private String inException;
    private List<String> messageList;

    public String getInException() { return inException; }
    public void setInException(String inException) { this.inException = inException; }
    public List<String> getMessageList() { return messageList; }
    public void setMessageList(List<String> messageList) { this.messageList = messageList; }
}
