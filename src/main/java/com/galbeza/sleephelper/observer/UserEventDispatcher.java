/*
 * Process-wide singleton that passes each user change to its listeners in order of registration
 * and skips null entries; a listener added twice is called twice.
 */
package com.galbeza.sleephelper.observer;

import com.galbeza.sleephelper.bean.User;

import java.util.ArrayList;
import java.util.List;

public final class UserEventDispatcher {

    private static final UserEventDispatcher instance = new UserEventDispatcher();

    public static UserEventDispatcher getInstance() {
        return instance;
    }

    private List<UserListener> listeners = new ArrayList<>();

    public final void notifyUserChanged(User user) {
        // Listeners must not add or remove listeners inside onUserUpdated, because this loop's
        // iterator would then fail.
        for (UserListener l : listeners) {
            if (l != null) {
                l.onUserUpdated(user);
            }
        }
    }

    public final void addListener(UserListener l) {
        listeners.add(l);
    }

    public final void removeListener(UserListener l) {
        listeners.remove(l);
    }

}
