package com.gitlab.dalvilio.cloud.rule.entity.wrapper;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.dalvilio.cloud.rule.entity.WeightEntity;
import com.gitlab.dalvilio.cloud.rule.entity.WeightFilterEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Reads weight values and looks up the weight of a provider instance.
 */
public class WeightEntityWrapper {

    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    /**
     * Reads a JSON object of provider service id to weight value, e.g.
     * {"provider-a":"1.0=90;1.1=10"}; anything else throws.
     */
    public static List<WeightEntity> readWeightEntityList(String value) throws Exception {
        Map<String, String> providerWeights = OBJECT_MAPPER.readValue(value, new TypeReference<LinkedHashMap<String, String>>() {
        });
        List<WeightEntity> weightEntityList = new ArrayList<>();
        for (Map.Entry<String, String> entry : providerWeights.entrySet()) {
            WeightEntity weightEntity = new WeightEntity();
            weightEntity.setProviderServiceId(entry.getKey());
            readWeightEntity(weightEntity, entry.getValue());
            weightEntityList.add(weightEntity);
        }
        return weightEntityList;
    }

    /**
     * Reads a weight value such as 1.0=90;1.1=10 into the entity's weight map.
     */
    public static void readWeightEntity(WeightEntity weightEntity, String value) {
        Map<String, Integer> weightMap = new LinkedHashMap<>();
        for (String item : StringUtils.split(value, ";")) {
            String[] pair = StringUtils.split(item, "=");
            if (pair.length != 2) {
                throw new IllegalArgumentException("Invalid weight value '" + value + "'");
            }
            weightMap.put(pair[0].trim(), Integer.valueOf(pair[1].trim()));
        }
        weightEntity.setWeightMap(weightMap);
    }

    /**
     * The version weight comes first, the region weight next; within each, the entry for the
     * provider service comes before the one for every provider. -1 when no entry covers the
     * provider, 0 when one does but names neither its version nor its region.
     */
    public static int getWeight(WeightFilterEntity weightFilterEntity, String providerServiceId, String providerVersion,
            String providerRegion, String serviceId) {
        WeightEntity versionWeightEntity = find(weightFilterEntity.getVersionWeightEntityList(), providerServiceId, serviceId);
        if (versionWeightEntity == null) {
            versionWeightEntity = weightFilterEntity.getVersionWeightEntity();
        }
        if (versionWeightEntity != null) {
            return versionWeightEntity.getWeightMap().getOrDefault(providerVersion, 0);
        }
        WeightEntity regionWeightEntity = find(weightFilterEntity.getRegionWeightEntityList(), providerServiceId, serviceId);
        if (regionWeightEntity == null) {
            regionWeightEntity = weightFilterEntity.getRegionWeightEntity();
        }
        if (regionWeightEntity != null) {
            return regionWeightEntity.getWeightMap().getOrDefault(providerRegion, 0);
        }
        return -1;
    }

    private static WeightEntity find(List<WeightEntity> weightEntityList, String providerServiceId, String serviceId) {
        if (weightEntityList == null) {
            return null;
        }
        return weightEntityList.stream()
                .filter(p -> StringUtils.equalsIgnoreCase(p.getProviderServiceId(), providerServiceId))
                .filter(p -> StringUtils.isBlank(p.getConsumerServiceId()) || serviceId == null
                        || StringUtils.equalsIgnoreCase(p.getConsumerServiceId(), serviceId))
                .findFirst().orElse(null);
    }
}
