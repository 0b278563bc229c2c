/*
 * Serializable holder for one message text, set and read through its plain accessors.
 */
package com.alderia.unitedconstruction.model;

import java.io.Serializable;

public class NewMessageModel implements Serializable {
    /**
     * Starts as null until setMessage is called.
     */
    private String message;

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
