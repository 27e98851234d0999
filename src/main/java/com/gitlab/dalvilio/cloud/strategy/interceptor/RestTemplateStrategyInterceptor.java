/*
 * Sets routing headers on each outgoing RestTemplate request before it runs. It first copies every
 * header that StrategyUtils.isCoreHeaderContains accepts from the servlet request bound to the
 * current thread. It then sets the n-d-service headers from this service's RegistrationContext,
 * fetched on each call. Because those are set afterwards with set, they replace any header of the
 * same name that was forwarded from the incoming request.
 */
package com.gitlab.dalvilio.cloud.strategy.interceptor;

import com.gitlab.dalvilio.cloud.constants.PlatformConstants;
import com.gitlab.dalvilio.cloud.context.RegistrationContext;
import com.gitlab.dalvilio.cloud.strategy.utils.StrategyUtils;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Forwards the core routing headers of the request being served and sets the inner service headers
 * from this service's own registration; no other header of the request being served is forwarded.
 */
public class RestTemplateStrategyInterceptor implements ClientHttpRequestInterceptor {
    
    /**
     * Read on each call, so that the registration is not created while the post processors are.
     */
    private ObjectProvider<RegistrationContext> registrationContextProvider;
    
    public RestTemplateStrategyInterceptor(ObjectProvider<RegistrationContext> registrationContextProvider) {
        this.registrationContextProvider = registrationContextProvider;
    }
    
    @Override
    public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution)
            throws IOException {
        HttpHeaders headers = request.getHeaders();
        // Outside a servlet request (no request bound to the thread) nothing is forwarded.
        RequestAttributes requestAttributes = RequestContextHolder.getRequestAttributes();
        if (requestAttributes instanceof ServletRequestAttributes) {
            // The request this thread is serving: its core headers are copied and all others are
            // left out.
            HttpServletRequest previousRequest = ((ServletRequestAttributes) requestAttributes).getRequest();
            Enumeration<String> headerNames = previousRequest.getHeaderNames();
            while (headerNames.hasMoreElements()) {
                String headerName = headerNames.nextElement();
                if (StrategyUtils.isCoreHeaderContains(headerName)) {
                    // Uses set, not add, so only the single value getHeader returns is sent, and
                    // any value already on the outgoing request is replaced.
                    headers.set(headerName, previousRequest.getHeader(headerName));
                }
            }
        }
        
        // Fetched here on every request; getObject throws if no RegistrationContext bean is
        // available.
        RegistrationContext registrationContext = registrationContextProvider.getObject();
        headers.set("n-d-service-group", registrationContext.getGroup());
        headers.set("n-d-service-type", registrationContext.getServiceType());
        headers.set("n-d-service-id", registrationContext.getServiceId());
        // Joins host and port with a colon; for example, a host of app1 and port 8080 give
        // app1:8080.
        headers.set("n-d-service-address", registrationContext.getHost() + ":" + registrationContext.getPort());
        headers.set("n-d-service-version", registrationContext.getVersion());
        headers.set("n-d-service-region", registrationContext.getRegion());
        // Falls back to PlatformConstants.DEFAULT only when the env metadata value is null; an
        // empty value is sent as it is.
        headers.set("n-d-service-env",
                StringUtils.defaultString(registrationContext.getMetadataValue("env"), PlatformConstants.DEFAULT));
        headers.set("n-d-service-zone", registrationContext.getZone());
        
        // Sends the request with the headers set above, and the response passes back untouched.
        return execution.execute(request, body);
    }
    
}
