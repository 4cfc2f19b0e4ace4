/*
 * Response whose data is a plain list of the user's group tag strings.
 */
package com.ixneren.reader.model;

import java.util.List;

/**
 * 用户所属的分组标签
 */
public class UserGroupResult extends BaseBean {

    public List<String> data;
}
