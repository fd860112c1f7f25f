// Stand-in for the Answers SDK's named custom event.
package com.crashlytics.android.answers;

public class CustomEvent extends AnswersEvent {
    public CustomEvent(String name) {
        attributes.put("name", name);
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }
}
