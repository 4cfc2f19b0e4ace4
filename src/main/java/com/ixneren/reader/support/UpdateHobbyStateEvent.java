package com.ixneren.reader.support;

import com.ixneren.reader.model.UserHobbyRequest;

/**
 * 服务端的阅读偏好已取到
 */
public class UpdateHobbyStateEvent {

    public UserHobbyRequest.DataBean mDataBean;

    public UpdateHobbyStateEvent(UserHobbyRequest.DataBean dataBean) {
        mDataBean = dataBean;
    }
}
