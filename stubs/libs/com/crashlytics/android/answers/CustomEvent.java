// Stand-in for Fabric Answers' CustomEvent (com.crashlytics.sdk.android:answers), which no registry here serves.
package com.crashlytics.android.answers;

public class CustomEvent {
    final String name;

    public CustomEvent(String name) {
        this.name = name;
    }
}
