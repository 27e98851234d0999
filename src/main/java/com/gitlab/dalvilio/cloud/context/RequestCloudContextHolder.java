package com.gitlab.dalvilio.cloud.context;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * The context of the servlet request being served: its n-d-version-weight and n-d-region-weight
 * headers. Outside a request both are null.
 */
public class RequestCloudContextHolder implements CloudContextHolder {

	@Override
	public String getContextRouteRegionWeight() {
		return getHeader("n-d-region-weight");
	}

	@Override
	public String getContextRouteVersionWeight() {
		return getHeader("n-d-version-weight");
	}

	private String getHeader(String name) {
		RequestAttributes requestAttributes = RequestContextHolder.getRequestAttributes();
		if (!(requestAttributes instanceof ServletRequestAttributes)) {
			return null;
		}
		return ((ServletRequestAttributes) requestAttributes).getRequest().getHeader(name);
	}
}
