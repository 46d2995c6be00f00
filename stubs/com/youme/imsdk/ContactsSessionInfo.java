// Stand-in for the YouMe chat SDK's ContactsSessionInfo, which the bridge only passes on.
package com.youme.imsdk;

public class ContactsSessionInfo {
}
