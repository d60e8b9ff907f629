/*
 * Spring configuration that inherits OaContextBean's setup and scans this package and its
 * subpackages for components.
 */
package com.vellelia.oa.web;

import com.vellelia.oa.OaContextBean;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan
public class WebContextBean extends OaContextBean {

}
