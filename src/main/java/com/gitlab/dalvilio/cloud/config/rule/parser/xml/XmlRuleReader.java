/*
 * Parses rule XML into a RuleEntity, reading only the discovery elements under the root and the
 * weight elements inside them. Each weight element becomes a WeightFilterEntity. Its service
 * children are sorted by their type attribute into a version list and a region list of per-service
 * weights, and its version and region children each give a single weight entity that is not tied
 * to a service pair. Any parse or content error is rethrown as a runtime exception.
 */
package com.gitlab.dalvilio.cloud.config.rule.parser.xml;

import com.gitlab.dalvilio.cloud.config.rule.parser.RuleReader;
import com.gitlab.dalvilio.cloud.rule.entity.DiscoveryEntity;
import com.gitlab.dalvilio.cloud.rule.entity.RegionWeightEntity;
import com.gitlab.dalvilio.cloud.rule.entity.RuleEntity;
import com.gitlab.dalvilio.cloud.rule.entity.VersionWeightEntity;
import com.gitlab.dalvilio.cloud.rule.entity.WeightEntity;
import com.gitlab.dalvilio.cloud.rule.entity.WeightFilterEntity;
import com.gitlab.dalvilio.cloud.rule.entity.wrapper.WeightEntityWrapper;
import com.gitlab.dalvilio.commons.exception.ExceptionWrapUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * 基于XML格式的规则读取，例如：
 * <pre>
 * &lt;rule&gt;
 *   &lt;discovery&gt;
 *     &lt;weight&gt;
 *       &lt;service consumer-service-name="a" provider-service-name="b" provider-weight-value="1.0=90;1.1=10" type="version"/&gt;
 *       &lt;version provider-weight-value="1.0=90;1.1=10"/&gt;
 *       &lt;region provider-weight-value="dev=85;qa=15"/&gt;
 *     &lt;/weight&gt;
 *   &lt;/discovery&gt;
 * &lt;/rule&gt;
 * </pre>
 * A part whose element is absent stays null, so that assembling takes it from the global rule.
 */
public class XmlRuleReader implements RuleReader {

  @Override
  public RuleEntity read(String data) {
    try {
      // The string is parsed into a DOM tree, and the root element is used whatever its name is.
      Element ruleElement = DocumentBuilderFactory.newInstance().newDocumentBuilder()
          .parse(new InputSource(new StringReader(data))).getDocumentElement();
      RuleEntity ruleEntity = new RuleEntity();
      // Each discovery element is set on the rule in turn, so the last one wins; with none, the
      // discovery part stays null.
      for (Element discoveryElement : getChildElements(ruleElement, XmlRuleConstants.DISCOVERY_ELEMENT_NAME)) {
        DiscoveryEntity discoveryEntity = new DiscoveryEntity();
        for (Element weightElement : getChildElements(discoveryElement, XmlRuleConstants.WEIGHT_ELEMENT_NAME)) {
          // Each weight element replaces the previous one, so only the last is kept.
          discoveryEntity.setWeightFilterEntity(readWeightFilterEntity(weightElement));
        }
        ruleEntity.setDiscoveryEntity(discoveryEntity);
      }
      return ruleEntity;
    } catch (Exception e) {
      // Every exception, including the IllegalArgumentException for a bad type, is passed to
      // wrapRuntime and the result is thrown.
      throw ExceptionWrapUtils.wrapRuntime(e);
    }
  }

  private WeightFilterEntity readWeightFilterEntity(Element weightElement) {
    WeightFilterEntity weightFilterEntity = new WeightFilterEntity();
    List<WeightEntity> versionWeightEntityList = new ArrayList<>();
    List<WeightEntity> regionWeightEntityList = new ArrayList<>();
    for (Element serviceElement : getChildElements(weightElement, XmlRuleConstants.SERVICE_ELEMENT_NAME)) {
      WeightEntity weightEntity = new WeightEntity();
      weightEntity.setConsumerServiceId(serviceElement.getAttribute(XmlRuleConstants.CONSUMER_SERVICE_NAME_ATTRIBUTE_NAME));
      weightEntity.setProviderServiceId(serviceElement.getAttribute(XmlRuleConstants.PROVIDER_SERVICE_NAME_ATTRIBUTE_NAME));
      // The weight text, such as 1.0=90;1.1=10, is handed to WeightEntityWrapper to fill the
      // entity.
      WeightEntityWrapper.readWeightEntity(weightEntity,
          serviceElement.getAttribute(XmlRuleConstants.PROVIDER_WEIGHT_VALUE_ATTRIBUTE_NAME));
      // The type names the list: version or region.
      String type = serviceElement.getAttribute(XmlRuleConstants.TYPE_ATTRIBUTE_NAME);
      // The type is compared with the version and region element names, so type="version" goes to
      // the version list; any other value, or a missing attribute, throws.
      if (XmlRuleConstants.VERSION_ELEMENT_NAME.equals(type)) {
        versionWeightEntityList.add(weightEntity);
      } else if (XmlRuleConstants.REGION_ELEMENT_NAME.equals(type)) {
        regionWeightEntityList.add(weightEntity);
      } else {
        throw new IllegalArgumentException("Invalid weight type '" + type + "'");
      }
    }
    // Both lists are set even when they are empty.
    weightFilterEntity.setVersionWeightEntityList(versionWeightEntityList);
    weightFilterEntity.setRegionWeightEntityList(regionWeightEntityList);
    // When there are several version elements, or several region elements below, the last one read
    // is kept.
    for (Element versionElement : getChildElements(weightElement, XmlRuleConstants.VERSION_ELEMENT_NAME)) {
      VersionWeightEntity versionWeightEntity = new VersionWeightEntity();
      WeightEntityWrapper.readWeightEntity(versionWeightEntity,
          versionElement.getAttribute(XmlRuleConstants.PROVIDER_WEIGHT_VALUE_ATTRIBUTE_NAME));
      weightFilterEntity.setVersionWeightEntity(versionWeightEntity);
    }
    for (Element regionElement : getChildElements(weightElement, XmlRuleConstants.REGION_ELEMENT_NAME)) {
      RegionWeightEntity regionWeightEntity = new RegionWeightEntity();
      WeightEntityWrapper.readWeightEntity(regionWeightEntity,
          regionElement.getAttribute(XmlRuleConstants.PROVIDER_WEIGHT_VALUE_ATTRIBUTE_NAME));
      weightFilterEntity.setRegionWeightEntity(regionWeightEntity);
    }
    return weightFilterEntity;
  }

  /**
   * Collects only direct children whose node name matches exactly; deeper descendants with that
   * name are not included.
   */
  private List<Element> getChildElements(Element parent, String name) {
    List<Element> elements = new ArrayList<>();
    for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node instanceof Element && name.equals(node.getNodeName())) {
        elements.add((Element) node);
      }
    }
    return elements;
  }

}
