package com.gitlab.dalvilio.cloud.addons.listener.loadbalance;

import com.gitlab.dalvilio.cloud.listener.BasicListener;

/**
 * 类名：AbstractLoadBalanceListener
 * 描述：负载均衡的Listener实现抽象类
 */
public abstract class AbstractLoadBalanceListener extends BasicListener implements LoadBalanceListener {

}
