package com.gitlab.dalvilio.cloud.addons.listener;

import org.springframework.core.Ordered;

/**
 * 类名：Listener
 * 描述：监听接口
 */
public interface Listener extends Ordered {
}
