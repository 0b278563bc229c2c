/*
 * Serializable holder for a single token string with a plain getter and setter.
 */
package com.alderia.unitedconstruction.model;

import java.io.Serializable;

public class RongModel implements Serializable {
    private String token;

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
}
