/*
 * Before a service registers, asks the discovery client how many instances of it are already
 * listed; if the register rule rejects that count, it reports the refusal and aborts the
 * registration.
 */
package com.gitlab.dalvilio.cloud.addons.listener.register;

import com.gitlab.dalvilio.cloud.register.constants.RegisterFailureType;
import com.gitlab.dalvilio.cloud.register.event.RegisterFailureEvent;
import com.gitlab.dalvilio.cloud.rule.register.RegisterRuleManager;
import com.gitlab.dalvilio.commons.exception.CommonRuntimeException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.client.discovery.DiscoveryClient;
import org.springframework.cloud.client.serviceregistry.Registration;

/**
 * 类名：CountFilterRegisterListener
 * 描述：已注册的实例数达到注册规则的上限时拒绝注册
 */
public class CountFilterRegisterListener extends AbstractRegisterListener {

    @Autowired
    private DiscoveryClient discoveryClient;

    @Override
    public void onRegister(Registration registration) {
        String serviceId = registration.getServiceId();
        // The count is whatever discovery lists at this moment, queried by the registering
        // service's own id.
        int count = discoveryClient.getInstances(serviceId).size();
        if (!RegisterRuleManager.checkCount(count)) {
            String description = count + " instances of " + serviceId + " reach the register rule's max count";
            // The MaxLimited event is fired before the throw, so event listeners hear of the
            // refusal even though the exception ends this method.
            eventWrapper.fireRegisterFailure(new RegisterFailureEvent(RegisterFailureType.MaxLimited, serviceId,
                    registration.getHost(), registration.getPort(), description));
            throw new CommonRuntimeException(description);
        }
    }
}
