// Stand-in for Fast Android Networking's request priority (see AndroidNetworking.java).
package com.androidnetworking.common;

public enum Priority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
