/*
 * Event holding a UserHobbyRequest.DataBean reference, null until it is assigned.
 */
package com.ixneren.reader.support;

import com.ixneren.reader.model.UserHobbyRequest;

public class UpdateHobbyStateEvent {
    public UserHobbyRequest.DataBean mDataBean;
}
