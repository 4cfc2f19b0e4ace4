/*
 * Plain holder, not a BaseBean, so it carries no server status.
 */
package com.ixneren.reader.model;

/**
 * 一个福利包，id为发放它的喇叭
 */
public class BenefitPackageData {
    public int id;
    public String name;
}
