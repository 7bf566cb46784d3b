// Stand-in for Crashlytics, the crash-reporting kit handed to Fabric (a.a.a.a.c); reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
