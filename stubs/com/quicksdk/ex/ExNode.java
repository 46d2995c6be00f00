// Stand-in for the QuickSDK host's names of the steps an error can be reported from.
package com.quicksdk.ex;

public enum ExNode {
    INIT, LOGIN, LOGOUT, PAY, EXIT
}
