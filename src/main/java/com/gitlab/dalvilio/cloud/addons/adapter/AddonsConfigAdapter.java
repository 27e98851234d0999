package com.gitlab.dalvilio.cloud.addons.adapter;

import com.gitlab.dalvilio.cloud.constants.ConfigType;

/**
 * 配置信息服务器适配接口
 */
public interface AddonsConfigAdapter {

    /**
     * 查询配置服务器类型
     *
     * @return 配置服务器类型
     */
    public ConfigType getConfigType();

}
