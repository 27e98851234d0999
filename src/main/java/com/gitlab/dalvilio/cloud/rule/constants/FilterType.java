/*
 * Selects whether listed hosts are kept (WhiteList) or removed (BlackList).
 */
package com.gitlab.dalvilio.cloud.rule.constants;

public enum FilterType {
    WhiteList,
    BlackList;
}
