/*
 * Same conversion as the base class, restricted to an XmlMapper, so rules are read as XML.
 */
package com.gitlab.dalvilio.cloud.rule.converter;

import com.fasterxml.jackson.dataformat.xml.XmlMapper;

public class XmlDiscoveryConverter<T> extends DiscoveryConverter<T> {

	public XmlDiscoveryConverter(XmlMapper xmlMapper, Class<T> ruleClass) {
		super(xmlMapper, ruleClass);
	}

}
