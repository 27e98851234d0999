/*
 * Answers two questions for AbstractDiscoveryAdapter: the discovery type, which is Nacos, and the
 * single properties class, NacosDiscoveryProperties.
 */
package com.gitlab.dalvilio.cloud.register.nacos.adapter;

import com.alibaba.cloud.nacos.NacosDiscoveryProperties;
import com.gitlab.dalvilio.cloud.adapter.AbstractDiscoveryAdapter;
import com.gitlab.dalvilio.cloud.constants.DiscoveryType;

/**
 * @Description: nacos服务发现适配器, copies cattle.cloud.discovery.props onto NacosDiscoveryProperties
 */
public class NacosDiscoveryAdapter extends AbstractDiscoveryAdapter {
    @Override
    public DiscoveryType getType() {
        return DiscoveryType.Nacos;
    }

    @Override
    public Class<?>[] getPropertiesClasses() {
        // Builds a fresh one-element array on each call, so a caller that alters it changes
        // nothing here.
        return new Class<?>[] {NacosDiscoveryProperties.class};
    }
}
