/*
 * Base for the addon listeners: it gets an adapter and an event wrapper by field injection and
 * hands them to subclasses through protected getters. It also gives a default order in the Ordered
 * sense.
 */
package com.gitlab.dalvilio.cloud.addons.listener;

import com.gitlab.dalvilio.cloud.addons.adapter.AddonsAdapter;
import com.gitlab.dalvilio.cloud.addons.event.AddonsEventWrapper;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 类名：BasicListener
 * 描述：监听接口基本实现
 */
public class BasicListener implements Listener {

    @Autowired
    private AddonsAdapter addonsAdapter;
    @Autowired
    private AddonsEventWrapper addonsEventWrapper;

    /**
     * 获取Addons适配器
     * @return Addons适配器
     */
    protected AddonsAdapter getAdapter() {
        return addonsAdapter;
    }

    /**
     * 获取Addons事件包装
     * @return Addons事件包装
     */
    protected AddonsEventWrapper getEventWrapper() {
        return addonsEventWrapper;
    }

    /**
     * 获取排序顺序
     * @return 排序顺序（数字越小，优先级越高）
     */
    @Override
    public int getOrder() {
        // A lower value runs first. Subclasses that keep 0 all share one rank, so they must
        // override this method to be placed before or after the others.
        return 0;
    }
}
