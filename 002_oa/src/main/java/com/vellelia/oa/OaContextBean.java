/*
 * Makes the static context holder a configuration bean, so Spring fills it.
 */
package com.vellelia.oa;

import org.springframework.context.annotation.Configuration;

@Configuration
public class OaContextBean extends CommonContextBean {
}
