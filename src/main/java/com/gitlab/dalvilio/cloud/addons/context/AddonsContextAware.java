package com.gitlab.dalvilio.cloud.addons.context;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.env.Environment;

/**
 * 类名：AddonsContextAware
 * 描述：Addons中获取ApplicationContext上下文的途径
 */
public class AddonsContextAware implements ApplicationContextAware {

	/**
	 * Spring Environment对象，通过context获取
	 */
	private Environment environment;

	/**
	 * ApplicationContext获取Spring Environment对象
	 * @param applicationContext ApplicationContext对象
	 * @throws BeansException bean获取抛出异常
	 */
	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		// The instance getters below read this field, so they work only after Spring has called
		// this method.
		environment = applicationContext.getEnvironment();
	}

    /**
	 * 获取云配置路径
     * @return 云配置路径
     */
    public String getConfigPath() {
        return getConfigPath(environment);
    }

	/**
	 * 是否支持注册控制
	 * @return 是否支持注册控制
	 */
    public Boolean isRegisterControlEnabled() {
    	return isRegisterControlEnabled(environment);
	}

	/**
	 * 是否支持发现控制
	 * @return 是否支持发现控制
	 */
	public Boolean isDiscoveryControlEnabled() {
		return isDiscoveryControlEnabled(environment);
	}

	/**
	 * 是否支持注册控制
	 * @param environment 参数
	 * @return 是否支持注册控制
	 */
	public static Boolean isRegisterControlEnabled(Environment environment) {
		// An absent property yields true, so register control is on unless explicitly set to
		// false.
		return environment.getProperty("cattle.cloud.register.control", Boolean.class, true);
	}

	/**
	 * 是否支持发现控制
	 * @param environment 参数
	 * @return 是否支持发现控制
	 */
	public static Boolean isDiscoveryControlEnabled(Environment environment) {
		// An absent property yields true, so discovery control is on unless explicitly set to
		// false.
		return environment.getProperty("cattle.cloud.discovery.control", Boolean.class, true);
	}

	/**
	 * 获取应用服务名
	 * @param environment 参数
	 * @return 应用服务名
	 */
	public static String getApplicationName(Environment environment) {
		String applicationName = environment.getProperty("spring.application.name");
		// An absent or blank name, including whitespace only, is replaced by "unknown".
		return StringUtils.isNotBlank(applicationName) ? applicationName : "unknown";
	}

	/**
	 * 获取网关类型
	 * @param environment 参数
	 * @return 网关类型
	 */
	public static String getGatewayType(Environment environment) {
		// No default is given, so this returns null when the property is unset.
		return environment.getProperty("cattle.cloud.gateway.type", String.class);
	}

	/**
	 * 获取ContextPath
	 * @param environment 参数
	 * @return ContextPath
	 */
	public static String getContextPath(Environment environment) {
		// An unset context path falls back to "/".
		return environment.getProperty("server.servlet.context-path", String.class, "/");
	}

	/**
	 * 获取云配置格式
	 * @param environment 参数
	 * @return 云配置格式
	 */
	public static String getConfigFormat(Environment environment) {
		return environment.getProperty("cattle.cloud.config.format", String.class, "xml");
	}

	/**
	 * 获取云配置路径
	 * @param environment 参数
	 * @return 云配置路径
	 */
    public static String getConfigPath(Environment environment) {
		// The default path follows the format: exactly "xml" selects the XML rule file. Any other
		// value, including "XML" because the comparison is case-sensitive, selects the JSON file.
		return environment.getProperty("cattle.cloud.config.path", String.class,
				StringUtils.equals(getConfigFormat(environment),"xml") ? "classpath:cloud_rule.xml" : "classpath:cloud_rule.json");
    }

	/**
	 * 获取云配置属性文件路径
	 * @param environment 参数
	 * @return 云配置属性文件路径
	 */
	public static String getPropertiesPath(Environment environment) {
		return environment.getProperty("cattle.cloud.properties", String.class, "cloud_default.properties");
	}
}
