/*
 * Receives user changes broadcast by UserEventDispatcher.
 */
package com.galbeza.sleephelper.observer;

import com.galbeza.sleephelper.bean.User;

public interface UserListener {

    /**
     * 用户信息更新时回调
     */
    void onUserUpdated(User user);

}
