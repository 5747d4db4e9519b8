/*
 * API response wrapping a single User profile as data.
 */
package com.galbeza.sleephelper.bean;

import com.galbeza.sleephelper.network.ApiResponse;

public class UserResponse  extends ApiResponse {
    public User data;
}
