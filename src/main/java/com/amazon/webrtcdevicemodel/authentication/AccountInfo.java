/*
 * Holds cached customer profile text; each field starts empty, and only the name has a setter.
 */
package com.amazon.webrtcdevicemodel.authentication;

public class AccountInfo {
    private String name = "";
    private String email = "";
    private String subscriptionPlan = "";

    public void setName(String name) {
        this.name = name;
    }

}
