/*
 * Extends Spring Cloud's delegating instance-list supplier around a delegate supplier and
 * overrides the stream of instance lists that a load balancer reads from it.
 */
package com.gitlab.dalvilio.cloud.addons.decorator;

import java.util.List;

import org.springframework.cloud.client.ServiceInstance;
import org.springframework.cloud.loadbalancer.core.DelegatingServiceInstanceListSupplier;
import org.springframework.cloud.loadbalancer.core.ServiceInstanceListSupplier;

import reactor.core.publisher.Flux;

/**
 * 类名：ServiceInstanceListSupplierDecorator
 * 描述：服务实例列表的Decorator处理
 */
public class ServiceInstanceListSupplierDecorator extends DelegatingServiceInstanceListSupplier {

    /**
     * The superclass keeps the delegate, so subclasses can reach the wrapped supplier through it.
     */
    public ServiceInstanceListSupplierDecorator(ServiceInstanceListSupplier delegate) {
        super(delegate);
    }

    @Override
    public Flux<List<ServiceInstance>> get() {
        return null;
    }
}
