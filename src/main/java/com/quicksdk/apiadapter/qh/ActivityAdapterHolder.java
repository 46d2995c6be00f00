/*
 * Holds the single ActivityAdapter, which is created when getInstance first touches this class.
 */
package com.quicksdk.apiadapter.qh;

/**
 * Lazy Singleton Pattern
 */
class ActivityAdapterHolder {

    static ActivityAdapter instance = new ActivityAdapter();

    private ActivityAdapterHolder() {

    }

}
