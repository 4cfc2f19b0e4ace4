/*
 * Sign status response; data is a list of Integer values.
 */
package com.ixneren.reader.model;

import java.util.List;

public class SignStatusResult extends BaseBean {

    public int today_sign;
    public int last_sign_in;
    public String test_at;
    public List<Integer> data;
}
