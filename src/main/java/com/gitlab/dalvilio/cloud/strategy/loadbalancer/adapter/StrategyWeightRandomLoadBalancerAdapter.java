/*
 * Builds a weight filter from the version and region weight values that the context holder
 * exposes, and rates instances against it. Each value is first read as a list of weight entities;
 * if that throws, it is read into a single version or region entity instead. getWeight rates an
 * instance by its service id, version and region, passing no service id of its own.
 */
package com.gitlab.dalvilio.cloud.strategy.loadbalancer.adapter;

import com.gitlab.dalvilio.cloud.adapter.CloudAdapter;
import com.gitlab.dalvilio.cloud.context.CloudContextHolder;
import com.gitlab.dalvilio.cloud.rule.entity.RegionWeightEntity;
import com.gitlab.dalvilio.cloud.rule.entity.VersionWeightEntity;
import com.gitlab.dalvilio.cloud.rule.entity.WeightEntity;
import com.gitlab.dalvilio.cloud.rule.entity.WeightFilterEntity;
import com.gitlab.dalvilio.cloud.rule.entity.wrapper.WeightEntityWrapper;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.cloud.client.ServiceInstance;

public class StrategyWeightRandomLoadBalancerAdapter extends AbstractWeightRandomLoadBalancerAdapter<WeightFilterEntity> {

	public StrategyWeightRandomLoadBalancerAdapter(CloudAdapter adapter, CloudContextHolder contextHolder) {
		super(adapter, contextHolder);
	}

	@Override
	public WeightFilterEntity getEntity() {
		// The context holder is optional in configuration; without it there is no strategy entity,
		// and the load balancer skips this stage.
		if (contextHolder == null) {
			return null;
		}
		// A fresh entity is built on every call, so values the holder returns at each call are
		// reflected. If both values are empty, an entity with nothing set is returned, and
		// hasWeight decides whether it is used.
		WeightFilterEntity weightFilterEntity = new WeightFilterEntity();
		String versionWeightValue = contextHolder.getContextRouteVersionWeight();
		if (StringUtils.isNotEmpty(versionWeightValue)) {
			try {
				List<WeightEntity> weightEntityList = WeightEntityWrapper.readWeightEntityList(versionWeightValue);
				weightFilterEntity.setVersionWeightEntityList(weightEntityList);
			} catch (Exception e) {
				VersionWeightEntity weightEntity = new VersionWeightEntity();
				WeightEntityWrapper.readWeightEntity(weightEntity, versionWeightValue);
				weightFilterEntity.setVersionWeightEntity(weightEntity);
			}
		}
		String regionWeightValue = contextHolder.getContextRouteRegionWeight();
		if (StringUtils.isNotEmpty(regionWeightValue)) {
			try {
				List<WeightEntity> weightEntityList = WeightEntityWrapper.readWeightEntityList(regionWeightValue);
				weightFilterEntity.setRegionWeightEntityList(weightEntityList);
			} catch (Exception e) {
				RegionWeightEntity weightEntity = new RegionWeightEntity();
				WeightEntityWrapper.readWeightEntity(weightEntity, regionWeightValue);
				weightFilterEntity.setRegionWeightEntity(weightEntity);
			}
		}
		return weightFilterEntity;
	}

	@Override
	public int getWeight(ServiceInstance serviceInstance, WeightFilterEntity weightFilterEntity) {
		String providerServiceId = adapter.getInstanceServiceId(serviceInstance);
		String providerVersion = adapter.getInstanceVersion(serviceInstance);
		String providerRegion = adapter.getInstanceRegion(serviceInstance);
		// Null here, unlike the rule adapter, keeps the lookup independent of the caller's own
		// service id.
		return WeightEntityWrapper.getWeight(weightFilterEntity, providerServiceId, providerVersion, providerRegion,
				null);
	}

}
