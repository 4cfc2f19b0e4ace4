/*
 * Response whose data list has an unspecified element type, plus a test_at string.
 */
package com.ixneren.reader.model;

import java.util.List;

public class UserFreeHornResult extends BaseBean {

    public List<?> data;
    public String test_at;
}
