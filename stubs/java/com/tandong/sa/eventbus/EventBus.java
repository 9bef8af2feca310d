// Stand-in for com.tandong.sa.eventbus.EventBus (SmartAndroid's copy of EventBus); hands on to the one
// de.greenrobot.event.EventBus default bus (subscribers: public void onEvent(SomeEvent)).
package com.tandong.sa.eventbus;

public class EventBus {
    private static final EventBus defaultInstance = new EventBus();

    public static EventBus getDefault() {
        return defaultInstance;
    }

    public void register(Object subscriber) {
        de.greenrobot.event.EventBus.getDefault().register(subscriber);
    }

    public void unregister(Object subscriber) {
        de.greenrobot.event.EventBus.getDefault().unregister(subscriber);
    }

    public void post(Object event) {
        de.greenrobot.event.EventBus.getDefault().post(event);
    }
}
