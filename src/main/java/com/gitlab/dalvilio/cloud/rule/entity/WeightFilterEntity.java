/*
 * Groups the four weight sources a rule can give: a version list and a region list, each with
 * entries per provider, plus one version entity and one region entity for every provider.
 * WeightEntityWrapper.getWeight reads versions before regions, and within each it tries a matching
 * list entry before the shared entity. hasWeight tells whether any of the four is set.
 */
package com.gitlab.dalvilio.cloud.rule.entity;

import java.io.Serializable;
import java.util.List;

import org.springframework.util.CollectionUtils;

/**
 * Version and region weights, per provider service (the lists) and for every provider (the single
 * entities).
 */
public class WeightFilterEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Typed as plain WeightEntity, so the entries built by readWeightEntityList fit here without a
     * subclass.
     */
    private List<WeightEntity> versionWeightEntityList;

    private VersionWeightEntity versionWeightEntity;

    private List<WeightEntity> regionWeightEntityList;

    private RegionWeightEntity regionWeightEntity;

    /**
     * True if at least one of the four is present, and an empty list counts as absent. For
     * example, an empty version list with the other three null gives false.
     */
    public boolean hasWeight() {
        return !CollectionUtils.isEmpty(versionWeightEntityList) || versionWeightEntity != null
                || !CollectionUtils.isEmpty(regionWeightEntityList) || regionWeightEntity != null;
    }

    public List<WeightEntity> getVersionWeightEntityList() {
        return versionWeightEntityList;
    }

    public void setVersionWeightEntityList(List<WeightEntity> versionWeightEntityList) {
        this.versionWeightEntityList = versionWeightEntityList;
    }

    public VersionWeightEntity getVersionWeightEntity() {
        return versionWeightEntity;
    }

    public void setVersionWeightEntity(VersionWeightEntity versionWeightEntity) {
        this.versionWeightEntity = versionWeightEntity;
    }

    public List<WeightEntity> getRegionWeightEntityList() {
        return regionWeightEntityList;
    }

    public void setRegionWeightEntityList(List<WeightEntity> regionWeightEntityList) {
        this.regionWeightEntityList = regionWeightEntityList;
    }

    public RegionWeightEntity getRegionWeightEntity() {
        return regionWeightEntity;
    }

    public void setRegionWeightEntity(RegionWeightEntity regionWeightEntity) {
        this.regionWeightEntity = regionWeightEntity;
    }
}
