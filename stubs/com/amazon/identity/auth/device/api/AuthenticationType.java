// Stand-in for the device's sign-in service (MAP): how a request is authenticated.
package com.amazon.identity.auth.device.api;

public enum AuthenticationType {
    OAuth
}
