/*
 * Reads instance metadata for the shared cloud adapter, but only from instances that Nacos
 * discovery produced.
 */
package com.gitlab.dalvilio.cloud.register.nacos.adapter;

import com.alibaba.cloud.nacos.NacosServiceInstance;
import com.gitlab.dalvilio.cloud.adapter.AbstractCloudAdapter;

import java.util.Map;

import org.springframework.cloud.client.ServiceInstance;

/**
 * @Description: nacos适配器
 */
public class NacosAdapter extends AbstractCloudAdapter {
    @Override
    public Map<String, String> getInstanceMetadata(ServiceInstance serviceInstance) {
        if (serviceInstance instanceof NacosServiceInstance) {
            return serviceInstance.getMetadata();
        } else {
            // Instances from any other discovery client get the inherited EMPTY_METADATA constant
            // instead of their own map.
            return EMPTY_METADATA;
        }
    }
}
