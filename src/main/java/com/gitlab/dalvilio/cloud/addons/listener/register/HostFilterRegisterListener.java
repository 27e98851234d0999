/*
 * Aborts a registration when the register rule rejects the registering host.
 */
package com.gitlab.dalvilio.cloud.addons.listener.register;

import com.gitlab.dalvilio.cloud.rule.register.RegisterRuleManager;
import com.gitlab.dalvilio.commons.exception.CommonRuntimeException;

import org.springframework.cloud.client.serviceregistry.Registration;

/**
 * 类名：HostFilterRegisterListener
 * 描述：按注册规则的主机黑白名单拒绝注册
 */
public class HostFilterRegisterListener extends AbstractRegisterListener {

    @Override
    public void onRegister(Registration registration) {
        String host = registration.getHost();
        // The check takes only the host, not the port or the service id.
        if (!RegisterRuleManager.checkHost(host)) {
            throw new CommonRuntimeException("Host " + host + " may not register as " + registration.getServiceId() + " by the register rule");
        }
    }
}
